/*
 * Declares the typed view holder for the action_item_badge layout and the static ways to get one.
 * The inflate overloads create the views and their binding from the layout, while bind wraps views
 * already inflated from it. Each overload without a component argument passes DataBindingUtil's
 * default component on to one of the two deprecated methods, which call ViewDataBinding. The class
 * declares no bindable variable, so the holder only exposes the badge view.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

/**
 * Binding of action_item_badge: a top bar item's action view with a badge that counts.
 */
public abstract class ActionItemBadgeBinding extends ViewDataBinding {

    /**
     * The counter's text view. Nothing in the binding sets its text, so callers write it directly.
     */
    @NonNull
    public final TextView badge;

    protected ActionItemBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView badge
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badge = badge;
    }

    @NonNull
    public static ActionItemBadgeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionItemBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActionItemBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal builds the binding class registered for
        // R.layout.action_item_badge. With attachToRoot false, the root only supplies layout
        // parameters.
        return (ActionItemBadgeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.action_item_badge, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActionItemBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActionItemBadgeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.action_item_badge, null, false, bindingComponent);
    }

    public static ActionItemBadgeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActionItemBadgeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActionItemBadgeBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.action_item_badge);
    }
}
