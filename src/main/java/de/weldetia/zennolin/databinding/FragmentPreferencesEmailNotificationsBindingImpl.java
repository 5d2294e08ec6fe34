/*
 * Keeps two switch rows, a divider and a text view of the email notification settings screen in
 * step with an EmailSettingsFragment.UIModel, in both directions. Setting the model, or a property
 * notification from it, ORs a bit into dirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose bit masks match. The
 * two InverseBindingListener fields carry switch toggles back into the model's setters, and they
 * are attached only on a full rebind.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public class FragmentPreferencesEmailNotificationsBindingImpl extends FragmentPreferencesEmailNotificationsBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by resource id rather than by binding tag, each mapped to its slot in the
        // array that mapBindings fills; the slots below 5 come from tagged views, with slot 0
        // being the root ScrollView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.bg_top, 6);
        sViewsWithIds.put(R.id.bg_bottom, 7);
    }

    @NonNull
    private final ScrollView rootScrollView;
    /**
     * Pushes the first switch's checked state into the model through setFirstToggleChecked, and
     * drops the change when no model is set. It reads mEmailUiModel when it fires, so it always
     * writes to whichever model was set last.
     */
    private InverseBindingListener firstToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = rowFirstToggle.isChecked();
            EmailSettingsFragment.UIModel fragment = mEmailUiModel;
            if (fragment != null) {
                fragment.setFirstToggleChecked(newValue);
            }
        }
    };
    /**
     * Works like firstToggleListener, but pairs the second switch with setSecondToggleChecked.
     */
    private InverseBindingListener secondToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = rowSecondToggle.isChecked();
            EmailSettingsFragment.UIModel fragment = mEmailUiModel;
            if (fragment != null) {
                fragment.setSecondToggleChecked(newValue);
            }
        }
    };
    // Bit flags of pending changes; 0x20 requests a full rebind.
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks root and fills an 8-slot array, one slot per view, which the private
     * constructor then unpacks.
     */
    public FragmentPreferencesEmailNotificationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentPreferencesEmailNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (View) bindings[7]
                , (View) bindings[6]
                , (ConstraintLayout) bindings[5]
                , (MaterialDivider) bindings[2]
                , (MaterialTextView) bindings[4]
                , (SCRowSwitch) bindings[1]
                , (SCRowSwitch) bindings[3]
        );
        // Clears the tags through which mapBindings located these views.
        this.divider.setTag(null);
        this.textView.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.rowFirstToggle.setTag(null);
        this.rowSecondToggle.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the starting -1 with 0x20. Every update mask in executeBindings contains 0x20,
        // so the first pass sets every view and installs both inverse listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the -1 the field starts with.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs: 0x20 is in every mask, so keeping the other bits would
            // add nothing.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setEmailUiModel(@Nullable EmailSettingsFragment.UIModel EmailUiModel) {
        // Moves observation in local slot 0 to the new model, so its property notifications reach
        // onFieldChange. The 1 passed to super is the number of such slots.
        updateRegistration(0, EmailUiModel);
        this.mEmailUiModel = EmailUiModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports the change under the same id that setVariable accepts (890), then schedules the
        // rebind that applies bit 0x1.
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the model, is the only observed object.
        switch (localFieldId) {
            case 0:
                return onFieldChange((EmailSettingsFragment.UIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Turns a property notification into a dirty bit; true makes ViewDataBinding schedule a
     * rebind, and false ignores the id. Field id 0 marks the whole model (0x1). Ids 357, 248, 560
     * and 254 set 0x2, 0x4, 0x8 and 0x10, which feed, in order, the first switch's checked state,
     * the visibility of the second switch and divider, the second switch's checked state, and the
     * text view's visibility.
     */
    private boolean onFieldChange(EmailSettingsFragment.UIModel EmailUiModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 357) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 248) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 560) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 254) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits in one locked step. A notification that arrives during
        // binding sets fresh bits, so it stays pending for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field/variable declarations
        boolean isFirstEnableToggleToBeDecoupled = false;
        int visibilityDependent = 0;
        boolean secondEnableToggleToBeDecoupled = false;
        int visibilitySecondToggle = 0;
        EmailSettingsFragment.UIModel emailUiModel = mEmailUiModel;


        // Every mask below contains 0x1 (new model) and 0x20 (full rebind), so both refresh all
        // values, while a single property bit touches one group. Example: a notification for field
        // 248 leaves only 0x4, which matches 0x25 alone, so only the divider and rowSecondToggle
        // visibility change.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {


                if ((dirtyFlags & 0x31L) != 0) {
                    // With no model, each visibility falls back to 0, which is View.VISIBLE, and
                    // each checked value falls back to false.
                    visibilitySecondToggle = (emailUiModel != null) ? emailUiModel.getTextVisibility() : 0;
                }
            } else {
                visibilitySecondToggle = 0;
            }
            if ((dirtyFlags & 0x25L) != 0) {


                if ((dirtyFlags & 0x25L) != 0) {
                    visibilityDependent = emailUiModel != null ? emailUiModel.getSecondToggleVisibility() : 0;
                }
            } else {
                visibilityDependent = 0;
            }
            if ((dirtyFlags & 0x29L) != 0) {


                if ((dirtyFlags & 0x29L) != 0) {
                    secondEnableToggleToBeDecoupled = emailUiModel != null ? emailUiModel.isSecondToggleChecked() : false;
                }
            } else {
                secondEnableToggleToBeDecoupled = false;
            }
            if ((dirtyFlags & 0x23L) != 0) {


                if ((dirtyFlags & 0x23L) != 0) {
                    isFirstEnableToggleToBeDecoupled = emailUiModel != null ? emailUiModel.isFirstToggleChecked() : false;
                }
            } else {
                isFirstEnableToggleToBeDecoupled = false;
            }
        } else {
            isFirstEnableToggleToBeDecoupled = false;
            visibilitySecondToggle = 0;
            secondEnableToggleToBeDecoupled = false;
            visibilityDependent = 0;
        }
        if ((dirtyFlags & 0x25L) != 0) {
            divider.setVisibility(visibilityDependent);
            rowSecondToggle.setVisibility(visibilityDependent);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            textView.setVisibility(visibilitySecondToggle);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            rowFirstToggle.setChecked(isFirstEnableToggleToBeDecoupled);
        }
        // Listeners are attached only on a full rebind. Swapping the model does not reattach them,
        // because they read mEmailUiModel when they fire.
        if ((dirtyFlags & 0x20L) != 0) {
            rowFirstToggle.setCheckInverseBindingListener(firstToggleListener);
            rowSecondToggle.setCheckInverseBindingListener(secondToggleListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            rowSecondToggle.setChecked(secondEnableToggleToBeDecoupled);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id is refused with false, so the caller can tell the variable was not bound
        // here.
        if (890 == variableId) {
            setEmailUiModel((EmailSettingsFragment.UIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
