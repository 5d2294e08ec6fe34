/*
 * Keeps the call screen views in step with a CallViewModel and an ActionHandler through a bit mask
 * of pending work. Setters and view model property callbacks OR bits into mDirtyFlags under the
 * instance lock and request a rebind. executeBindings then snapshots and clears the mask, reads
 * only the values whose bits are set, and writes them to the matching views. Bit 0x1 stands for
 * the whole view model, 0x4 for the action handler and 0x2000000 for a full refresh, which
 * invalidateAll sets and every binding mask includes.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class ActivityCallBindingImpl extends ActivityCallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but are never bound, the barrier and the guideline, are found by id
     * and placed at slots 14 and 15 of the mapped array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrierActions, 14);
        sViewsWithIds.put(R.id.guidelineTop, 15);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2000000 before
     * the first binding pass.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bound views at slots 1 and 3 that the base class does not expose as fields.
     */
    @NonNull
    private final de.weldetia.zennolin.voip.ui.view.VoIPCallerImageView callerImageView;

    @NonNull
    private final android.widget.FrameLayout mediaContainer;

    public ActivityCallBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View root) {
        // mapBindings walks the root tree and returns a 16-slot array; slots 0 to 13 are views
        // found through their layout tags, and slots 14 and 15 come from sViewsWithIds.
        this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * Private so the array from mapBindings is computed once and shared between the super call and
     * the field assignments below.
     */
    private ActivityCallBindingImpl(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves one observable slot, slot 0, used for the view model. Each
        // bindings index here must match the slot mapBindings gave that view, for example 13 for
        // btnMicrophone and 4 for videoViewRemote.
        super(_bindingComponent, root, 1, (androidx.constraintlayout.widget.Barrier) bindings[14],
                (com.google.android.material.button.MaterialButton) bindings[13],
                (com.google.android.material.button.MaterialButton) bindings[10],
                (com.google.android.material.button.MaterialButton) bindings[11],
                (com.google.android.material.button.MaterialButton) bindings[12],
                (de.weldetia.zennolin.voip.ui.view.VoIPCallChronometer) bindings[7],
                (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9],
                (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8],
                (androidx.constraintlayout.widget.Guideline) bindings[15],
                (de.weldetia.zennolin.customs.views.ChatImageView) bindings[2],
                (android.widget.TextView) bindings[6],
                (de.weldetia.zennolin.voip.ui.view.VoIPVideoRenderer) bindings[5],
                (de.weldetia.zennolin.voip.ui.view.VoIPVideoRenderer) bindings[4]);
        // Clears the tags mapBindings used to find each view, now that the views are held in
        // fields.
        this.btnMicrophone.setTag(null);
        this.btnSpeaker.setTag(null);
        this.btnSwitchCamera.setTag(null);
        this.btnVideoOff.setTag(null);
        this.chronometer.setTag(null);
        this.fabAccept.setTag(null);
        this.fabDecline.setTag(null);
        this.ivAvatar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.callerImageView = (de.weldetia.zennolin.voip.ui.view.VoIPCallerImageView) bindings[1];
        this.callerImageView.setTag(null);
        this.mediaContainer = (android.widget.FrameLayout) bindings[3];
        this.mediaContainer.setTag(null);
        this.tvName.setTag(null);
        this.videoViewLocal.setTag(null);
        this.videoViewRemote.setTag(null);
        // setRootTag links this binding to root so it can be found again from the view;
        // invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-refresh bit, means executeBindings still has work; the
        // lock keeps this read consistent with writers on other threads.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because 0x2000000 alone satisfies every mask in
            // executeBindings, so any bits already set would add nothing.
            mDirtyFlags = 0x2000000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model registered in setViewModel, is observed. Returning true
        // makes the base class schedule a rebind, and false means nothing changed.
        switch (localFieldId) {
            case 0 :
                return markFieldDirty((de.weldetia.zennolin.voip.model.CallViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed view model property as dirty.
    private boolean markFieldDirty(de.weldetia.zennolin.voip.model.CallViewModel object, int fieldId) {
        // fieldId 0 sets 0x1, the same bit a new view model sets, so every view model value is
        // read again on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 100) {
            synchronized(this) {
                mDirtyFlags |= 0x92ab08L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 133) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 873) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 835) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 207) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 208) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 805) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 806) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 807) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 854) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 855) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 224) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 225) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 226) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 532) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 533) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 534) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Unlisted property ids mark nothing and return false, so no rebind is scheduled.
        return false;
    }

    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.voip.model.ActionHandler ActionHandler) {
        this.actionHandler = ActionHandler;
        // Sets bit 0x4 only, so the next pass rewires the seven click listeners and touches
        // nothing else; 15 is the id setVariable routes to this setter.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable de.weldetia.zennolin.voip.model.CallViewModel ViewModel) {
        // Moves the slot-0 property listener from the previous view model to this one; with null,
        // no model is observed.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        // 0x1 matches every view model mask, so a new model refreshes all its values; 101 below is
        // the id setVariable routes here.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    public void setScalingType(@Nullable org.webrtc.RendererCommon.ScalingType ScalingType) {
        // Only records the value: no bit is set and no rebind is requested, and executeBindings
        // does not read it.
        this.scalingType = ScalingType;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so that bits set while this pass runs are kept for the
        // next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCallTitle = null;
        // Copied into locals so the whole pass uses one view model and one handler even if a
        // setter runs meanwhile.
        de.weldetia.zennolin.voip.model.CallViewModel viewModel = this.viewModel;
        // These defaults are what the views receive when viewModel is null: visibilities of 0,
        // which is View.VISIBLE, backgrounds of 0, enabled flags of false, and a null title, chat,
        // status and icon.
        int viewModelVideoBarVisibility = 0;
        int viewModelAudioOnlyVisibility = 0;
        int viewModelVideoControlVisibility = 0;
        boolean viewModelIsCallStillOpen = false;
        int viewModelCallControlsVisibility = 0;
        int viewModelIncomingCallVisibility = 0;
        int viewModelLocalVideoVisibility = 0;
        int viewModelSpeakerIconBackground = 0;
        de.weldetia.zennolin_api.model.base.BaseChat viewModelChat = null;
        int viewModelVideoLayerVisibility2 = 0;
        int viewModelLocalPreviewVisibility = 0;
        long viewModelCallStartTime = 0;
        int viewModelStatusVisibility = 0;
        boolean viewModelIsCallConnected = false;
        int viewModelVideoIconBackground = 0;
        android.graphics.drawable.Drawable viewModelCallIcon = null;
        int viewModelRemoteVideoVisibility = 0;
        de.weldetia.zennolin_api.model.voip.CallStatus viewModelCallStatus = null;
        boolean viewModelCanSwitchCamera = false;
        boolean viewModelIsCallRunning = false;
        boolean viewModelIsCallActive = false;
        boolean viewModelIsCallNotEnded = false;
        int viewModelVideoHiddenVisibility = 0;
        boolean viewModelIsCallAlive = false;
        int viewModelMuteIconBackground = 0;
        de.weldetia.zennolin.voip.model.ActionHandler actionHandler = this.actionHandler;
        View.OnClickListener actionHandlerAcceptCallListener = null;
        View.OnClickListener actionHandlerDeclineCallListener = null;
        View.OnClickListener actionHandlerSpeakerListener = null;
        View.OnClickListener actionHandlerSwitchCameraListener = null;
        View.OnClickListener actionHandlerVideoOffListener = null;
        View.OnClickListener actionHandlerMicrophoneListener = null;
        View.OnClickListener actionHandlerLocalVideoListener = null;

        // Read blocks: each mask is 0x2000000 | 0x1 plus at most one property bit, so a value is
        // fetched on a full refresh, on a new or fully changed model, or on its own property
        // change. This first group has no property bit.
        if ((dirtyFlags & 0x2000001L) != 0) {
            if (viewModel != null) {
                viewModelCallTitle = viewModel.getCallTitle();
                viewModelLocalVideoVisibility = viewModel.getLocalVideoVisibility();
                viewModelVideoLayerVisibility2 = viewModel.getVideoLayerVisibility();
                viewModelCanSwitchCamera = viewModel.canSwitchCamera();
            }
        }
        if ((dirtyFlags & 0x2080001L) != 0) {
            if (viewModel != null) {
                viewModelVideoIconBackground = viewModel.getVideoIconBackground();
            }
        }
        if ((dirtyFlags & 0x2010001L) != 0) {
            if (viewModel != null) {
                viewModelAudioOnlyVisibility = viewModel.getAudioOnlyVisibility();
            }
        }
        // Call status carries 0x100, which only fieldId 100 sets apart from the whole-model cases.
        if ((dirtyFlags & 0x2000101L) != 0) {
            if (viewModel != null) {
                viewModelCallStatus = viewModel.getCallStatus();
            }
        }
        if ((dirtyFlags & 0x2000041L) != 0) {
            if (viewModel != null) {
                viewModelRemoteVideoVisibility = viewModel.getRemoteVideoVisibility();
            }
        }
        if ((dirtyFlags & 0x2040001L) != 0) {
            if (viewModel != null) {
                viewModelVideoControlVisibility = viewModel.getVideoControlVisibility();
            }
        }
        if ((dirtyFlags & 0x2400001L) != 0) {
            if (viewModel != null) {
                viewModelMuteIconBackground = viewModel.getMuteButtonBackground();
            }
        }
        if ((dirtyFlags & 0x2008001L) != 0) {
            if (viewModel != null) {
                viewModelIsCallRunning = viewModel.isCallRunning();
            }
        }
        if ((dirtyFlags & 0x2000801L) != 0) {
            if (viewModel != null) {
                viewModelIsCallAlive = viewModel.isCallAlive();
            }
        }
        if ((dirtyFlags & 0x2000009L) != 0) {
            if (viewModel != null) {
                viewModelVideoHiddenVisibility = viewModel.getVideoHiddenVisibility();
            }
        }
        if ((dirtyFlags & 0x2020001L) != 0) {
            if (viewModel != null) {
                viewModelIsCallNotEnded = viewModel.isCallNotEnded();
            }
        }
        // Example: fieldId 534 sets 0x1000000, which 0x3000001 matches, so
        // getCallControlsVisibility is read again for btnMicrophone's visibility.
        if ((dirtyFlags & 0x3000001L) != 0) {
            if (viewModel != null) {
                viewModelCallControlsVisibility = viewModel.getCallControlsVisibility();
            }
        }
        if ((dirtyFlags & 0x2002001L) != 0) {
            if (viewModel != null) {
                viewModelIncomingCallVisibility = viewModel.getIncomingCallVisibility();
            }
        }
        if ((dirtyFlags & 0x2000021L) != 0) {
            if (viewModel != null) {
                viewModelLocalPreviewVisibility = viewModel.getLocalPreviewVisibility();
            }
        }
        if ((dirtyFlags & 0x2000011L) != 0) {
            if (viewModel != null) {
                viewModelChat = viewModel.getChat();
            }
        }
        if ((dirtyFlags & 0x2004001L) != 0) {
            if (viewModel != null) {
                viewModelSpeakerIconBackground = viewModel.getSpeakerIconBackground();
            }
        }
        if ((dirtyFlags & 0x2000081L) != 0) {
            if (viewModel != null) {
                viewModelCallStartTime = viewModel.getCallStartTime();
            }
        }
        if ((dirtyFlags & 0x2800001L) != 0) {
            if (viewModel != null) {
                viewModelIsCallActive = viewModel.isCallActive();
            }
        }
        if ((dirtyFlags & 0x2100001L) != 0) {
            if (viewModel != null) {
                viewModelIsCallConnected = viewModel.isCallConnected();
            }
        }
        if ((dirtyFlags & 0x2000401L) != 0) {
            if (viewModel != null) {
                viewModelStatusVisibility = viewModel.getStatusVisibility();
            }
        }
        if ((dirtyFlags & 0x2001001L) != 0) {
            if (viewModel != null) {
                viewModelCallIcon = viewModel.getCallIcon();
            }
        }
        if ((dirtyFlags & 0x2000201L) != 0) {
            if (viewModel != null) {
                viewModelIsCallStillOpen = viewModel.isCallStillOpen();
            }
        }
        if ((dirtyFlags & 0x2200001L) != 0) {
            if (viewModel != null) {
                viewModelVideoBarVisibility = viewModel.getVideoBarVisibility();
            }
        }
        // Listeners are copied from the handler's fields on bit 0x4 or a full refresh; with a null
        // handler all seven stay null.
        if ((dirtyFlags & 0x2000004L) != 0) {
            if (actionHandler != null) {
                actionHandlerVideoOffListener = actionHandler.videoClickListener;
                actionHandlerSpeakerListener = actionHandler.speakerClickListener;
                actionHandlerLocalVideoListener = actionHandler.cameraClickListener;
                actionHandlerSwitchCameraListener = actionHandler.switchCameraClickListener;
                actionHandlerDeclineCallListener = actionHandler.endCallClickListener;
                actionHandlerAcceptCallListener = actionHandler.acceptClickListener;
                actionHandlerMicrophoneListener = actionHandler.microphoneClickListener;
            }
        }

        // Write blocks reuse the read masks, so each view property is set only on passes where its
        // value was fetched above.
        if ((dirtyFlags & 0x2400001L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setButtonBackground(this.btnMicrophone, viewModelMuteIconBackground);
        }
        if ((dirtyFlags & 0x2800001L) != 0) {
            this.btnMicrophone.setEnabled(viewModelIsCallActive);
        }
        if ((dirtyFlags & 0x2000004L) != 0) {
            // Null listeners remove any previous click listener from these views.
            this.btnMicrophone.setOnClickListener(actionHandlerMicrophoneListener);
            this.btnSpeaker.setOnClickListener(actionHandlerSpeakerListener);
            this.btnSwitchCamera.setOnClickListener(actionHandlerSwitchCameraListener);
            this.btnVideoOff.setOnClickListener(actionHandlerVideoOffListener);
            this.fabAccept.setOnClickListener(actionHandlerAcceptCallListener);
            this.fabDecline.setOnClickListener(actionHandlerDeclineCallListener);
            this.videoViewLocal.setOnClickListener(actionHandlerLocalVideoListener);
        }
        if ((dirtyFlags & 0x3000001L) != 0) {
            this.btnMicrophone.setVisibility(viewModelCallControlsVisibility);
        }
        if ((dirtyFlags & 0x2004001L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setButtonBackground(this.btnSpeaker, viewModelSpeakerIconBackground);
        }
        if ((dirtyFlags & 0x2008001L) != 0) {
            this.btnSpeaker.setEnabled(viewModelIsCallRunning);
        }
        if ((dirtyFlags & 0x2010001L) != 0) {
            this.btnSpeaker.setVisibility(viewModelAudioOnlyVisibility);
        }
        if ((dirtyFlags & 0x2020001L) != 0) {
            this.btnSwitchCamera.setEnabled(viewModelIsCallNotEnded);
        }
        if ((dirtyFlags & 0x2040001L) != 0) {
            this.btnSwitchCamera.setVisibility(viewModelVideoControlVisibility);
        }
        if ((dirtyFlags & 0x2080001L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setButtonBackground(this.btnVideoOff, viewModelVideoIconBackground);
        }
        if ((dirtyFlags & 0x2100001L) != 0) {
            this.btnVideoOff.setEnabled(viewModelIsCallConnected);
        }
        if ((dirtyFlags & 0x2200001L) != 0) {
            this.btnVideoOff.setVisibility(viewModelVideoBarVisibility);
        }
        if ((dirtyFlags & 0x2000041L) != 0) {
            this.chronometer.setVisibility(viewModelRemoteVideoVisibility);
        }
        // Start time and status are separate blocks, so a status change alone leaves the
        // chronometer's base time untouched.
        if ((dirtyFlags & 0x2000081L) != 0) {
            this.chronometer.setBaseTime(viewModelCallStartTime);
        }
        if ((dirtyFlags & 0x2000101L) != 0) {
            this.chronometer.setStatus(viewModelCallStatus);
        }
        if ((dirtyFlags & 0x2000801L) != 0) {
            this.fabAccept.setEnabled(viewModelIsCallAlive);
        }
        if ((dirtyFlags & 0x2001001L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.fabAccept, viewModelCallIcon);
        }
        if ((dirtyFlags & 0x2002001L) != 0) {
            de.zennolin.messenger.databinding.DataBinder.bindVisibility(this.fabAccept, viewModelIncomingCallVisibility);
        }
        if ((dirtyFlags & 0x2000201L) != 0) {
            this.fabDecline.setEnabled(viewModelIsCallStillOpen);
        }
        if ((dirtyFlags & 0x2000401L) != 0) {
            de.zennolin.messenger.databinding.DataBinder.bindVisibility(this.fabDecline, viewModelStatusVisibility);
        }
        // Written only for 0x1 or a full refresh: tvName's text, the visibility of ivAvatar and
        // mediaContainer, and callerImageView's blur taken from canSwitchCamera.
        if ((dirtyFlags & 0x2000001L) != 0) {
            this.ivAvatar.setVisibility(viewModelLocalVideoVisibility);
            this.callerImageView.setBlur(viewModelCanSwitchCamera);
            this.mediaContainer.setVisibility(viewModelVideoLayerVisibility2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, viewModelCallTitle);
        }
        if ((dirtyFlags & 0x2000011L) != 0) {
            // The same chat value feeds both avatar views, so they change together.
            this.ivAvatar.setImageChatBinding(viewModelChat);
            this.callerImageView.setImageChatBinding(viewModelChat);
        }
        if ((dirtyFlags & 0x2000009L) != 0) {
            this.callerImageView.setVisibility(viewModelVideoHiddenVisibility);
        }
        if ((dirtyFlags & 0x2000021L) != 0) {
            this.tvName.setVisibility(viewModelLocalPreviewVisibility);
        }
        // Runs only on a full refresh: both renderers get fixed aspect-fit scaling, and only the
        // local one is marked as a media overlay.
        if ((dirtyFlags & 0x2000000L) != 0) {
            this.videoViewLocal.setScalingType(org.webrtc.RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            this.videoViewLocal.setVideoZOrderMediaOverlay(true);
            this.videoViewRemote.setScalingType(org.webrtc.RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            this.videoViewRemote.setVideoZOrderMediaOverlay(false);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids this layout does not declare; a value of the wrong type for a
        // known id fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (101 == variableId) {
            setViewModel((de.weldetia.zennolin.voip.model.CallViewModel) variable);
        } else if (732 == variableId) {
            setScalingType((org.webrtc.RendererCommon.ScalingType) variable);
        } else if (15 == variableId) {
            setActionHandler((de.weldetia.zennolin.voip.model.ActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
