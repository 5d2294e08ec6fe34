/*
 * Declares the account preferences screen's binding: two bindable variables, an
 * AccountPreferenceFragment.UIModel and a Handler. It also holds public references to the
 * delete-account button, the cloud storage frame and label, two containers and four icon rows.
 * Static inflate and bind methods build it for fragment_preferences_account. Both setters are
 * abstract, so storing a value and scheduling a rebind is up to the concrete subclass. Each getter
 * returns the last stored value, or null until it is set.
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

import de.zennolin.messenger.preferences.account.AccountPreferenceFragment;

public abstract class FragmentPreferencesAccountBinding extends ViewDataBinding {

    /**
     * Bindable and protected so a subclass setter writes it and getUiModel reads it back.
     */
    @Bindable
    protected AccountPreferenceFragment.UIModel uiModel;
    /**
     * Stored separately from uiModel, with its own setter and getter, so either can be replaced
     * alone.
     */
    @Bindable
    protected AccountPreferenceFragment.Handler handler;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnDeleteAccount;
    @NonNull
    public final android.widget.FrameLayout cloudStorage;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView cloudStorageLabel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.view.View containerGeneral;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowActiveDevices;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowEmail;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowEncryption;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowPassword;

    /**
     * Assigns the views in parameter order. The four SCRowIcon rows share a type, so passing them
     * in a different order compiles but mixes up the rows.
     */
    protected FragmentPreferencesAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton btnDeleteAccount, android.widget.FrameLayout cloudStorage, com.google.android.material.textview.MaterialTextView cloudStorageLabel, androidx.constraintlayout.widget.ConstraintLayout container, android.view.View containerGeneral, de.zennolin.messenger.core.ui.row.SCRowIcon rowActiveDevices, de.zennolin.messenger.core.ui.row.SCRowIcon rowEmail, de.zennolin.messenger.core.ui.row.SCRowIcon rowEncryption, de.zennolin.messenger.core.ui.row.SCRowIcon rowPassword) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDeleteAccount = btnDeleteAccount;
        this.cloudStorage = cloudStorage;
        this.cloudStorageLabel = cloudStorageLabel;
        this.container = container;
        this.containerGeneral = containerGeneral;
        this.rowActiveDevices = rowActiveDevices;
        this.rowEmail = rowEmail;
        this.rowEncryption = rowEncryption;
        this.rowPassword = rowPassword;
    }

    @NonNull
    public static FragmentPreferencesAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the two-argument overload with
        // the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPreferencesAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPreferencesAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because fragment_preferences_account resolves to a subclass of this
        // binding.
        return (FragmentPreferencesAccountBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_preferences_account, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPreferencesAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the caller must attach the returned root itself.
        return (FragmentPreferencesAccountBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_preferences_account, null, false, component);
    }

    public static FragmentPreferencesAccountBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPreferencesAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a hierarchy inflated from fragment_preferences_account.
        return (FragmentPreferencesAccountBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_preferences_account);
    }

    /**
     * Implementations must store the value in uiModel so that getUiModel returns it.
     */
    public abstract void setUiModel(@Nullable AccountPreferenceFragment.UIModel uiModel);
    @Nullable
    public AccountPreferenceFragment.UIModel getUiModel() {
        return uiModel;
    }
    /**
     * Implementations must store the value in handler so that getHandler returns it.
     */
    public abstract void setHandler(@Nullable AccountPreferenceFragment.Handler handler);
    @Nullable
    public AccountPreferenceFragment.Handler getHandler() {
        return handler;
    }
}
