/*
 * Shows a static file in the upload preview. The model supplies the size text and a single
 * visibility that applies both to that text and to the placeholder image. setStaticPreviewModel
 * and the model's own change notices set bit 0 and request a rebind, and executeBindings then
 * copies the values onto the views. The two image views are mapped by id but never written here.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import de.zennolin.messenger.media_handling.upload_preview.file_preview.StaticPreviewUIModel;

/**
 * Bit 0: the model was replaced or changed; bit 1: full rebind. Binds the file's name and size
 * text and the placeholder's visibility.
 */
public class UploadPreviewStaticFilePreviewBindingImpl extends UploadPreviewStaticFilePreviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Maps the preview and animated image views, which have ids, to slots 3 and 4 of the bindings
    // array; slots 0 to 2 come from binding tags.
    sViewsWithIds.put(de.weldetia.zennolin.R.id.ssiv_preview, 3);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_animated, 4);
  }

  private long mDirtyFlags = -1L;

  public UploadPreviewStaticFilePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root, the placeholder, the size text and the two id-mapped image views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private UploadPreviewStaticFilePreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order in this call follows the superclass constructor: the size text comes from slot 2,
    // the animated image from 4, the placeholder from 1 and the scale view from 3.
    super(bindingComponent, root, 1
        , (TextView) bindings[2]
        , (ImageView) bindings[4]
        , (ImageView) bindings[1]
        , (SubsamplingScaleImageView) bindings[3]
        );
    ((View) bindings[0]).setTag(null);
    this.fileSizeText.setTag(null);
    this.placeholderImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The static preview model has no variable id here, so setVariable never accepts it and
    // callers must use setStaticPreviewModel.
    return false;
  }

  @Override
  public void setStaticPreviewModel(@Nullable StaticPreviewUIModel staticPreviewModel) {
    updateRegistration(0, staticPreviewModel);
    this.staticPreviewModel = staticPreviewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) {
      return false;
    }
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    StaticPreviewUIModel model = staticPreviewModel;
    // Either bit triggers the copy: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2 is
    // nonzero. A null model leaves the views as they were rather than clearing them.
    if ((dirtyFlags & 0x3L) != 0 && model != null) {
      this.fileSizeText.setText(model.getFileSizeText());
      // The same placeholder visibility drives the size text, so the text and the placeholder
      // appear or vanish together.
      this.fileSizeText.setVisibility(model.getPlaceholderVisibility());
      this.placeholderImage.setVisibility(model.getPlaceholderVisibility());
    }
  }
}
