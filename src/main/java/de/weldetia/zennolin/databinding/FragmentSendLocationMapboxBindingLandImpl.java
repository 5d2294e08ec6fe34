/*
 * Binds a variant of the send-location layout to the same three variables and the same dirty-bit
 * scheme as the other binding. This layout has no views looked up by id, so it maps only 8 slots,
 * and the four chip fields of the shared base class are passed null. Setters and observed model
 * changes mark bits in mDirtyFlags. executeBindings applies the matching updates to the chip
 * group, progress bar, options scroller and label, then flushes the included map and message-input
 * bindings. The chip group stays two-way through inverseBindingListener, which is attached only on
 * a full rebind.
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

import com.google.android.material.chip.ChipGroup;

import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel;
import de.zennolin.messenger.databinding.DataBinder;

public class FragmentSendLocationMapboxBindingLandImpl extends FragmentSendLocationMapboxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // Writes the checked chip position back into the location model (two-way binding)
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // DataBinder supplies the group's current checked position. With no location model
            // set, the value is discarded.
            int callbackArg_0 = DataBinder.getCheckedPosition(shareOptionsGroup);
            LocationSendUIModel location = mLocation;
            if (location != null) {
                location.setSelectedShareOptionsPosition(callbackArg_0);
            }
        }
    };
    /**
     * Same bit meanings as the sibling binding. -1 marks everything pending until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentSendLocationMapboxBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 to 5 are tagged views and slots 6 and 7 are the includes, so 8 slots suffice.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    static {
        // Static initialisation runs at class load, before any constructor, so placing it after
        // the constructor still gives mapBindings filled tables.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"mapbox_map"}, new int[] {6}, new int[] { de.weldetia.zennolin.R.layout.mapbox_map});
        sIncludes.setIncludes(2, new String[] {"message_input_without_attachment"}, new int[] {7}, new int[] { de.weldetia.zennolin.R.layout.message_input_without_attachment});
        // With no id map, only tagged views and includes are collected.
        sViewsWithIds = null;
    }
    private FragmentSendLocationMapboxBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Null is passed for the four chip fields, so any code reading them from the base class
        // gets null with this layout. The ChipGroup itself is still bound from slot 5.
        super(bindingComponent, root, 4
                , (ConstraintLayout) bindings[2]
                , null
                , null
                , null
                , (ChipGroup) bindings[5]
                , null
                , (MapboxMapBinding) bindings[6]
                , (MessageInputWithoutAttachmentBinding) bindings[7]
                , (ProgressBar) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (HorizontalScrollView) bindings[4]
                , (TextView) bindings[3]
        );
        // Removes the tags that mapBindings relied on.
        this.messageInputLayout.setTag(null);
        this.shareOptionsGroup.setTag(null);
        // The includes become children whose binding passes are driven by this binding.
        setContainedBinding(this.mapboxMapBinding);
        setContainedBinding(this.messageInputBinding);
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.shareOptions.setTag(null);
        this.shareLocationText.setTag(null);
        setRootTag(root);
        // The initial full pass installs the chip listener and pushes every variable.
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
        // A whole-object change sets 0x2, which every location mask includes.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 658) {
            synchronized (this) {
                // Trace: 0x20 meets only masks 0x1e2 and 0x122, so only the progress bar
                // visibility is recomputed.
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 753) {
            synchronized (this) {
                mDirtyFlags |= 0xc0L;
            }
            return true;
        } else if (fieldId == 475) {
            synchronized (this) {
                // 0x40 meets 0x142 alone among the apply masks, so only the label's text resource
                // is reapplied.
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
            // Dirty children also count as pending.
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
            // Every apply mask includes 0x100, so this one bit triggers every update.
            mDirtyFlags = 0x100L;
        }
        mapboxMapBinding.invalidateAll();
        messageInputBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLocation(@Nullable LocationSendUIModel MapUIModel) {
        // Re-registers slot 1 so the new model's property changes arrive in onFieldChange.
        updateRegistration(1, MapUIModel);
        this.mLocation = MapUIModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(496);
        super.requestRebind();
    }

    @Override
    public void setMessageInput(@Nullable MessageInputUIModel MessageInputUIModel) {
        // Slot 0 tracks the message input model; only its whole-object change (fieldId 0) is
        // handled.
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
        // A true result tells the base class to schedule a rebind.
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
        // Not observed, so no registration is needed.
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
            // Snapshot and reset under the lock, so updates made during the pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null location leaves these at 0: position 0, View.VISIBLE for the three views, and
        // resource 0 for the label.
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
                    // The options scroller uses getShareOptionsVisibility and the label uses
                    // getLiveLocationVisibility.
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
            // Checking and scrolling share one value, so the chosen chip is also brought into
            // view.
            DataBinder.bindCheckedPosition(this.shareOptionsGroup, androidxDatabindingViewDataBindingSafeUnboxLocationSelectedShareOptionsPosition);
            DataBinder.bindScrollToPosition(this.shareOptionsGroup, androidxDatabindingViewDataBindingSafeUnboxLocationSelectedShareOptionsPosition);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Attached only on a full rebind, not on each selection update.
            DataBinder.bindCheckedPositionAttrChanged(this.shareOptionsGroup, inverseBindingListener);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // Forwarded into the include, which binds the value when it is flushed below.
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
        // Runs after the forwarded values are set, so the includes bind current data.
        ViewDataBinding.executeBindingsOn(this.mapboxMapBinding);
        ViewDataBinding.executeBindingsOn(this.messageInputBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false and leave the binding untouched.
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
        // The includes receive the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        mapboxMapBinding.setLifecycleOwner(lifecycleOwner);
        messageInputBinding.setLifecycleOwner(lifecycleOwner);
    }
}
