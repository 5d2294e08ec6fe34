/*
 * Declares the binding for the sticker gallery cell: one StickerImageView plus two bindable
 * variables, a StickerUIModel and an OnStickerModelSelectedListener. The inflate and bind
 * overloads all end in ViewDataBinding with R.layout.view_holder_sticker_gallery, and the
 * non-deprecated ones supply DataBindingUtil.getDefaultComponent(). The concrete subclass
 * implements both setters. The getters return the protected fields those setters write.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.sticker.model.OnStickerModelSelectedListener;
import de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel;
import de.weldetia.zennolin.chat.sticker.ui.view.StickerImageView;

public abstract class ViewHolderStickerGalleryBinding extends ViewDataBinding {
  @NonNull
  public final StickerImageView stickerImage;

  @Bindable
  protected OnStickerModelSelectedListener selectListener;

  @Bindable
  protected StickerUIModel uiModel;

  /**
   * Holds the single image view. The two variables start as null until their setters run.
   */
  protected ViewHolderStickerGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StickerImageView stickerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stickerImage = stickerImage;
  }

  /**
   * The implementation reads this listener only when the image is tapped, not during binding.
   */
  public abstract void setSelectListener(@Nullable OnStickerModelSelectedListener selectListener);

  @Nullable
  public OnStickerModelSelectedListener getSelectListener() {
    return selectListener;
  }

  /**
   * The implementation takes the sticker to display from this model through getSticker().
   */
  public abstract void setUiModel(@Nullable StickerUIModel uiModel);

  @Nullable
  public StickerUIModel getUiModel() {
    return uiModel;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until the
   * caller adds it.
   */
  @NonNull
  public static ViewHolderStickerGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewHolderStickerGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderStickerGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_sticker_gallery, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewHolderStickerGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_sticker_gallery, null, false, component);
  }

  /**
   * Binds to a view that is already inflated. The cast assumes the view came from this layout.
   */
  public static ViewHolderStickerGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderStickerGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderStickerGalleryBinding)ViewDataBinding.bind(component, view, R.layout.view_holder_sticker_gallery);
  }
}
