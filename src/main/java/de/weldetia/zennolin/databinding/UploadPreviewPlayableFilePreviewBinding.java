/*
 * Declares the views and the two bindable models of the playable file preview layout, along with
 * static factories that inflate or bind that layout. A subclass such as
 * UploadPreviewPlayableFilePreviewBindingImpl implements the setters and fills the view fields
 * through the protected constructor. Callers obtain an instance through inflate, inflateWithRoot
 * or bind and then set the models, and the getters return whatever the setters last stored.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.zennolin.messenger.media_handling.upload_preview.file_preview.FilePreviewModel;
import de.zennolin.messenger.media_handling.upload_preview.file_preview.PlayablePreviewUIModel;

public abstract class UploadPreviewPlayableFilePreviewBinding extends ViewDataBinding {
    @NonNull
    public final View bottomGradient;
    @NonNull
    public final View bottomSpacing;
    @NonNull
    public final ImageView placeholderImage;
    @NonNull
    public final MaterialButton playButton;
    @NonNull
    public final PlayerControlView playerControls;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final CircularProgressIndicator bufferingProgress;
    @NonNull
    public final ConstraintLayout root;

    @Bindable
    protected FilePreviewModel filePreviewModel;
    @Bindable
    protected PlayablePreviewUIModel playablePreviewModel;

    /**
     * Views arrive already cast, in this parameter order; _localFieldCount is the number of
     * observer slots the subclass reserves, two in the Impl.
     */
    protected UploadPreviewPlayableFilePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                     View bottomGradient, View bottomSpacing, ImageView ivPlaceholder,
                                                     MaterialButton playButton, PlayerControlView playerControls, PlayerView playerView,
                                                     CircularProgressIndicator progressBarBuffering, ConstraintLayout rootConstraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomGradient = bottomGradient;
        this.bottomSpacing = bottomSpacing;
        this.placeholderImage = ivPlaceholder;
        this.playButton = playButton;
        this.playerControls = playerControls;
        this.playerView = playerView;
        this.bufferingProgress = progressBarBuffering;
        this.root = rootConstraintLayout;
    }

    /**
     * Abstract; the Impl stores the model, marks it dirty and requests a rebind.
     */
    public abstract void setFilePreviewModel(@Nullable FilePreviewModel filePreviewModel);
    public abstract void setPlayablePreviewModel(@Nullable PlayablePreviewUIModel playablePreviewModel);

    @Nullable
    public FilePreviewModel getFilePreviewModel() {
        return filePreviewModel;
    }
    @Nullable
    public PlayablePreviewUIModel getPlayablePreviewModel() {
        return playablePreviewModel;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root
     * view to a container.
     */
    @NonNull
    public static UploadPreviewPlayableFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the inflated view is added to root at once; with a null root it is
     * only created.
     */
    @NonNull
    public static UploadPreviewPlayableFilePreviewBinding inflateWithRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UploadPreviewPlayableFilePreviewBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast assumes the binding created for upload_preview_playable_file_preview extends
        // this class, and otherwise throws ClassCastException.
        return (UploadPreviewPlayableFilePreviewBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.upload_preview_playable_file_preview, null, false, component);
    }
    @Deprecated
    @NonNull
    public static UploadPreviewPlayableFilePreviewBinding inflateWithRootAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UploadPreviewPlayableFilePreviewBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.upload_preview_playable_file_preview, root, attachToRoot, component);
    }

    /**
     * For a view already inflated from this layout, using the default binding component.
     */
    public static UploadPreviewPlayableFilePreviewBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static UploadPreviewPlayableFilePreviewBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (UploadPreviewPlayableFilePreviewBinding)bind(component, view, de.weldetia.zennolin.R.layout.upload_preview_playable_file_preview);
    }
}
