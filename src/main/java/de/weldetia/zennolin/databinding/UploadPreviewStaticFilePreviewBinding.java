/*
 * Declares the four views and the single bindable StaticPreviewUIModel of the static file preview
 * layout, with static factories that inflate or bind it. setStaticPreviewModel is left abstract
 * for a concrete binding, which passes the views to the protected constructor. inflate and
 * inflateWithRoot delegate to the deprecated component-taking variants with the default component,
 * and the getter returns the last model stored.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.media_handling.upload_preview.file_preview.StaticPreviewUIModel;

public abstract class UploadPreviewStaticFilePreviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView fileSizeText;
    @NonNull
    public final ImageView animatedImage;
    @NonNull
    public final ImageView placeholderImage;
    @NonNull
    public final SubsamplingScaleImageView previewView;

    @Bindable
    protected StaticPreviewUIModel staticPreviewModel;

    /**
     * Views are received in this parameter order; _localFieldCount is the number of observer slots
     * the concrete binding reserves.
     */
    protected UploadPreviewStaticFilePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                    TextView fileSizeTv, ImageView ivAnimated, ImageView ivPlaceholder, SubsamplingScaleImageView ssivPreview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fileSizeText = fileSizeTv;
        this.animatedImage = ivAnimated;
        this.placeholderImage = ivPlaceholder;
        this.previewView = ssivPreview;
    }

    public abstract void setStaticPreviewModel(@Nullable StaticPreviewUIModel staticPreviewModel);
    @Nullable
    public StaticPreviewUIModel getStaticPreviewModel() {
        return staticPreviewModel;
    }

    @NonNull
    public static UploadPreviewStaticFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static UploadPreviewStaticFilePreviewBinding inflateWithRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root at once; with a null root it
        // is only created.
        return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UploadPreviewStaticFilePreviewBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast assumes the binding created for upload_preview_static_file_preview is of this
        // type, and otherwise throws ClassCastException.
        return (UploadPreviewStaticFilePreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.upload_preview_static_file_preview, null, false, component);
    }
    @Deprecated
    @NonNull
    public static UploadPreviewStaticFilePreviewBinding inflateWithRootAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UploadPreviewStaticFilePreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.upload_preview_static_file_preview, root, attachToRoot, component);
    }

    /**
     * For a view already inflated from this layout, using the default binding component.
     */
    public static UploadPreviewStaticFilePreviewBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static UploadPreviewStaticFilePreviewBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (UploadPreviewStaticFilePreviewBinding)bind(component, view, R.layout.upload_preview_static_file_preview);
    }
}
