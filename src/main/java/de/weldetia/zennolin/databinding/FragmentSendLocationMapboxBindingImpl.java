/*
 * Binds the send-location screen to a LocationSendUIModel, a MessageInputUIModel and a send click
 * listener, and forwards the last two into the included message input binding. Each setter or
 * observed property change ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits and updates only the views whose mask matches. The share-options
 * chip group is two-way: the model's selected position drives the checked chip and the scroll, and
 * a selection made in the group flows back through inverseBindingListener. The included map and
 * message-input bindings are flushed after this binding's own views in each pass.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel;
import de.zennolin.messenger.databinding.DataBinder;

public class FragmentSendLocationMapboxBindingImpl extends FragmentSendLocationMapboxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root (index 0) hosts the map include, stored at binding slot 6. The message input
        // container (index 2) hosts the message input include, stored at slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"mapbox_map"}, new int[]{6}, new int[]{de.weldetia.zennolin.R.layout.mapbox_map});
        sIncludes.setIncludes(2, new String[]{"message_input_without_attachment"}, new int[]{7}, new int[]{de.weldetia.zennolin.R.layout.message_input_without_attachment});
        sViewsWithIds = new SparseIntArray();
        // The four chips are located by id and land in slots 8 to 11, which is why the binding
        // array needs 12 slots.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_once, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_15, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_60, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_480, 11);
    }

    // Writes the checked chip position back into the location model (two-way binding)
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // If no location model is set, the position read from the group is dropped.
            int callbackArg_0 = DataBinder.getCheckedPosition(shareOptionsGroup);
            LocationSendUIModel location = mLocation;
            if (location != null) {
                location.setSelectedShareOptionsPosition(callbackArg_0);
            }
        }
    };
    /**
     * Bits: 0x1 message input model, 0x2 location object, 0x4 message input binding, 0x8 map
     * binding, 0x10 send listener, 0x20/0x40/0x80 single location properties, 0x100 full rebind.
     * Starting at -1 sets every bit, so hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentSendLocationMapboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns views and include bindings indexed
        // by slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSendLocationMapboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observable local fields, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
                , (ConstraintLayout) bindings[2]
                , (Chip) bindings[9]
                , (Chip) bindings[11]
                , (Chip) bindings[10]
                , (ChipGroup) bindings[5]
                , (Chip) bindings[8]
                , (MapboxMapBinding) bindings[6]
                , (MessageInputWithoutAttachmentBinding) bindings[7]
                , (ProgressBar) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (HorizontalScrollView) bindings[4]
                , (TextView) bindings[3]
        );
        // Clearing the tags removes the markers that mapBindings read to find these views.
        this.messageInputLayout.setTag(null);
        this.shareOptionsGroup.setTag(null);
        setContainedBinding(this.mapboxMapBinding);
        setContainedBinding(this.messageInputBinding);
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.shareOptions.setTag(null);
        this.shareLocationText.setTag(null);
        setRootTag(root);
        // Forces a first full pass, which is also the only time the two-way chip listener is
        // attached.
        invalidateAll();
    }

    private boolean onMapChanged(MapboxMapBinding Map, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    // 658, 753 and 475 are the generated ids of observed LocationSendUIModel properties
    private boolean onLocationModelChanged(LocationSendUIModel MapUIModel, int fieldId) {
        // fieldId 0 means the whole object changed. 0x2 is part of every location mask in
        // executeBindings, so every location-derived view is rebound.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 658) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 753) {
            synchronized (this) {
                // This property sets two bits. Trace: 0xc0 meets 0x182 (selection) and 0x142
                // (label text) but not 0x102 or 0x122, so only the chip selection and the label
                // text are refreshed.
                mDirtyFlags |= 0xc0L;
            }
            return true;
        } else if (fieldId == 475) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onMessageInputChanged(MessageInputWithoutAttachmentBinding MessageInput, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onMessageInputModelChanged(MessageInputUIModel MessageInputUIModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked first, then the children, because an included binding can be
            // dirty while this one is not.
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x100 instead of OR-ing is enough, because every mask in executeBindings
            // contains 0x100.
            mDirtyFlags = 0x100L;
        }
        mapboxMapBinding.invalidateAll();
        messageInputBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLocation(@Nullable LocationSendUIModel MapUIModel) {
        // Local slot 1 moves the property listener from the old model to the new one, so later
        // changes reach onFieldChange case 1.
        updateRegistration(1, MapUIModel);
        this.mLocation = MapUIModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 496, 520 and 586 are the same ids that setVariable maps back to these setters.
        notifyPropertyChanged(496);
        super.requestRebind();
    }

    @Override
    public void setMessageInput(@Nullable MessageInputUIModel MessageInputUIModel) {
        updateRegistration(0, MessageInputUIModel);
        this.mMessageInput = MessageInputUIModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(520);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration. Returning true tells the
        // base class that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onMessageInputModelChanged((MessageInputUIModel) object, fieldId);
            case 1:
                return onLocationModelChanged((LocationSendUIModel) object, fieldId);
            case 2:
                return onMessageInputChanged((MessageInputWithoutAttachmentBinding) object, fieldId);
            case 3:
                return onMapChanged((MapboxMapBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setOnSendClicked(@Nullable android.view.View.OnClickListener OnSendClicked) {
        // The listener is not observable, so only bit 0x10 is set and nothing is registered.
        this.mOnSendClicked = OnSendClicked;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(586);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a change arriving mid-pass sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay 0 when location is null. The group then checks position 0, the progress bar
        // and option views get 0 (View.VISIBLE), and the label gets resource 0.
        int androidxDatabindingViewDataBindingSafeUnboxLocationProgressVisibility = 0;
        int androidxDatabindingViewDataBindingSafeUnboxLocationLiveLocationText = 0;
        int androidxDatabindingViewDataBindingSafeUnboxLocationLiveLocationVisibility = 0;
        int androidxDatabindingViewDataBindingSafeUnboxLocationSelectedShareOptionsPosition = 0;
        int androidxDatabindingViewDataBindingSafeUnboxLocationShareLocationStringRes = 0;
        de.weldetia.zennolin.chat.ui_models.MessageInputUIModel messageInput = mMessageInput;
        de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel location = mLocation;
        android.view.View.OnClickListener onSendClicked = mOnSendClicked;

        if ((dirtyFlags & 0x1e2L) != 0) {
            if ((dirtyFlags & 0x182L) != 0) {
                if (location != null) {
                    androidxDatabindingViewDataBindingSafeUnboxLocationSelectedShareOptionsPosition = location.getSelectedShareOptionsPosition();
                }
            }
            if ((dirtyFlags & 0x142L) != 0) {
                if (location != null) {
                    androidxDatabindingViewDataBindingSafeUnboxLocationShareLocationStringRes = location.getShareLocationStringRes();
                }
            }
            if ((dirtyFlags & 0x102L) != 0) {
                if (location != null) {
                    // shareOptions takes getShareOptionsVisibility and shareLocationText takes
                    // getLiveLocationVisibility, despite the local names. Both are read only on a
                    // location swap or a full rebind.
                    androidxDatabindingViewDataBindingSafeUnboxLocationLiveLocationVisibility = location.getShareOptionsVisibility();
                    androidxDatabindingViewDataBindingSafeUnboxLocationLiveLocationText = location.getLiveLocationVisibility();
                }
            }
            if ((dirtyFlags & 0x122L) != 0) {
                if (location != null) {
                    androidxDatabindingViewDataBindingSafeUnboxLocationProgressVisibility = location.getProgressVisibility();
                }
            }
        }

        if ((dirtyFlags & 0x182L) != 0) {
            DataBinder.bindCheckedPosition(this.shareOptionsGroup, androidxDatabindingViewDataBindingSafeUnboxLocationSelectedShareOptionsPosition);
            DataBinder.bindScrollToPosition(this.shareOptionsGroup, androidxDatabindingViewDataBindingSafeUnboxLocationSelectedShareOptionsPosition);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Only a full rebind attaches the listener, so it is installed once per construction
            // or invalidateAll, not on each selection change.
            DataBinder.bindCheckedPositionAttrChanged(this.shareOptionsGroup, inverseBindingListener);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // The model and the listener are pushed into the include, which binds them in its own
            // pass below.
            this.messageInputBinding.setInputModel(messageInput);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.messageInputBinding.setSendClickListener(onSendClicked);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            this.progressBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxLocationProgressVisibility);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.shareOptions.setVisibility(androidxDatabindingViewDataBindingSafeUnboxLocationLiveLocationVisibility);
            this.shareLocationText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxLocationLiveLocationText);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            Databinder.setTextRes(this.shareLocationText, androidxDatabindingViewDataBindingSafeUnboxLocationShareLocationStringRes);
        }
        // Children run last, so they see the input model and the click listener set above.
        ViewDataBinding.executeBindingsOn(this.mapboxMapBinding);
        ViewDataBinding.executeBindingsOn(this.messageInputBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (520 == variableId) {
            setMessageInput((MessageInputUIModel) variable);
        } else if (496 == variableId) {
            setLocation((LocationSendUIModel) variable);
        } else if (586 == variableId) {
            setOnSendClicked((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarding the owner keeps the includes' LiveData observers tied to the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mapboxMapBinding.setLifecycleOwner(lifecycleOwner);
        messageInputBinding.setLifecycleOwner(lifecycleOwner);
    }
}
