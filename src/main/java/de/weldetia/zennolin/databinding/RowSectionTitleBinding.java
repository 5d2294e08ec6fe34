/*
 * Declares the binding for a section-title row: a container and a title text view from the
 * row_section_title layout, plus a bindable title string whose setter a subclass supplies. Every
 * static factory resolves to ViewDataBinding with the same layout id and differs only in parent,
 * attach flag and binding component. The variants without a component pass DataBindingUtil's
 * default component.
 */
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

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;

public abstract class RowSectionTitleBinding extends ViewDataBinding {
    /**
     * Written by the subclass setter; getTitle returns the last value set, or null before any set.
     */
    @Bindable
    protected String title;
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final MaterialTextView titleView;

    /**
     * Receives the views already looked up by the subclass; _localFieldCount is the number of
     * observable slots that subclass needs.
     */
    protected RowSectionTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout contentContainer, MaterialTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.titleView = tvTitle;
    }

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return title;
    }

    @NonNull
    public static RowSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller must add the
        // returned root view to a hierarchy itself.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSectionTitleBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_section_title, null, false, component);
    }

    public static RowSectionTitleBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowSectionTitleBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes view is the root of an inflated row_section_title layout.
        return (RowSectionTitleBinding) ViewDataBinding.bind(component, view, R.layout.row_section_title);
    }

    @NonNull
    public static RowSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, the inflated row is added to root; otherwise
        // root only supplies layout parameters.
        return inflateWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSectionTitleBinding inflateWithRoot(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_section_title, root, attachToRoot, component);
    }
}
