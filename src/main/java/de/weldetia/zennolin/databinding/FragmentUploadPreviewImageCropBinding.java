/*
 * Declares the binding for the image crop screen: six view references (crop view, progress
 * indicator, two rotate buttons, apply and close) and no bindable variables. The inflate and bind
 * overloads route to ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * fragment_upload_preview_image_crop layout, and the default binding component is used when the
 * caller gives none.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.canhub.cropper.CropImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;

public abstract class FragmentUploadPreviewImageCropBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton btnApply;
    @NonNull
    public final MaterialButton btnClose;
    @NonNull
    public final CropImageView cropImageView;
    @NonNull
    public final CircularProgressIndicator progressbar;
    @NonNull
    public final MaterialButton rotateLeftButton;
    @NonNull
    public final MaterialButton rotateRightButton;

    @Deprecated
    @NonNull
    public static FragmentUploadPreviewImageCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates into root and attaches only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_upload_preview_image_crop
                , root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentUploadPreviewImageCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_upload_preview_image_crop
                , null, false, component);
    }

    public static FragmentUploadPreviewImageCropBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUploadPreviewImageCropBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result of ViewDataBinding.bind for this layout id, so the view should be the
        // root of that layout.
        return (FragmentUploadPreviewImageCropBinding) ViewDataBinding.bind(component, view, R.layout.fragment_upload_preview_image_crop);
    }

    @NonNull
    public static FragmentUploadPreviewImageCropBinding inflate(@NonNull LayoutInflater inflater) {
        // The shortest overload: default component, no parent, not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUploadPreviewImageCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's root and attach choice and adds only the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    protected FragmentUploadPreviewImageCropBinding(Object component, View root, int localFieldCount
            , MaterialButton btnApply, MaterialButton btnClose, CropImageView cropImageView
            , CircularProgressIndicator progressbar, MaterialButton rotateLeftButton
            , MaterialButton rotateRightButton) {
        // Stores all six views as given. The subclass passes 0 for localFieldCount because nothing
        // is observed.
        super(component, root, localFieldCount);
        this.btnApply = btnApply;
        this.btnClose = btnClose;
        this.cropImageView = cropImageView;
        this.progressbar = progressbar;
        this.rotateLeftButton = rotateLeftButton;
        this.rotateRightButton = rotateRightButton;
    }
}
