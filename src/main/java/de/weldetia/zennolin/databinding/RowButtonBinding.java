package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

/**
 * Binding for row_button: a ConstraintLayout item holding an SCRowIcon row and a progress
 * indicator. Only the title is a bindable variable.
 */
public abstract class RowButtonBinding extends ViewDataBinding {
    /**
     * No binding expression touches this view, so callers control it directly.
     */
    @NonNull
    public final CircularProgressIndicator progressBar;
    @NonNull
    public final ConstraintLayout item;
    @NonNull
    public final SCRowIcon row;
    /**
     * Passed to SCRowIcon.setTitle as an int, with null turned into 0.
     */
    @Bindable
    protected Integer title;

    protected RowButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, CircularProgressIndicator progressBar, ConstraintLayout rlItem, SCRowIcon row) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        // The rlItem parameter is stored as item.
        this.item = rlItem;
        this.row = row;
    }

    @NonNull
    public static RowButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowButtonBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowButtonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_button, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static RowButtonBinding inflateUnattached(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowButtonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_button, null, false, component);
    }

    public static RowButtonBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, using the default binding component.
     */
    @NonNull
    public static RowButtonBinding inflateSimple(@NonNull LayoutInflater inflater) {
        return inflateUnattached(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowButtonBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (RowButtonBinding) ViewDataBinding.bind(component, view, R.layout.row_button);
    }

    public abstract void setTitle(@Nullable Integer title);

    @Nullable
    public Integer getTitle() {
        return this.title;
    }
}
