/*
 * Declares the views of fragment_settings_privacy: four switches, the blocked users row and the
 * calls header, together with the PrivacySettingsFragment.UIModel they are bound to. inflate
 * creates the views from the layout, and bind wraps views that are already inflated; both return
 * this type through ViewDataBinding with the layout id. Storing the model is left to the
 * subclass's setUiModel, and getUiModel returns what it last stored.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment;

public abstract class FragmentSettingsPrivacyBinding extends ViewDataBinding {
    @NonNull
    public final MaterialTextView rowBlockedUsers;

    @NonNull
    public final SwitchMaterial switchOnlineStatus;

    @NonNull
    public final SwitchMaterial switchReadStatus;

    @NonNull
    public final SwitchMaterial switchSuppressCalls;

    @NonNull
    public final SwitchMaterial switchLocationSharing;

    @NonNull
    public final MaterialTextView textCallsHeader;

    /**
     * Set only through the subclass's setUiModel. It stays null until a model is supplied, and
     * while it is null the switches keep their current state.
     */
    @Bindable
    protected PrivacySettingsFragment.UIModel mUiModel;

    /**
     * _localFieldCount is how many observable objects the base class may track; the subclass
     * passes 1, for the ui model.
     */
    protected FragmentSettingsPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialTextView rowBlockedUsers, SwitchMaterial switchOnlineStatus, SwitchMaterial switchReadStatus,
            SwitchMaterial switchSuppressCalls, SwitchMaterial switchLocationSharing, MaterialTextView textCallsHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowBlockedUsers = rowBlockedUsers;
        this.switchOnlineStatus = switchOnlineStatus;
        this.switchReadStatus = switchReadStatus;
        this.switchSuppressCalls = switchSuppressCalls;
        this.switchLocationSharing = switchLocationSharing;
        this.textCallsHeader = textCallsHeader;
    }

    /**
     * The subclass also observes the given model, so that the model's property change
     * notifications update the switches.
     */
    public abstract void setUiModel(@Nullable PrivacySettingsFragment.UIModel uiModel);

    @Nullable
    public PrivacySettingsFragment.UIModel getUiModel() {
        return mUiModel;
    }

    @NonNull
    public static FragmentSettingsPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, root supplies layout params even when attachToRoot is false.
        return ViewDataBinding.<FragmentSettingsPrivacyBinding>inflateInternal(inflater, R.layout.fragment_settings_privacy, root, attachToRoot, component);
    }

    public static FragmentSettingsPrivacyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingsPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from fragment_settings_privacy.
        return (FragmentSettingsPrivacyBinding) bind(component, view, R.layout.fragment_settings_privacy);
    }
}
