/*
 * Pushes a FilePreviewModel and a PlayablePreviewUIModel onto the playable preview's views: play
 * button, player view, controls, placeholder, bottom gradient and buffering indicator. Each model
 * sits in its own observer slot, 0 and 1, and its property callbacks turn field ids into dirty
 * bits. executeBindings snapshots and clears those bits, calls only the getters whose mask is hit,
 * then applies the values. Bit 0x4000, set by invalidateAll, is in every mask and forces a full
 * refresh.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.media_handling.upload_preview.file_preview.FilePreviewModel;
import de.zennolin.messenger.media_handling.upload_preview.file_preview.PlayablePreviewUIModel;

public class UploadPreviewPlayableFilePreviewBindingImpl extends UploadPreviewPlayableFilePreviewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(de.weldetia.zennolin.R.id.bottom_spacing, 7);
    }

    /**
     * Bits: 0x1 file model replaced, 0x2 playable model replaced, 0x4 one file-model property, 0x8
     * to 0x200 playable properties, 0x4000 full refresh; the -1 start value is overwritten by
     * invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public UploadPreviewPlayableFilePreviewBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Eight views are mapped, index 0 being the root ConstraintLayout.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 8, includedLayouts, viewIds));
    }

    private UploadPreviewPlayableFilePreviewBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The count of 2 reserves slot 0 for the file model and slot 1 for the playable model.
        super(_bindingComponent, _root, 2, (View) _bindings[3], (View) _bindings[7],
                (ImageView) _bindings[2], (MaterialButton) _bindings[4], (PlayerControlView) _bindings[5],
                (PlayerView) _bindings[1], (CircularProgressIndicator) _bindings[6], (ConstraintLayout) _bindings[0]);

        bottomGradient.setTag(null);
        placeholderImage.setTag(null);
        playButton.setTag(null);
        playerControls.setTag(null);
        playerView.setTag(null);
        bufferingProgress.setTag(null);
        root.setTag(null);

        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Replaces any pending bits with 0x4000 alone, which loses nothing because 0x4000 is
            // in every mask.
            dirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in the two setters.
        switch (localFieldId) {
            case 0:
                return onFilePreviewChanged((FilePreviewModel) object, fieldId);
            case 1:
                return onPlayablePreviewChanged((PlayablePreviewUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onFilePreviewChanged(FilePreviewModel model, int fieldId) {
        // Field id 0 is the whole-object notification, handled like replacing the model.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 518) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onPlayablePreviewChanged(PlayablePreviewUIModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 630) {
            synchronized (this) {
                dirtyFlags |= 0x2b8L;
            }
            return true;
        } else if (fieldId == 632) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 631) {
            synchronized (this) {
                dirtyFlags |= 0x188L;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized (this) {
                dirtyFlags |= 0x18L;
            }
            return true;
        } else if (fieldId == 620) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 629) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 622) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 625) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 624) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 657) {
            // 0x280 refreshes both the gradient and the buffering indicator.
            synchronized (this) {
                dirtyFlags |= 0x280L;
            }
            return true;
        } else if (fieldId == 665) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 633) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 284) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFilePreviewModel(@Nullable FilePreviewModel model) {
        // Moves slot 0 to the new model; bit 0x1 sits only in the 0x4005 mask, so a new file model
        // recomputes only the padding.
        updateRegistration(0, model);
        this.filePreviewModel = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(647);
        super.requestRebind();
    }

    @Override
    public void setPlayablePreviewModel(@Nullable PlayablePreviewUIModel model) {
        // Slot 1; bit 0x2 is in every playable mask, so a new playable model refreshes all views
        // it drives.
        updateRegistration(1, model);
        this.playablePreviewModel = model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 647 and 890 are the ids the setters announce; any other id is rejected with false.
        if (647 == variableId) {
            setFilePreviewModel((FilePreviewModel) variable);
        } else if (890 == variableId) {
            setPlayablePreviewModel((PlayablePreviewUIModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving during the pass mark the next
            // pass instead of being wiped.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilePreviewModel previewModel = this.filePreviewModel;
        // Defaults used when a mask hits but the model is null: 0 for the text id, padding and
        // visibilities (0 is View.VISIBLE), null listeners, and false, which disables the
        // controls.
        boolean bufferingEnabled = false;
        int buttonTextId = 0, previewRatio = 0, bottomGradientVisibility = 0,
                visibilityOnError = 0, visibilityPlaceholder = 0,
                visibilityPlayButton = 0, visibilityBuffering = 0;
        android.view.View.OnClickListener videoClickListener = null, playbackClickListener = null;
        PlayablePreviewUIModel playableModel = this.playablePreviewModel;

        if ((dirty & 0x4005L) != 0 && previewModel != null) {
            previewRatio = previewModel.getPreviewRatio();
        }
        // 0x7ffa leaves out 0x1 and 0x4, so a change to the file model alone skips every playable
        // getter.
        if ((dirty & 0x7ffaL) != 0) {
            if ((dirty & 0x4042L) != 0 && playableModel != null) {
                buttonTextId = playableModel.getButtonTextId();
            }
            if ((dirty & 0x6002L) != 0 && playableModel != null) {
                playableModel.getPlayer();
            }
            if ((dirty & 0x4002L) != 0 && playableModel != null) {
                videoClickListener = playableModel.getVideoClickListener();
                playbackClickListener = playableModel.getPlaybackClickListener();
            }
            if ((dirty & 0x4802L) != 0 && playableModel != null) {
                playableModel.getDuration();
            }
            if ((dirty & 0x5002L) != 0 && playableModel != null) {
                playableModel.getPosition();
            }
            if ((dirty & 0x4012L) != 0 && playableModel != null) {
                visibilityPlaceholder = playableModel.getPlaceholderVisibility();
            }
            if ((dirty & 0x4022L) != 0 && playableModel != null) {
                visibilityPlayButton = playableModel.getPlayButtonVisibility();
            }
            if ((dirty & 0x4202L) != 0 && playableModel != null) {
                visibilityBuffering = playableModel.getBufferingVisibility();
            }
            if ((dirty & 0x4402L) != 0 && playableModel != null) {
                playableModel.getBufferedPosition();
            }
            if ((dirty & 0x400aL) != 0 && playableModel != null) {
                visibilityOnError = playableModel.getVisibilityOnError();
            }
            if ((dirty & 0x4102L) != 0 && playableModel != null) {
                bufferingEnabled = playableModel.isBufferingEnabled();
            }
            if ((dirty & 0x4082L) != 0 && playableModel != null) {
                bottomGradientVisibility = playableModel.getBottomGradientVisibility();
            }
        }

        // The play button and the controls share one visibility value.
        if ((dirty & 0x4022L) != 0) {
            playButton.setVisibility(visibilityPlayButton);
            playerControls.setVisibility(visibilityPlayButton);
        }
        // The placeholder and the player view share the playback listener; only the play button
        // gets the video listener.
        if ((dirty & 0x4002L) != 0) {
            placeholderImage.setOnClickListener(playbackClickListener);
            playButton.setOnClickListener(videoClickListener);
            playerView.setOnClickListener(playbackClickListener);
        }
        if ((dirty & 0x4012L) != 0) {
            placeholderImage.setVisibility(visibilityPlaceholder);
        }
        if ((dirty & 0x4042L) != 0) {
            Databinder.setButtonText(playButton, buttonTextId);
        }
        if ((dirty & 0x4082L) != 0) {
            bottomGradient.setVisibility(bottomGradientVisibility);
        }
        if ((dirty & 0x4005L) != 0) {
            // The preview ratio from the file model becomes the controls' bottom padding.
            ViewBindingAdapter.setPaddingBottom(playerControls, previewRatio);
        }
        if ((dirty & 0x4102L) != 0) {
            // isBufferingEnabled decides whether the controls are enabled.
            playerControls.setEnabled(bufferingEnabled);
        }
        if ((dirty & 0x400aL) != 0) {
            // Bit 0x8, set by fields 630, 631, 632, 59 and 284, drives the player view's
            // visibility through getVisibilityOnError.
            playerView.setVisibility(visibilityOnError);
        }
        if ((dirty & 0x4202L) != 0) {
            bufferingProgress.setVisibility(visibilityBuffering);
        }
    }
}
