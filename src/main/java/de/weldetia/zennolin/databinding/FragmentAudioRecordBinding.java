/*
 * Abstract binding for fragment_audio_record. It holds eight views: the record button, the
 * recording container, the play control, the seek bar, the two time texts, the send button and the
 * message input, plus a bindable RecordUIModel. A subclass implements setModel, and getModel reads
 * the mModel field directly. inflate and bind always use DataBindingUtil's default component.
 * There is no overload that inflates without a parent.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.media.RecordUIModel;

/**
 * Represents the bindings of the {@code fragment_audio_record.xml}: the audio recorder's record
 * button, its playback controls and times, bound to a {@link RecordUIModel}, and the message input.
 */
public abstract class FragmentAudioRecordBinding extends ViewDataBinding {

    @NonNull
    public final Button recordButton;

    @NonNull
    public final LinearLayout recordingContainer;

    @NonNull
    public final ImageButton playControlButton;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView maxText;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final EditText messageInput;

    @Bindable
    protected RecordUIModel mModel;

    /**
     * The views are matched by position, so a subclass must pass them in exactly this order.
     */
    protected FragmentAudioRecordBinding(Object bindingComponent, View root, int localFieldCount,
                                         Button recordButton, LinearLayout recordingContainer,
                                         ImageButton playControlButton, SeekBar seekBar, TextView progressText,
                                         TextView maxText, Button sendButton, EditText messageInput) {
        super(bindingComponent, root, localFieldCount);
        this.recordButton = recordButton;
        this.recordingContainer = recordingContainer;
        this.playControlButton = playControlButton;
        this.seekBar = seekBar;
        this.progressText = progressText;
        this.maxText = maxText;
        this.sendButton = sendButton;
        this.messageInput = messageInput;
    }

    /**
     * getModel reads mModel, so an implementation has to write that field for the getter to see
     * the new model.
     */
    public abstract void setModel(@Nullable RecordUIModel model);

    @Nullable
    public RecordUIModel getModel() {
        return mModel;
    }

    @NonNull
    public static FragmentAudioRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        // root and attachToRoot behave as in LayoutInflater.inflate; the component is always the
        // default one.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_audio_record, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAudioRecordBinding bind(@NonNull View view) {
        // The view must be the root of a fragment_audio_record layout; the result is cast to this
        // type.
        return (FragmentAudioRecordBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_audio_record);
    }
}
