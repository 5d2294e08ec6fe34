/*
 * Declares the single check box of row_events_showall_filter and the bindable
 * ShowAllFilterCheckboxUIModel behind it. Factory methods either inflate the layout or bind a view
 * that already exists. The model is handed in through the abstract setModel, which a subclass
 * implements, and read back by getModel; the check box reference is fixed at construction.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel;

/**
 * Base binding for row_events_showall_filter: the check box and the calendar filter's "show all"
 * entry it shows.
 */
public abstract class RowEventsShowallFilterBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCheckBox checkBox;

    @Bindable
    protected FilterEntryUIModel.ShowAllFilterCheckboxUIModel model;

    /**
     * Only the check box is bound; super keeps the component, the root view and the number of
     * observed fields.
     */
    protected RowEventsShowallFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialCheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }

    public abstract void setModel(@Nullable FilterEntryUIModel.ShowAllFilterCheckboxUIModel model);

    @Nullable
    public FilterEntryUIModel.ShowAllFilterCheckboxUIModel getModel() {
        return model;
    }

    @NonNull
    public static RowEventsShowallFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers without a custom DataBindingComponent
        // need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowEventsShowallFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowEventsShowallFilterBinding>inflateInternal(inflater, R.layout.row_events_showall_filter, root, attachToRoot, component);
    }

    @NonNull
    public static RowEventsShowallFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflation: the root is neither attached nor given layout parameters from a
        // container until the caller adds it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowEventsShowallFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<RowEventsShowallFilterBinding>inflateInternal(inflater, R.layout.row_events_showall_filter, null, false, component);
    }

    public static RowEventsShowallFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowEventsShowallFilterBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for row_events_showall_filter on the given view and narrows it to
        // this type.
        return (RowEventsShowallFilterBinding) bind(component, view, R.layout.row_events_showall_filter);
    }
}
