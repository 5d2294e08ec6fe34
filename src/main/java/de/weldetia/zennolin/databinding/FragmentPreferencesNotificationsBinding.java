/*
 * Declares the views of the fragment_preferences_notifications layout that other code can reach,
 * plus the bound NotificationSettingsGeneralUIModel, on top of ViewDataBinding. The static inflate
 * and bind methods create instances from that layout. The forms without a component argument fall
 * back to DataBindingUtil's default component. FragmentPreferencesNotificationsBindingImpl
 * supplies the mapped view array and does the actual model wiring through setGeneralUiModel.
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

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public abstract class FragmentPreferencesNotificationsBinding extends ViewDataBinding {
    /**
     * Each view field is final and assigned exactly once, in the constructor, from the array the
     * subclass maps.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * containerGeneral is typed as a plain View, so reaching anything beyond View methods needs a
     * cast.
     */
    @NonNull
    public final View containerGeneral;

    @NonNull
    public final MaterialDivider dividerDnd;

    @NonNull
    public final MaterialDivider dividerNotifications;

    @NonNull
    public final MaterialDivider dividerNotificationsAdvancedSettings;

    @NonNull
    public final MaterialDivider dividerNotificationsCensor;

    @NonNull
    public final MaterialDivider dividerNotificationsGooglePush;

    @NonNull
    public final MaterialDivider dividerNotificationsInApp;

    @NonNull
    public final MaterialDivider dividerNotificationsSocketPush;

    /**
     * The SCRowIcon rows take click listeners in the subclass, while the SCRowSwitch rows carry a
     * checked state bound in both directions.
     */
    @NonNull
    public final SCRowIcon rowDnd;

    @NonNull
    public final SCRowSwitch rowNotifications;

    @NonNull
    public final SCRowSwitch rowNotificationsCensor;

    @NonNull
    public final SCRowIcon rowNotificationsCustomize;

    @NonNull
    public final SCRowSwitch rowNotificationsGooglePush;

    @NonNull
    public final SCRowSwitch rowNotificationsInApp;

    @NonNull
    public final SCRowSwitch rowNotificationsSocketPush;

    @NonNull
    public final SCRowIcon rowNotificationsTroubleshoot;

    @NonNull
    public final MaterialTextView tvTitleGeneral;

    /**
     * The subclass assigns this in setGeneralUiModel, and its listeners read it when events fire,
     * so it may be null at any of those points.
     */
    @Bindable
    protected NotificationPreferencesFragment.NotificationSettingsGeneralUIModel mGeneralUiModel;

    /**
     * _localFieldCount is the number of observable slots ViewDataBinding tracks; the subclass
     * passes 1, for the model.
     */
    protected FragmentPreferencesNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout container
            , View containerGeneral
            , MaterialDivider dividerDnd
            , MaterialDivider dividerNotifications
            , MaterialDivider dividerNotificationsAdvancedSettings
            , MaterialDivider dividerNotificationsCensor
            , MaterialDivider dividerNotificationsGooglePush
            , MaterialDivider dividerNotificationsInApp
            , MaterialDivider dividerNotificationsSocketPush
            , SCRowIcon rowDnd
            , SCRowSwitch rowNotifications
            , SCRowSwitch rowNotificationsCensor
            , SCRowIcon rowNotificationsCustomize
            , SCRowSwitch rowNotificationsGooglePush
            , SCRowSwitch rowNotificationsInApp
            , SCRowSwitch rowNotificationsSocketPush
            , SCRowIcon rowNotificationsTroubleshoot
            , MaterialTextView tvTitleGeneral
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.containerGeneral = containerGeneral;
        this.dividerDnd = dividerDnd;
        this.dividerNotifications = dividerNotifications;
        this.dividerNotificationsAdvancedSettings = dividerNotificationsAdvancedSettings;
        this.dividerNotificationsCensor = dividerNotificationsCensor;
        this.dividerNotificationsGooglePush = dividerNotificationsGooglePush;
        this.dividerNotificationsInApp = dividerNotificationsInApp;
        this.dividerNotificationsSocketPush = dividerNotificationsSocketPush;
        this.rowDnd = rowDnd;
        this.rowNotifications = rowNotifications;
        this.rowNotificationsCensor = rowNotificationsCensor;
        this.rowNotificationsCustomize = rowNotificationsCustomize;
        this.rowNotificationsGooglePush = rowNotificationsGooglePush;
        this.rowNotificationsInApp = rowNotificationsInApp;
        this.rowNotificationsSocketPush = rowNotificationsSocketPush;
        this.rowNotificationsTroubleshoot = rowNotificationsTroubleshoot;
        this.tvTitleGeneral = tvTitleGeneral;
    }

    /**
     * The subclass stores the model, registers it for property notifications and then schedules a
     * rebind.
     */
    public abstract void setGeneralUiModel(@Nullable NotificationPreferencesFragment.NotificationSettingsGeneralUIModel generalUiModel);

    @Nullable
    public NotificationPreferencesFragment.NotificationSettingsGeneralUIModel getGeneralUiModel() {
        return mGeneralUiModel;
    }

    @NonNull
    public static FragmentPreferencesNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPreferencesNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends in inflateInternal with this layout id; this one takes an
        // explicit binding component.
        return inflateInternal(inflater, R.layout.fragment_preferences_notifications, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPreferencesNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPreferencesNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null root with false means no parent layout params are applied to the inflated
        // root.
        return inflateInternal(inflater, R.layout.fragment_preferences_notifications, null, false, component);
    }

    public static FragmentPreferencesNotificationsBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPreferencesNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_preferences_notifications.
        return (FragmentPreferencesNotificationsBinding) bind(component, view, R.layout.fragment_preferences_notifications);
    }
}
