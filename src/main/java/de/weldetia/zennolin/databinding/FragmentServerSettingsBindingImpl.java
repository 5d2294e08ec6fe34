/*
 * Binds the server-settings screen in both directions between its views and a
 * ServerSettingsUIModel, and sends clicks on the check icons and the save button to a
 * ServerSettingsHandler. The model is observed through slot 0, so any of its property changes sets
 * bit 0x1 and schedules a rebind. Setting the handler sets 0x2, and invalidateAll sets only 0x4,
 * which every block in executeBindings also accepts. On each pass the model block copies text,
 * checked state, enabled state, visibility and error text into the views. The handler block swaps
 * the click listeners, and the full-rebind block installs the watchers that copy user input back
 * into the current model.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.views.ServerURLCheckImageView;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.settings.server_settings.ServerSettingsHandler;
import de.zennolin.messenger.settings.server_settings.ServerSettingsUIModel;

/**
 * Dirty bits: 0x1 the UI model (any of its properties), 0x2 the handler, 0x4 a full rebind. The
 * fields write back into the model (two-way), the check marks and the save button call the handler.
 */
public class FragmentServerSettingsBindingImpl extends FragmentServerSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only these two text views are found by id; slots 1 to 22 come from the binding tags on
        // the layout's bound views, which the constructor clears again.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_proxy, 23);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_server_url, 24);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Runs when the URL text changes and writes the text into whichever model is current at that
     * moment; with no model the input is dropped. If the model reports the change, it comes back
     * through onFieldChange and a rebind, where setText leaves the field alone because the content
     * already matches.
     */
    private final InverseBindingListener etUrlandroidTextAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setBaseUrl(TextViewBindingAdapter.getTextString(etUrl));
    };
    private final InverseBindingListener etApiandroidTextAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setAdvancedApiUrl(TextViewBindingAdapter.getTextString(etApi));
    };
    private final InverseBindingListener etPushandroidTextAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setAdvancedPushUrl(TextViewBindingAdapter.getTextString(etPush));
    };
    /**
     * The proxy type goes back as the chosen label text through selectProxyType, while the binding
     * reads it from getProxyTypeLabel.
     */
    private final InverseBindingListener etProxyOptionsandroidTextAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.selectProxyType(TextViewBindingAdapter.getTextString(etProxyOptions));
    };
    private final InverseBindingListener etProxyHostandroidTextAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setProxyHostname(TextViewBindingAdapter.getTextString(etProxyHost));
    };
    private final InverseBindingListener etProxyPortandroidTextAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setProxyPort(TextViewBindingAdapter.getTextString(etProxyPort));
    };
    private final InverseBindingListener etProxyUserandroidTextAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setProxyUsernameString(TextViewBindingAdapter.getTextString(etProxyUser));
    };
    private final InverseBindingListener etProxyPasswordandroidTextAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setProxyPasswordString(TextViewBindingAdapter.getTextString(etProxyPassword));
    };
    /**
     * The checked-state listeners for the switch and the checkbox work like the text ones but read
     * isChecked.
     */
    private final InverseBindingListener swAdvancedandroidCheckedAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setSwAdvancedActivated(swAdvanced.isChecked());
    };
    private final InverseBindingListener cbProxyAuthandroidCheckedAttrChanged = () -> {
        ServerSettingsUIModel model = mServerSettingsModel();
        if (model != null) model.setAuthenticationChecked(cbProxyAuth.isChecked());
    };

    // property bitmasks
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentServerSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-five slots: 0 is the root, 1 to 22 are the bound views, and 23 and 24 are the two
        // text views found only by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentServerSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot: the UI model. The constraint helpers, containers and the popup anchor
        // of the binding are not in this layout.
        super(bindingComponent, root, 1
                , (MaterialButton) bindings[22]
                , (AppCompatCheckBox) bindings[17]
                , null
                , null
                , (TextInputEditText) bindings[6]
                , (TextInputEditText) bindings[14]
                , (MaterialAutoCompleteTextView) bindings[12]
                , (TextInputEditText) bindings[21]
                , (TextInputEditText) bindings[16]
                , (TextInputEditText) bindings[19]
                , (TextInputEditText) bindings[9]
                , (TextInputEditText) bindings[2]
                , null
                , null
                , null
                , null
                , null
                , (ServerURLCheckImageView) bindings[7]
                , (ServerURLCheckImageView) bindings[10]
                , (ServerURLCheckImageView) bindings[3]
                , null
                , (MaterialSwitch) bindings[4]
                , (SC2TextInputLayout) bindings[5]
                , (SC2TextInputLayout) bindings[13]
                , (TextInputLayout) bindings[11]
                , (SC2TextInputLayout) bindings[20]
                , (SC2TextInputLayout) bindings[15]
                , (SC2TextInputLayout) bindings[18]
                , (SC2TextInputLayout) bindings[8]
                , (SC2TextInputLayout) bindings[1]
                , (MaterialTextView) bindings[23]
                , (MaterialTextView) bindings[24]
        );
        // Clears the layout tags left on the root and on views 1 to 22 once they are mapped;
        // setRootTag then records this binding on the root.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        for (int i = 1; i <= 22; i++) ((View) bindings[i]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reads the field at call time, so the inverse listeners, created once with this binding,
     * write into the model set most recently rather than into an earlier one.
     */
    private ServerSettingsUIModel mServerSettingsModel() {
        return serverSettingsModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: 0x4 alone already runs all three blocks of executeBindings,
            // because each of their masks includes it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the two known ids; a value of the wrong type fails in the cast.
        if (de.weldetia.zennolin.BR.serverSettingsModel == variableId) {
            setServerSettingsModel((ServerSettingsUIModel) variable);
        } else if (de.weldetia.zennolin.BR.serverSettingsHandler == variableId) {
            setServerSettingsHandler((ServerSettingsHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setServerSettingsModel(@Nullable ServerSettingsUIModel ServerSettingsModel) {
        // Observed: its property changes arrive as slot 0.
        updateRegistration(0, ServerSettingsModel);
        // Registration comes before the field is stored: updateRegistration removes the listener
        // from the previous model and, if the new model is observable, attaches one to it, so
        // changes on the old model no longer set bits here.
        this.serverSettingsModel = ServerSettingsModel;
        synchronized (this) {
            // Sets the model bit so the model block runs on the next pass; if the model is now
            // null, that block is skipped and the views keep their last values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.serverSettingsModel);
        super.requestRebind();
    }

    @Override
    public void setServerSettingsHandler(@Nullable ServerSettingsHandler ServerSettingsHandler) {
        this.serverSettingsHandler = ServerSettingsHandler;
        synchronized (this) {
            // Only the listener block reads this bit, so changing the handler leaves text, enabled
            // state and visibility untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.serverSettingsHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change of the model, whatever its fieldId, marks the whole model block
        // dirty; returning true makes the base class schedule a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so a change that arrives during this pass
        // sets new bits and is bound on the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep a setter called during the pass from switching the model or the
        // handler between two views.
        ServerSettingsUIModel model = serverSettingsModel;
        ServerSettingsHandler handler = serverSettingsHandler;

        // For example, if only the handler was set, flags are 0x2 and 0x2 & 0x5 is 0, so this
        // block is skipped; a model property change gives 0x1 and runs it.
        if ((dirtyFlags & 0x5L) != 0 && model != null) {
            // enabled gates every input and the save button; the base URL field also needs
            // getSwAdvancedInactive to be true before it is enabled.
            boolean enabled = model.getSettingEnabled();
            // These three ints go straight into setVisibility, so they have to be View visibility
            // values. advanced drives the API and push rows, http drives the proxy host, the port
            // and the authentication checkbox, and auth drives the username and password rows.
            int advanced = model.getSwAdvancedVisibility();
            int http = model.isHttpProxySelected();
            int auth = model.isProxyAuthenticationVisible();
            TextViewBindingAdapter.setText(this.etUrl, model.getBaseUrl());
            this.etUrl.setEnabled(enabled && model.getSwAdvancedInactive());
            this.ivUrlCheck.setStatus(model.getBaseURLChecked());
            CompoundButtonBindingAdapter.setChecked(this.swAdvanced, model.getSwAdvancedActivated());
            this.swAdvanced.setEnabled(enabled);
            TextViewBindingAdapter.setText(this.etApi, model.getAdvancedApiUrl());
            this.etApi.setEnabled(enabled);
            this.textInputApi.setVisibility(advanced);
            this.ivApiCheck.setStatus(model.getAdvancedApiURLChecked());
            this.ivApiCheck.setVisibility(advanced);
            TextViewBindingAdapter.setText(this.etPush, model.getAdvancedPushUrl());
            this.etPush.setEnabled(enabled);
            this.textInputPush.setVisibility(advanced);
            this.ivPushCheck.setStatus(model.getAdvancedPushURLChecked());
            this.ivPushCheck.setVisibility(advanced);
            TextViewBindingAdapter.setText(this.etProxyOptions, model.getProxyTypeLabel());
            this.etProxyOptions.setEnabled(enabled);
            TextViewBindingAdapter.setText(this.etProxyHost, model.getProxyHostname());
            this.etProxyHost.setEnabled(enabled);
            this.textInputProxyHost.setVisibility(http);
            // errorText turns the model's resource id into text; a null id gives no error string.
            this.textInputProxyHost.setError(errorText(model.getProxyHostnameError()));
            TextViewBindingAdapter.setText(this.etProxyPort, model.getProxyPort());
            this.etProxyPort.setEnabled(enabled);
            this.textInputProxyPort.setVisibility(http);
            this.textInputProxyPort.setError(errorText(model.getProxyPortError()));
            CompoundButtonBindingAdapter.setChecked(this.cbProxyAuth, model.getAuthenticationChecked());
            this.cbProxyAuth.setEnabled(enabled);
            this.cbProxyAuth.setVisibility(http);
            TextViewBindingAdapter.setText(this.etProxyUser, model.getProxyUsernameString());
            this.etProxyUser.setEnabled(enabled);
            this.textInputProxyUser.setVisibility(auth);
            this.textInputProxyUser.setError(errorText(model.getProxyUsernameError()));
            TextViewBindingAdapter.setText(this.etProxyPassword, model.getProxyPasswordString());
            this.etProxyPassword.setEnabled(enabled);
            this.textInputProxyPassword.setVisibility(auth);
            this.textInputProxyPassword.setError(errorText(model.getProxyPasswordError()));
            this.btnSave.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The method references become click listeners on each pass that these bits allow;
            // with no handler, the listeners are removed by setting null.
            this.ivUrlCheck.setOnClickListener(handler == null ? null : handler::onCheckBaseUrl);
            this.ivApiCheck.setOnClickListener(handler == null ? null : handler::onCheckApiUrl);
            this.ivPushCheck.setOnClickListener(handler == null ? null : handler::onCheckPushUrl);
            this.btnSave.setOnClickListener(handler == null ? null : handler::onSave);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Installed only on a full rebind, which the constructor triggers, so model and
            // handler changes leave the watchers in place. A later invalidateAll installs them
            // again, and the adapter replaces the watcher it tracked before.
            TextViewBindingAdapter.setTextWatcher(this.etUrl, null, null, null, etUrlandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etApi, null, null, null, etApiandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPush, null, null, null, etPushandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etProxyOptions, null, null, null, etProxyOptionsandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etProxyHost, null, null, null, etProxyHostandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etProxyPort, null, null, null, etProxyPortandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etProxyUser, null, null, null, etProxyUserandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etProxyPassword, null, null, null, etProxyPasswordandroidTextAttrChanged);
            // The first listener argument is null, so only the inverse listener reacts to checked
            // changes.
            CompoundButtonBindingAdapter.setListeners(this.swAdvanced, null, swAdvancedandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.cbProxyAuth, null, cbProxyAuthandroidCheckedAttrChanged);
        }
    }

    /** An error's string resource as the text its field shows; none without one. */
    private String errorText(Integer res) {
        // res is a string resource id looked up through the root view's context; a null id gives
        // null, which setError receives as no error text.
        return res == null ? null : getRoot().getContext().getString(res);
    }
}
