/*
 * Declares the typed view holder for the image editing screen of the upload preview. Each public
 * final field holds one view of the fragment_upload_preview_image_edit layout, except
 * textEditOverlay, which holds the binding of an included layout; all of them are set once through
 * the constructor. The static inflate and bind factories build an instance either by inflating
 * that layout or by attaching to a view already inflated from it. The model and action handler
 * live in protected fields that only the abstract setters change, so the getters return null until
 * the matching setter has run.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji2.emojipicker.EmojiPickerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import de.zennolin.messenger.media_handling.upload_preview.edit.EditActionHandler;
import de.zennolin.messenger.media_handling.upload_preview.edit.UploadPreviewEditModel;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@SuppressWarnings("unchecked")
public abstract class FragmentUploadPreviewImageEditBinding extends ViewDataBinding {
  @NonNull
  public final ColorSeekBar brushColorPicker;

  @NonNull
  public final Group brushThicknessButtons;

  @NonNull
  public final FloatingActionButton btnApply;

  @NonNull
  public final MaterialButton buttonUndo;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton cropMode;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final MaterialButton emojiMode;

  @NonNull
  public final EmojiPickerView emojiPicker;

  @NonNull
  public final ConstraintLayout emojiPickerBottomSheet;

  @NonNull
  public final CoordinatorLayout emojiPickerCoordinator;

  @NonNull
  public final Group groupModes;

  @NonNull
  public final Guideline guideTopMargin;

  @NonNull
  public final PhotoEditorView ivPhotoEditor;

  @NonNull
  public final MaterialButton mediumButton;

  @NonNull
  public final MaterialButton paintMode;

  /**
   * Unlike the other fields this is a binding rather than a view, so the model, handler and
   * lifecycle owner have to be forwarded to it explicitly by the subclass.
   */
  @NonNull
  public final TextEditOverlayUploadPreviewBinding textEditOverlay;

  @NonNull
  public final MaterialButton textMode;

  @NonNull
  public final MaterialButton thickButton;

  @NonNull
  public final MaterialButton thinButton;

  @Bindable
  protected UploadPreviewEditModel mModel;

  /**
   * Written by the subclass's setActionHandler and read when click listeners are bound.
   */
  @Bindable
  protected EditActionHandler mActionHandler;

  /**
   * Called only by a subclass after it has located every view; _localFieldCount tells the base
   * class how many observable objects this binding tracks.
   */
  protected FragmentUploadPreviewImageEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ColorSeekBar brushColorPicker, Group brushThicknessButtons,
      FloatingActionButton btnApply, MaterialButton buttonUndo, MaterialButton closeButton,
      MaterialButton confirmButton, ConstraintLayout container, MaterialButton cropMode,
      BottomSheetDragHandleView dragHandle, MaterialButton emojiMode, EmojiPickerView emojiPicker,
      ConstraintLayout emojiPickerBottomSheet, CoordinatorLayout emojiPickerCoordinator,
      Group groupModes, Guideline guideTopMargin, PhotoEditorView ivPhotoEditor,
      MaterialButton mediumButton, MaterialButton paintMode,
      TextEditOverlayUploadPreviewBinding textEditOverlay, MaterialButton textMode,
      MaterialButton thickButton, MaterialButton thinButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brushColorPicker = brushColorPicker;
    this.brushThicknessButtons = brushThicknessButtons;
    this.btnApply = btnApply;
    this.buttonUndo = buttonUndo;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.container = container;
    this.cropMode = cropMode;
    this.dragHandle = dragHandle;
    this.emojiMode = emojiMode;
    this.emojiPicker = emojiPicker;
    this.emojiPickerBottomSheet = emojiPickerBottomSheet;
    this.emojiPickerCoordinator = emojiPickerCoordinator;
    this.groupModes = groupModes;
    this.guideTopMargin = guideTopMargin;
    this.ivPhotoEditor = ivPhotoEditor;
    this.mediumButton = mediumButton;
    this.paintMode = paintMode;
    this.textEditOverlay = textEditOverlay;
    this.textMode = textMode;
    this.thickButton = thickButton;
    this.thinButton = thinButton;
  }

  public abstract void setModel(@Nullable UploadPreviewEditModel model);

  public abstract void setActionHandler(@Nullable EditActionHandler actionHandler);

  /**
   * Returns null until setModel has been called with a non-null model.
   */
  @Nullable
  public UploadPreviewEditModel getEditModel() {
    return mModel;
  }

  @Nullable
  public EditActionHandler getActionHandler() {
    return mActionHandler;
  }

  /**
   * Inflates without a parent, so the root is not attached anywhere and gets no layout params from
   * a parent; use the three-argument overload to inflate against a container.
   */
  @NonNull
  public static FragmentUploadPreviewImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUploadPreviewImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the inflated tree stays detached; the component
    // is handed on for custom binding adapters.
    return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_upload_preview_image_edit, null, false, component);
  }

  @NonNull
  public static FragmentUploadPreviewImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root at once; with false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUploadPreviewImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_upload_preview_image_edit, root, attachToRoot, component);
  }

  /**
   * The view must be the root of an already inflated fragment_upload_preview_image_edit layout,
   * otherwise no matching binding is produced.
   */
  public static FragmentUploadPreviewImageEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUploadPreviewImageEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind call returns a general ViewDataBinding, which is cast to this type.
    return (FragmentUploadPreviewImageEditBinding) ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_upload_preview_image_edit);
  }
}
