/*
 * Binds a location-sharing screen to three inputs: a LocationSendUIModel, a MessageInputUIModel
 * and a send click listener. Setters and observable change callbacks only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes a snapshot of those bits and pushes just the
 * affected values into the views and into two included bindings, one for the map and one for the
 * message input. The chip group's checked position flows back into the location model through an
 * inverse listener, so the share option selection is two-way. Construction maps the inflated view
 * tree into a 12-slot array and then calls invalidateAll, so the first pass binds everything.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel;
import de.zennolin.messenger.databinding.DataBinder;

public class FragmentSendLocationMapboxBindingSw600dpImpl extends FragmentSendLocationMapboxBinding  {

    /**
     * Describes the two included layouts and which slots of the 12-entry bindings array they fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root view (index 0) hosts the map layout in slot 6, and the view at index 2 hosts
        // the message input layout in slot 7. mapBindings uses these entries to create the two
        // child bindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"mapbox_map"},
            new int[] {6},
            new int[] {de.weldetia.zennolin.R.layout.mapbox_map});
        sIncludes.setIncludes(2, 
            new String[] {"message_input_without_attachment"},
            new int[] {7},
            new int[] {de.weldetia.zennolin.R.layout.message_input_without_attachment});
        // These views are found by resource id. The four chips land in slots 8 to 11, and the
        // constructor reads them back by the same slot numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_once, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_15, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_60, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_480, 11);
    }
    // listeners
    private InverseBindingListener inverseListener = new InverseBindingListener() {
        // Called when the chip group reports a change. It reads the checked position from
        // shareOptionsGroup and writes it to the current location model. If no model is set, the
        // change is dropped. The listener is attached only in the 0x100 pass of executeBindings.
        @Override
        public void onChange() {
            // Inverse of locationModel.getSelectedShareOptionsPosition()
            //         is locationModel.setSelectedShareOptionsPosition((int) callbackArg_0)
            int callbackArg_0 = DataBinder.getCheckedPosition(shareOptionsGroup);
            // localize variables for thread safety
            // locationModel
            LocationSendUIModel locationModel = mLocation;
            // locationModel.setSelectedShareOptionsPosition(callbackArg_0)
            if (locationModel != null) {
                locationModel.setSelectedShareOptionsPosition(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the root once and fills a 12-element array using sIncludes and
     * sViewsWithIds. The private constructor then casts each slot to its view type.
     */
    public FragmentSendLocationMapboxBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSendLocationMapboxBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching ids 0 to 3 in onFieldChange. Each
        // cast must match the view found at that slot, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.google.android.material.chip.Chip) bindings[9]
            , (com.google.android.material.chip.Chip) bindings[11]
            , (com.google.android.material.chip.Chip) bindings[10]
            , (com.google.android.material.chip.ChipGroup) bindings[5]
            , (com.google.android.material.chip.Chip) bindings[8]
            , (de.weldetia.zennolin.databinding.MapboxMapBinding) bindings[6]
            , (de.weldetia.zennolin.databinding.MessageInputWithoutAttachmentBinding) bindings[7]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.HorizontalScrollView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags the views carried while they were being located during mapping.
        this.messageInputLayout.setTag(null);
        this.shareOptionsGroup.setTag(null);
        // Links the included bindings to this one as their container, so their rebind requests are
        // routed through this binding.
        setContainedBinding(this.mapboxMapBinding);
        setContainedBinding(this.messageInputBinding);
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.shareOptions.setTag(null);
        this.shareLocationText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the full-rebind flag. The first executeBindings pass therefore writes every view
        // and attaches the inverse listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every mask tested in executeBindings (0x182, 0x142, 0x102, 0x122, 0x101, 0x110 and
        // 0x100) contains 0x100, so this one bit forces a full pass. The included bindings are
        // invalidated too, and a single rebind is scheduled.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        mapboxMapBinding.invalidateAll();
        messageInputBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any of this binding's own bits is set or either included binding
        // has pending work. The flags are read under the same lock the setters use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mapboxMapBinding.hasPendingBindings()) {
            return true;
        }
        if (messageInputBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the variable id to the typed setter. Ids this layout does not declare
        // return false, so the caller can tell the variable was not taken. A value of the wrong
        // type for its id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (520 == variableId) {
            setMessageInput((de.weldetia.zennolin.chat.ui_models.MessageInputUIModel) variable);
        }
        else if (496 == variableId) {
            setLocation((de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel) variable);
        }
        else if (586 == variableId) {
            setOnSendClicked((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessageInput(@Nullable de.weldetia.zennolin.chat.ui_models.MessageInputUIModel MessageInputModel) {
        // Registers the model under local field 0, so its later property changes reach
        // onFieldChange case 0. Flag 0x1 is then picked up only by the 0x101 mask, which hands the
        // model to the message input binding.
        updateRegistration(0, MessageInputModel);
        this.mMessageInput = MessageInputModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(520);
        super.requestRebind();
    }
    @Override
    public void setLocation(@Nullable de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel LocationModel) {
        // Uses the same pattern under local field 1 with flag 0x2. Every location-dependent mask
        // includes 0x2, so swapping the model re-reads all of its values.
        updateRegistration(1, LocationModel);
        this.mLocation = LocationModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(496);
        super.requestRebind();
    }
    @Override
    public void setOnSendClicked(@Nullable android.view.View.OnClickListener OnSendClicked) {
        // A click listener is not observable, so nothing is registered. Flag 0x10 only re-runs
        // setSendClickListener on the message input binding.
        this.mOnSendClicked = OnSendClicked;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(586);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both included bindings so they observe with the same lifecycle
        // as this one.
        super.setLifecycleOwner(lifecycleOwner);
        mapboxMapBinding.setLifecycleOwner(lifecycleOwner);
        messageInputBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change callback by the local field id given at registration. Ids 0 and 1 are
        // the two models, and ids 2 and 3 are the included message input and map bindings.
        // Returning true asks the caller for a rebind; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMessageInputModel((de.weldetia.zennolin.chat.ui_models.MessageInputUIModel) object, fieldId);
            case 1 :
                return onChangeLocationModel((de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel) object, fieldId);
            case 2 :
                return onChangeMessageInput((de.weldetia.zennolin.databinding.MessageInputWithoutAttachmentBinding) object, fieldId);
            case 3 :
                return onChangeMap((de.weldetia.zennolin.databinding.MapboxMapBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageInputModel(de.weldetia.zennolin.chat.ui_models.MessageInputUIModel MessageInputModel, int fieldId) {
        // Field id 0 means the whole object changed and is handled like a new model. Any other
        // property id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLocationModel(de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel LocationModel, int fieldId) {
        // Maps property ids to finer flags so only the affected views are rebound. For example, id
        // 753 sets 0xc0 (bits 6 and 7). In executeBindings that passes the 0x182 and 0x142 masks,
        // so the selected position and the text resource are re-read and rebound. The 0x102
        // visibilities and the 0x122 progress bar are left alone. Id 0 sets 0x2, which rebinds
        // everything that depends on the model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 658) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 753) {
            synchronized(this) {
                    mDirtyFlags |= 0xc0L;
            }
            return true;
        }
        else if (fieldId == 475) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessageInput(de.weldetia.zennolin.databinding.MessageInputWithoutAttachmentBinding MessageInput, int fieldId) {
        // An included binding counts as changed only for field id 0. This sets 0x4 here, or 0x8 in
        // onChangeMap.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMap(de.weldetia.zennolin.databinding.MapboxMapBinding Map, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A change that arrives during the pass
        // therefore sets fresh bits and gets its own pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // messageInputModel
        MessageInputUIModel messageInputModel = mMessageInput;
        // locationModel
        LocationSendUIModel locationModel = mLocation;
        // onSendClicked
        View.OnClickListener onSendClicked = mOnSendClicked;
        // locationModel.getSelectedShareOptionsPosition()
        int locationModelSelectedShareOptionsPosition = 0;
        // locationModel.getShareLocationStringRes()
        int locationModelLocationTextRes = 0;
        // locationModel.getShareOptionsVisibility()
        int locationModelShareOptionsVisibility = 0;
        // locationModel.getLiveLocationVisibility()
        int locationModelLocationTextVisibility = 0;
        // locationModel.getProgressVisibility()
        int locationModelProgressFetchAddressVisibility = 0;

        // 0x1e2 is the union of the four read masks below, so all model reads are skipped when
        // only the message input, listener or included-binding bits are set. When locationModel is
        // null, the locals keep their default of 0. The position then becomes 0, and the
        // visibilities become 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x1e2L) != 0) {
            if ((dirtyFlags & 0x182L) != 0) {
                if (locationModel != null) {
                    // read locationModel.getSelectedShareOptionsPosition()
                    locationModelSelectedShareOptionsPosition = locationModel.getSelectedShareOptionsPosition();
                }
            }
            if ((dirtyFlags & 0x142L) != 0) {
                if (locationModel != null) {
                    // read locationModel.getShareLocationStringRes()
                    locationModelLocationTextRes = locationModel.getShareLocationStringRes();
                }
            }
            if ((dirtyFlags & 0x102L) != 0) {
                if (locationModel != null) {
                    // read locationModel.getShareOptionsVisibility()
                    locationModelShareOptionsVisibility = locationModel.getShareOptionsVisibility();
                    // read locationModel.getLiveLocationVisibility()
                    locationModelLocationTextVisibility = locationModel.getLiveLocationVisibility();
                }
            }
            if ((dirtyFlags & 0x122L) != 0) {
                if (locationModel != null) {
                    // read locationModel.getProgressVisibility()
                    locationModelProgressFetchAddressVisibility = locationModel.getProgressVisibility();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x182L) != 0) {
            // Both calls receive the same position that was read from the model above.
            DataBinder.bindCheckedPosition(this.shareOptionsGroup, locationModelSelectedShareOptionsPosition);
            DataBinder.bindScrollToPosition(this.shareOptionsGroup, locationModelSelectedShareOptionsPosition);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // This runs only on a full pass (0x100), so the inverse listener is installed after
            // construction or invalidateAll rather than on every model change.
            DataBinder.bindCheckedPositionAttrChanged(this.shareOptionsGroup, inverseListener);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // Hands the value to the included binding. It takes effect when executeBindingsOn runs
            // that binding at the end of this pass.
            this.messageInputBinding.setInputModel(messageInputModel);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.messageInputBinding.setSendClickListener(onSendClicked);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            this.progressBar.setVisibility(locationModelProgressFetchAddressVisibility);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            // The 0x102 mask has no per-property bit. These visibilities therefore refresh only
            // when the model object itself changes (field id 0 or setLocation) or on a full pass.
            this.shareOptions.setVisibility(locationModelShareOptionsVisibility);
            this.shareLocationText.setVisibility(locationModelLocationTextVisibility);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            Databinder.setTextRes(this.shareLocationText, locationModelLocationTextRes);
        }
        // The included bindings run after their inputs are set above, so they bind the new model
        // and listener in this same pass.
        executeBindingsOn(mapboxMapBinding);
        executeBindingsOn(messageInputBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageInputModel
        flag 1 (0x2L): locationModel
        flag 2 (0x4L): messageInput
        flag 3 (0x8L): map
        flag 4 (0x10L): onSendClicked
        flag 5 (0x20L): locationModel.getProgressVisibility()
        flag 6 (0x40L): locationModel.getShareLocationStringRes()
        flag 7 (0x80L): locationModel.getSelectedShareOptionsPosition()
        flag 8 (0x100L): invalidateAll / inverse binding listener
    flag mapping end*/
}
