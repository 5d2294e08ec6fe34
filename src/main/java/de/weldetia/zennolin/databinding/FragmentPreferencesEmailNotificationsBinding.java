/*
 * Stores the layout's seven views once in the constructor and keeps the model in a protected field
 * that only subclasses write. inflate is the single factory and always uses DataBindingUtil's
 * default component.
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

import de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment;

/**
 * Abstract binding for fragment_preferences_email_notifications: the e-mail page's two switch rows,
 * the divider between them and the text below, bound to EmailSettingsFragment.UIModel.
 */
public abstract class FragmentPreferencesEmailNotificationsBinding extends ViewDataBinding {

    @Bindable
    protected EmailSettingsFragment.UIModel mEmailUiModel;
    @NonNull
    public final android.view.View bgBottom;
    @NonNull
    public final android.view.View bgTop;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final com.google.android.material.divider.MaterialDivider divider;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView textView;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowSwitch rowFirstToggle;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowSwitch rowSecondToggle;

    /**
     * The parameter order must match the order in which the implementing class passes the views.
     */
    protected FragmentPreferencesEmailNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View bgBottom, android.view.View bgTop, androidx.constraintlayout.widget.ConstraintLayout container, com.google.android.material.divider.MaterialDivider divider, com.google.android.material.textview.MaterialTextView textView, de.zennolin.messenger.core.ui.row.SCRowSwitch rowFirstToggle, de.zennolin.messenger.core.ui.row.SCRowSwitch rowSecondToggle) {
        // _localFieldCount tells the base class how many observable slots to reserve for change
        // tracking.
        super(_bindingComponent, _root, _localFieldCount);
        this.bgBottom = bgBottom;
        this.bgTop = bgTop;
        this.container = container;
        this.divider = divider;
        this.textView = textView;
        this.rowFirstToggle = rowFirstToggle;
        this.rowSecondToggle = rowSecondToggle;
    }

    @NonNull
    public static FragmentPreferencesEmailNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast depends on the mapper returning this binding type for this layout id.
        // attachToRoot decides whether the inflated root is added to root.
        return (FragmentPreferencesEmailNotificationsBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_preferences_email_notifications, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * getEmailUiModel only reflects a value that the implementation stores in mEmailUiModel.
     */
    public abstract void setEmailUiModel(@Nullable EmailSettingsFragment.UIModel emailUiModel);

    @Nullable
    public EmailSettingsFragment.UIModel getEmailUiModel() {
        // Null until a model has been stored.
        return mEmailUiModel;
    }
}
