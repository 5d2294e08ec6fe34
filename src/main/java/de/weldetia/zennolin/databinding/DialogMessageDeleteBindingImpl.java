/*
 * Keeps the delete dialog's switch in step with a MessageDeleteViewModel. It observes two sources.
 * The uiState StateFlow, registered as local field 0, sets the visibility of the switch and its
 * description. The canDeleteFilesLiveData, registered as field 1, sets the switch's checked state.
 * A change from either source sets a dirty bit in onFieldChange, and executeBindings later reads
 * the view model, renews both registrations and updates the matching views. Toggling the switch
 * flows back through the inverse listener into the live data.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class DialogMessageDeleteBindingImpl extends DialogMessageDeleteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only tvVisibility is found by id, in slot 3. The root ScrollView is slot 0, and the
        // switch and description text are the tagged slots 1 and 2.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tvVisibility, 3);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener deleteFileSwitchCheckedAttrChanged = new InverseBindingListener() {
        // Fires when the switch's checked state changes, once executeBindings has attached the
        // listener. With no view model or no live data, the new state is not stored anywhere.
        @Override
        public void onChange() {
            // the checked state of deleteFileSwitch is written back to viewModel.canDeleteFilesLiveData
            boolean callbackArg_0 = deleteFileSwitch.isChecked();
            // viewModel.canDeleteFilesLiveData
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanDeleteFilesLiveData = null;
            // viewModel
            de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCanDeleteFilesLiveData = viewModel.getCanDeleteFilesLiveData();

                if (viewModelCanDeleteFilesLiveData != null) {
                    // LiveData.setValue must run on the main thread, as the switch's change
                    // callback does. Observers are then notified, including this binding through
                    // field 1, whose setChecked leaves the switch alone because the value already
                    // matches.
                    viewModelCanDeleteFilesLiveData.setValue((callbackArg_0));
                }
            }
        }
    };
    /**
     * The -1 is replaced by 0x8 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public DialogMessageDeleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the switch, the description text and the id-found visibility text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogMessageDeleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observer slots for the state flow and the live data.
        super(bindingComponent, root, 2
            , (com.google.android.material.materialswitch.MaterialSwitch) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.deleteFileSwitch.setTag(null);
        this.switchDescriptionText.setTag(null);
        setRootTag(root);
        // Starts with the full-refresh bit, so the first pass reads both sources and attaches the
        // switch listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 922 is the id of the viewModel variable, which setViewModel also passes to
        // notifyPropertyChanged. Other ids return false.
        if (922 == variableId) {
            setViewModel((de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel ViewModel) {
        // No observer is registered on the view model itself. Its sources are registered in
        // executeBindings, and bit 0x4 makes both read blocks run.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(922);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the state flow and slot 1 the live data, matching the indexes passed
                // to updateStateFlowRegistration and updateLiveDataRegistration.
                return onChangeViewModelUiState((kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel.UIState>) object, fieldId);
            case 1 :
                return onChangeViewModelCanDeleteFilesLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUiState(kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel.UIState> ViewModelUiState, int fieldId) {
        // A new flow value arrives with field id 0. Bit 0x1 falls only in mask 0xd, so only the
        // visibility is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanDeleteFilesLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanDeleteFilesLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 falls only in mask 0xe, so only the switch's checked state is refreshed.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a change during this pass sets new bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelCanDeleteFilesLiveDataValue = null;
        int viewModelUiStateSwitchVisibilityValue = 0;
        kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel.UIState> viewModelUiState = null;
        de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel.UIState viewModelUiStateValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanDeleteFilesLiveData = null;
        de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCanDeleteFilesLiveDataValue = false;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0xd is 0x8|0x4|0x1, so this block runs on a full refresh, a new view model or a
                // new uiState value.
                if ((dirtyFlags & 0xdL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.uiState
                            viewModelUiState = viewModel.getUiState();
                        }
                        // Passing a null flow removes the old observer, so a null view model stops
                        // updates from the previous flow. The flow is only collected while a
                        // lifecycle owner is set on the binding.
                        androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelUiState);


                        if (viewModelUiState != null) {
                            // read viewModel.uiState.getValue()
                            viewModelUiStateValue = viewModelUiState.getValue();
                        }


                        // If the flow or its value is null, visibility stays 0, which is
                        // View.VISIBLE, so the switch is shown by default.
                        if (viewModelUiStateValue != null) {
                            // read viewModel.uiState.switchVisibilityValue
                            viewModelUiStateSwitchVisibilityValue = viewModelUiStateValue.getSwitchVisibility();
                        }
                }
                // 0xe is 0x8|0x4|0x2, so this block runs on a full refresh, a new view model or a
                // new live data value.
                if ((dirtyFlags & 0xeL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.canDeleteFilesLiveData
                            viewModelCanDeleteFilesLiveData = viewModel.getCanDeleteFilesLiveData();
                        }
                        // Slot 1 now observes the current live data and drops any previous one.
                        // Live data only delivers while a lifecycle owner is set on the binding.
                        updateLiveDataRegistration(1, viewModelCanDeleteFilesLiveData);


                        if (viewModelCanDeleteFilesLiveData != null) {
                            // read viewModel.canDeleteFilesLiveData.getValue()
                            viewModelCanDeleteFilesLiveDataValue = viewModelCanDeleteFilesLiveData.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canDeleteFilesLiveData.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelCanDeleteFilesLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanDeleteFilesLiveDataValue);
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both views get the same value, so the description hides and shows with the switch.
            this.deleteFileSwitch.setVisibility(viewModelUiStateSwitchVisibilityValue);
            this.switchDescriptionText.setVisibility(viewModelUiStateSwitchVisibilityValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.deleteFileSwitch, androidxDatabindingViewDataBindingSafeUnboxViewModelCanDeleteFilesLiveDataValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full refresh. The null first argument means the inverse listener
            // is the only checked-change hook.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.deleteFileSwitch, null, deleteFileSwitchCheckedAttrChanged);
        }
    }
}
