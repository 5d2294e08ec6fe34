/*
 * Declares typed access to the seven SCRowIcon rows of the fragment_main_preference layout, one
 * for each settings page. It offers two ways to get an instance: inflating new views, or binding
 * views that already exist. Both go through the data binding library with its default component,
 * which picks the concrete binding class for the layout. The rows are handed in once by that
 * subclass and never change afterwards.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.core.ui.row.SCRowIcon;

/**
 * Represents the bindings of {@code fragment_main_preference.xml}: the settings overview, one row
 * for each settings page.
 */
public abstract class FragmentMainPreferenceBinding extends ViewDataBinding {

    /**
     * Each row field is final and set only by the constructor, so it refers to the same view for
     * the binding's whole lifetime.
     */
    @NonNull
    public final SCRowIcon rowAccount;
    @NonNull
    public final SCRowIcon rowNotifications;
    @NonNull
    public final SCRowIcon rowDisplay;
    @NonNull
    public final SCRowIcon rowPrivacy;
    @NonNull
    public final SCRowIcon rowCompany;
    @NonNull
    public final SCRowIcon rowInvitations;
    @NonNull
    public final SCRowIcon rowServerSettings;

    protected FragmentMainPreferenceBinding(Object bindingComponent, View root, int localFieldCount,
            SCRowIcon rowAccount, SCRowIcon rowNotifications, SCRowIcon rowDisplay, SCRowIcon rowPrivacy,
            SCRowIcon rowCompany, SCRowIcon rowInvitations, SCRowIcon rowServerSettings) {
        super(bindingComponent, root, localFieldCount);
        this.rowAccount = rowAccount;
        this.rowNotifications = rowNotifications;
        this.rowDisplay = rowDisplay;
        this.rowPrivacy = rowPrivacy;
        this.rowCompany = rowCompany;
        this.rowInvitations = rowInvitations;
        this.rowServerSettings = rowServerSettings;
    }

    @NonNull
    public static FragmentMainPreferenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_main_preference, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects a view already inflated from fragment_main_preference, and casts the result of the
     * generic bind to this type.
     */
    public static FragmentMainPreferenceBinding bind(@NonNull View view) {
        return (FragmentMainPreferenceBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_main_preference);
    }
}
