/*
 * Holds typed references to the ten views of the fragment_settings_display layout, five clickable
 * rows each paired with a text view, plus the DisplaySettingsUIModel they show. Callers get an
 * instance from inflate, which creates the views from the layout, or from bind, which wraps views
 * that are already inflated. Both go through ViewDataBinding with the layout id. Storing the model
 * is left to the subclass's setUiModel, and getUiModel returns whatever that setter last stored.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.ui.display.model.DisplaySettingsUIModel;

/**
 * Abstract so that the view fields and factory methods live here while setUiModel and the refresh
 * cycle live in FragmentSettingsDisplayBindingImpl.
 */
public abstract class FragmentSettingsDisplayBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rowChatBadge;

    @NonNull
    public final LinearLayout rowDarkMode;

    @NonNull
    public final LinearLayout rowSortOrder;

    @NonNull
    public final TextView textChatBadge;

    @NonNull
    public final TextView textDarkMode;

    @NonNull
    public final TextView textSortOrder;

    @NonNull
    public final LinearLayout rowSortBy;

    @NonNull
    public final TextView textSortBy;

    @NonNull
    public final LinearLayout rowDisplayOrder;

    @NonNull
    public final TextView textDisplayOrder;

    @Bindable
    protected DisplaySettingsUIModel mUiModel;

    /**
     * The views arrive already found by the subclass from the inflated hierarchy. _localFieldCount
     * is how many observable objects the base class may track; the subclass passes 1, for the ui
     * model.
     */
    protected FragmentSettingsDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rowChatBadge, LinearLayout rowDarkMode, LinearLayout rowSortOrder,
            TextView textChatBadge, TextView textDarkMode, TextView textSortOrder,
            LinearLayout rowSortBy, TextView textSortBy, LinearLayout rowDisplayOrder, TextView textDisplayOrder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowChatBadge = rowChatBadge;
        this.rowDarkMode = rowDarkMode;
        this.rowSortOrder = rowSortOrder;
        this.textChatBadge = textChatBadge;
        this.textDarkMode = textDarkMode;
        this.textSortOrder = textSortOrder;
        this.rowSortBy = rowSortBy;
        this.textSortBy = textSortBy;
        this.rowDisplayOrder = rowDisplayOrder;
        this.textDisplayOrder = textDisplayOrder;
    }

    /**
     * The subclass implementation also marks the texts dirty and schedules a rebind. A null model
     * is accepted, and then no text is updated.
     */
    public abstract void setUiModel(@Nullable DisplaySettingsUIModel uiModel);

    @Nullable
    public DisplaySettingsUIModel getUiModel() {
        return mUiModel;
    }

    @NonNull
    public static FragmentSettingsDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects which binding the library creates for the inflated views. As with
        // LayoutInflater, root supplies layout params even when attachToRoot is false.
        return ViewDataBinding.<FragmentSettingsDisplayBinding>inflateInternal(inflater, R.layout.fragment_settings_display, root, attachToRoot, component);
    }

    /**
     * Wraps a view already inflated from fragment_settings_display instead of inflating a new one.
     */
    public static FragmentSettingsDisplayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingsDisplayBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from this layout.
        return (FragmentSettingsDisplayBinding) bind(component, view, R.layout.fragment_settings_display);
    }
}
