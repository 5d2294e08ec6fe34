/*
 * Describes one row of a ProgressListView: an icon and a text, bound to a ProgressRowUIModel that
 * a subclass applies through setModel. A row comes either from the inflate overloads, which build
 * row_progress_list, or from bind on a view already inflated. The variants without a component
 * fall back to DataBindingUtil's default.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.ProgressListView;

/**
 * Base binding for row_progress_list: the icon and the text of one step of a ProgressListView.
 */
public abstract class RowProgressListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textView;

    /**
     * The row's current model, stored by the subclass's setModel and returned by getModel; it is
     * null until a model is set.
     */
    @Bindable
    protected ProgressListView.ProgressListAdapter.ProgressRowUIModel model;

    /**
     * Receives the icon and text views found by the subclass and keeps them for the binding's
     * lifetime.
     */
    protected RowProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.textView = textView;
    }

    public abstract void setModel(@Nullable ProgressListView.ProgressListAdapter.ProgressRowUIModel model);

    @Nullable
    public ProgressListView.ProgressListAdapter.ProgressRowUIModel getModel() {
        return model;
    }

    @NonNull
    public static RowProgressListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, yet every three-argument inflate call ends here.
     */
    @NonNull
    @Deprecated
    public static RowProgressListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowProgressListBinding>inflateInternal(inflater, R.layout.row_progress_list, root, attachToRoot, component);
    }

    @NonNull
    public static RowProgressListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes null as parent and false for attaching, so the row stands alone until the caller adds
     * it.
     */
    @NonNull
    @Deprecated
    public static RowProgressListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<RowProgressListBinding>inflateInternal(inflater, R.layout.row_progress_list, null, false, component);
    }

    public static RowProgressListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated row_progress_list view and narrows the result to this type.
     */
    @Deprecated
    public static RowProgressListBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowProgressListBinding) bind(component, view, R.layout.row_progress_list);
    }
}
