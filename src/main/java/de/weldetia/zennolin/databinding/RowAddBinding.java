package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

/**
 * Binding for the row_add layout: one SCRowIcon whose title, leading icon and click handler come
 * from text, leadingIconResId and onClickAdd.
 */
public abstract class RowAddBinding extends ViewDataBinding {
    @NonNull
    public static RowAddBinding inflateSimple(@NonNull LayoutInflater inflater) {
        return inflateUnattached(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static RowAddBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; attachToRoot decides whether the row is added to
        // root.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static RowAddBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowAddBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_add, root, attachToRoot, component);
    }


    @NonNull
    @Deprecated
    public static RowAddBinding inflateUnattached(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowAddBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_add, null, false, component);
    }


    public static RowAddBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static RowAddBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (RowAddBinding) ViewDataBinding.bind(component, view, R.layout.row_add);
    }

    @Bindable
    protected String text;

    /**
     * A null value is bound as 0, not as a missing icon.
     */
    @Bindable
    protected Integer leadingIconResId;

    @Bindable
    protected View.OnClickListener onClickAdd;


    protected RowAddBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }


    public abstract void setText(@Nullable String text);


    @Nullable
    public String getText() {
        return this.text;
    }


    public abstract void setOnClickAdd(@Nullable View.OnClickListener OnClickAdd);


    @Nullable
    public View.OnClickListener getOnClickAdd() {
        return this.onClickAdd;
    }


    public abstract void setLeadingIconResId(@Nullable Integer LeadingIconResId);

    @Nullable
    public Integer getLeadingIconResId() {
        return this.leadingIconResId;
    }
}
