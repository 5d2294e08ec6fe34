/*
 * Binds the audio recording page to a RecordUIModel. setModel registers the model as local field
 * 0, so any property change it reports reaches onFieldChange, sets dirty bit 0 and schedules a
 * rebind. executeBindings takes and clears the flags under the lock. When either bit is set and a
 * model is present, it copies the model's visibilities, enabled states, play icon, seek bar range
 * and texts onto the seven bound views. The message input is only looked up by id and is never
 * written here.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.media.RecordUIModel;

/**
 * Bit 0: the model was replaced or one of its properties changed; bit 1: full rebind.
 */
public class FragmentAudioRecordBindingImpl extends FragmentAudioRecordBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; the message input takes slot 8, after the
     * root in slot 0 and the seven bound views in slots 1 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.message_input, 8);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows the flags to bit 1.
     */
    private long mDirtyFlags = -1;

    public FragmentAudioRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root, the seven bound views and the message input.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentAudioRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 because the model is the only observed object.
        super(bindingComponent, root, 1, (Button) bindings[1], (LinearLayout) bindings[2],
                (ImageButton) bindings[3], (SeekBar) bindings[4], (TextView) bindings[5], (TextView) bindings[6],
                (Button) bindings[7], (EditText) bindings[8]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find the bound views.
        this.mboundView0.setTag(null);
        this.recordButton.setTag(null);
        this.recordingContainer.setTag(null);
        this.playControlButton.setTag(null);
        this.seekBar.setTag(null);
        this.progressText.setTag(null);
        this.maxText.setTag(null);
        this.sendButton.setTag(null);
        // Stores this binding on the root so a later lookup of the same view returns it instead of
        // building a new one.
        setRootTag(root);
        // Schedules the first full bind with the full-rebind bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        // Only the model's variable id is accepted; any other id returns false so the caller knows
        // the variable does not belong to this layout.
        if (536 == variableId) {
            setModel((RecordUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable RecordUIModel model) {
        // Drops the listener on the previous model and listens to the new one; with null it only
        // drops the old listener.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Tells observers of the binding itself that its model variable changed.
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // every property of the model (its BR ids: recording 693, wasRecording 929, playing 633,
        // the control icon 227, seekBarProgress 745, seekBarMax 743, ...) rebinds the views
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking a snapshot and clearing it under the lock means a change that arrives while
            // the views are being written sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordUIModel model = mModel;
        // The mask 3 covers the model bit and the full-rebind bit. With no model, nothing is reset
        // and the views keep their last values.
        if ((dirtyFlags & 3L) != 0 && model != null) {
            // For example, wasRecording true and recording false gives true, which enables the
            // seek bar and send button and shows the max text. While a recording is running the
            // value is false, so all three are disabled or hidden.
            boolean recorded = model.isWasRecording() && !model.isRecording();
            recordButton.setVisibility(model.getIdleVisibility());
            recordButton.setEnabled(model.isRecordButtonEnabled());
            recordingContainer.setVisibility(model.getRecordingVisibility());
            playControlButton.setImageResource(model.getPlayIconRes());
            playControlButton.setEnabled(model.isPlayControlButtonEnabled());
            // The max is set before the progress because SeekBar clamps the progress to its
            // current max. Going from max 10 to 60 with progress 30 would otherwise end at 10.
            seekBar.setMax(model.getSeekBarMax());
            seekBar.setProgress(model.getSeekBarProgress());
            seekBar.setEnabled(recorded);
            progressText.setText(model.getSeekBarProgressText());
            maxText.setText(model.getSeekBarMaxText());
            // GONE rather than INVISIBLE, so the hidden max text takes no space.
            maxText.setVisibility(recorded ? View.VISIBLE : View.GONE);
            sendButton.setEnabled(recorded);
        }
    }
}
