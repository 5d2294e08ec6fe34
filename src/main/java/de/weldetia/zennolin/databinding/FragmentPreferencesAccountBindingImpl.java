/*
 * Binds the account preferences layout. Ten view slots are mapped once, and uiModel and handler
 * are held as variables. On a rebind, the e-mail row's description is set from the model and four
 * row click listeners are wired to the handler. Setters OR in a dirty bit and request a rebind.
 * executeBindings takes the bits and clears them under the lock, then updates only the groups
 * whose bits are set.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.weldetia.zennolin.BR;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment;

/**
 * Slots: 0 root, 1-9 the views found by id. The e-mail row shows uiModel.email; the rows' clicks
 * go to the handler. Flags: bit 0 uiModel, bit 1 handler, bit 2 full rebind.
 */
public class FragmentPreferencesAccountBindingImpl extends FragmentPreferencesAccountBinding {

    /**
     * There are no included layouts here, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.btn_delete_account, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.cloud_storage, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.cloud_storage_label, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_general, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_active_devices, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_email, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_encryption, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_password, 9);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1;

    public FragmentPreferencesAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of 10: the root plus the nine
        // ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentPreferencesAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, so no variable is observed for inner changes; this matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0,
                (com.google.android.material.button.MaterialButton) bindings[1],
                (android.widget.FrameLayout) bindings[2],
                (com.google.android.material.textview.MaterialTextView) bindings[3],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[4],
                (android.view.View) bindings[5], (SCRowIcon) bindings[6], (SCRowIcon) bindings[7],
                (SCRowIcon) bindings[8], (SCRowIcon) bindings[9]);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the tag data binding uses to recognise the root while mapping. setRootTag below
        // stores this binding on the root instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced by the full bit. That bit
            // passes both masks in executeBindings: 0x4 & 0x5 and 0x4 & 0x6 are both non-zero.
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
        // Unknown ids return false, so the caller can tell the variable does not belong to this
        // layout.
        if (BR.uiModel == variableId) {
            setUiModel((AccountPreferenceFragment.UIModel) variable);
        } else if (BR.handler == variableId) {
            setHandler((AccountPreferenceFragment.Handler) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setUiModel(@Nullable AccountPreferenceFragment.UIModel uiModel) {
        // The field is written before the bit is set and the rebind requested, so the scheduled
        // pass reads the new model.
        this.uiModel = uiModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.uiModel);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable AccountPreferenceFragment.Handler handler) {
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the same lock the setters use. A setter running during
        // this pass therefore leaves its bit for the next pass instead of losing it.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountPreferenceFragment.UIModel model = uiModel;
        AccountPreferenceFragment.Handler clicks = handler;
        // 0x5 means the uiModel bit or the full bit. Example: after setUiModel alone the flags are
        // 0x1, so the description updates, while 0x1 & 0x6 is 0 and the listeners are left as they
        // are.
        if ((dirtyFlags & 0x5L) != 0) {
            // With no model, null is passed to the row as its description.
            rowEmail.setDescription(model == null ? null : model.getEmail());
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Each lambda captures the handler read at bind time. A later setHandler sets 0x2 and
            // replaces all four listeners, and a null handler sets them to null.
            rowEmail.setOnClickListener(clicks == null ? null : v -> clicks.onEmailClicked());
            rowPassword.setOnClickListener(clicks == null ? null : v -> clicks.onPasswordClicked());
            rowEncryption.setOnClickListener(clicks == null ? null : v -> clicks.onEncryptionPasswordClicked());
            rowActiveDevices.setOnClickListener(clicks == null ? null : v -> clicks.onActiveDevicesClicked());
        }
    }
}
