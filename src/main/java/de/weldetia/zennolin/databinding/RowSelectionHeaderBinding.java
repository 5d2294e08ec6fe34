/*
 * Declares the binding for a selection-list header row: a single header text view from the
 * row_selection_header layout, plus a bindable SelectionUIModel.Header whose setter a subclass
 * supplies. The static inflate and bind methods all reach ViewDataBinding with that one layout id.
 * Their overloads vary the parent, the attach flag and the binding component, which defaults to
 * DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.picker.model.SelectionUIModel;

public abstract class RowSelectionHeaderBinding extends ViewDataBinding {
    /**
     * Holds the bound header model, written by the subclass setter and read back by getHeader;
     * null until set.
     */
    @Bindable
    protected SelectionUIModel.Header header;
    @NonNull
    public final TextView headerView;

    /**
     * Only the header text view is exposed; any other views of the layout are handled by the
     * subclass.
     */
    protected RowSelectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = tvHeader;
    }

    public abstract void setHeader(@Nullable SelectionUIModel.Header header);

    @Nullable
    public SelectionUIModel.Header getHeader() {
        return header;
    }

    @NonNull
    public static RowSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, leaving placement to the caller.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSelectionHeaderBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_selection_header, null, false, component);
    }

    public static RowSelectionHeaderBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowSelectionHeaderBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // Assumes view is the root of an inflated row_selection_header layout, so the result can
        // be cast to this type.
        return (RowSelectionHeaderBinding) ViewDataBinding.bind(component, view, R.layout.row_selection_header);
    }

    @NonNull
    public static RowSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot true adds the row to root; false uses root only for layout
        // parameters.
        return inflateWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSelectionHeaderBinding inflateWithRoot(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_selection_header, root, attachToRoot, component);
    }
}
