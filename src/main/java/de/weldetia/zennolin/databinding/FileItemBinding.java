/*
 * Declares the views of the file_item layout and a bindable ListFileUIModel, leaving setUiModel to
 * the concrete subclass. Callers get an instance through the inflate and bind factories. Each of
 * these ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.file_item,
 * and the overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.media_handling.upload_preview.list.ListFileUIModel;

public abstract class FileItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final MaterialTextView durationText;

  @NonNull
  public final MaterialTextView fileNameText;

  /**
   * Written through setUiModel in the subclass and read back by getUiModel; it stays null until a
   * model is set.
   */
  @Bindable
  protected ListFileUIModel uiModel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView placeholderIcon;

  @NonNull
  public final View squareContainer;

  @NonNull
  public final ShapeableImageView thumbnail;

  /**
   * Parameter names differ from the fields: durationTv fills durationText, fileNameTv fills
   * fileNameText, parent fills rootLayout and placeholder fills placeholderIcon.
   */
  protected FileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkIcon, MaterialTextView durationTv, MaterialTextView fileNameTv,
      ConstraintLayout parent, AppCompatImageView placeholder, View squareContainer,
      ShapeableImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIcon = checkIcon;
    this.durationText = durationTv;
    this.fileNameText = fileNameTv;
    this.rootLayout = parent;
    this.placeholderIcon = placeholder;
    this.squareContainer = squareContainer;
    this.thumbnail = thumbnail;
  }

  /**
   * The implementation registers the model for change notices and schedules a rebind rather than
   * updating views at once.
   */
  public abstract void setUiModel(@Nullable ListFileUIModel uiModel);

  @Nullable
  public ListFileUIModel getUiModel() {
    return uiModel;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.file_item, root, attachToRoot, component);
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller places the returned root itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.file_item, null, false, component);
  }

  public static FileItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from file_item.
    return (FileItemBinding) ViewDataBinding.bind(component, view, R.layout.file_item);
  }
}
