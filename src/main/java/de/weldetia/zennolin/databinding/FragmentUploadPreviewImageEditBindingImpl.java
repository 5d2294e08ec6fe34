/*
 * Binds an UploadPreviewEditModel and an EditActionHandler to the views of the editing screen
 * through a bit set of dirty flags. Setters and observed model property changes set bits in
 * mDirtyFlags and request a rebind; executeBindings then takes and clears the bits under a lock,
 * reads only the model values whose bits are set, and pushes them into visibility, enabled state,
 * seek bar color and click listeners. The included text edit overlay is a contained binding that
 * gets the same model, handler and lifecycle owner and is rebound at the end of each pass. A
 * listener on the color seek bar writes the chosen color back into the model, giving the brush
 * color a two-way binding.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.media_handling.upload_preview.edit.EditActionHandler;
import de.zennolin.messenger.media_handling.upload_preview.edit.EditMode;
import de.zennolin.messenger.media_handling.upload_preview.edit.UploadPreviewEditModel;

public class FragmentUploadPreviewImageEditBindingImpl extends FragmentUploadPreviewImageEditBinding {

  /**
   * Slot 0, the root container, includes the text edit overlay layout, whose binding is placed in
   * slot 17 of the bindings array.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Views reached by id alone, in slots 18 to 21; their tags are not cleared in the constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  // writes the color picked on the seek bar back into the model
  private InverseBindingListener brushColorPickerColorAttrChanged = new InverseBindingListener() {
      // Called by the seek bar when its color changes; it is attached in executeBindings only on a
      // full pass.
      @Override
      public void onChange() {
          int callbackArg_0 = DataBinder.getColorSeekBarColor(brushColorPicker);
          // localize variables for thread safety
          UploadPreviewEditModel editModel = mModel;
          // editModel != null
          boolean editModelJavaLangObjectNull = false;



          // Without a model the picked color is dropped, because nothing else stores it.
          editModelJavaLangObjectNull = (editModel) != (null);
          if (editModelJavaLangObjectNull) {




              editModel.setBrushColor(callbackArg_0);
          }
      }
  };

  static {
    // 22 slots cover the 17 tagged views (0 to 16), the overlay (17) and the four id-only views
    // (18 to 21).
    sIncludes = new ViewDataBinding.IncludedLayouts(22);
    sIncludes.setIncludes(0, 
            new String[] {"text_edit_overlay_upload_preview"},
            new int[] {17},
            new int[] {de.weldetia.zennolin.R.layout.text_edit_overlay_upload_preview});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_photo_editor, 18);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.emoji_picker_bottom_sheet, 19);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.emoji_picker, 20);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.guide_top_margin, 21);
  }

  public FragmentUploadPreviewImageEditBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the layout once and fills a 22-entry array by tag and id, which the
    // private constructor then casts into the fields.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private FragmentUploadPreviewImageEditBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 2 is the number of observed local fields, slot 0 for the model and slot 1 for the
    // overlay, matching the cases in onFieldChange. Each array index must match the view's slot in
    // the layout mapping, so reordering these casts would bind fields to the wrong views.
    super(bindingComponent, root, 2
        , (com.rtugeek.android.colorseekbar.ColorSeekBar) bindings[8]
        , (androidx.constraintlayout.widget.Group) bindings[1]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
        , (com.google.android.material.button.MaterialButton) bindings[7]
        , (com.google.android.material.button.MaterialButton) bindings[15]
        , (com.google.android.material.button.MaterialButton) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.google.android.material.button.MaterialButton) bindings[13]
        , (com.google.android.material.bottomsheet.BottomSheetDragHandleView) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[12]
        , (androidx.emoji2.emojipicker.EmojiPickerView) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
        , (androidx.constraintlayout.widget.Group) bindings[10]
        , (androidx.constraintlayout.widget.Guideline) bindings[21]
        , (ja.burhanrashid52.photoeditor.PhotoEditorView) bindings[18]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[14]
        , (de.weldetia.zennolin.databinding.TextEditOverlayUploadPreviewBinding) bindings[17]
        , (com.google.android.material.button.MaterialButton) bindings[11]
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[2]
        );
    // Clears the tags that mapBindings used to find the views.
    this.brushColorPicker.setTag(null);
    this.brushThicknessButtons.setTag(null);
    this.btnApply.setTag(null);
    this.buttonUndo.setTag(null);
    this.closeButton.setTag(null);
    this.confirmButton.setTag(null);
    this.container.setTag(null);
    this.cropMode.setTag(null);
    this.dragHandle.setTag(null);
    this.emojiMode.setTag(null);
    this.emojiPickerCoordinator.setTag(null);
    this.groupModes.setTag(null);
    this.mediumButton.setTag(null);
    this.paintMode.setTag(null);
    // Links the overlay to this binding so that its rebind requests are handled by this one.
    this.setContainedBinding(this.textEditOverlay);
    this.textMode.setTag(null);
    this.thickButton.setTag(null);
    this.thinButton.setTag(null);
    setRootTag(root);
    // Starts from the all-bindings flag so the first pass sets every view and attaches the color
    // listener.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // The flags are read under the same lock the setters use; the overlay's pending state counts
    // too, because it is rebound as part of this binding.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (textEditOverlay.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing is enough, since 0x2000 is part of every mask tested in
        // executeBindings and so refreshes everything.
        mDirtyFlags = 0x2000L;
    }
    textEditOverlay.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration; returning true tells the base class
    // that a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onModelChanged((UploadPreviewEditModel) object, fieldId);
      case 1 :
        return onTextEditOverlayChanged((de.weldetia.zennolin.databinding.TextEditOverlayUploadPreviewBinding) object, fieldId);
    }
    return false;
  }
  /**
   * fieldId 0 means the whole object may have changed, so it sets the model flag 0x1, which every
   * model mask includes; other ids set the flag of one property. Example: id 240 ORs in 0xec8,
   * that is flags 3, 6, 7, 9, 10 and 11, so mode, undo visibility, seek bar visibility, confirm,
   * apply and crop values are all read again.
   */
  private boolean onModelChanged(UploadPreviewEditModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 240) {
      synchronized(this) {
          mDirtyFlags |= 0xec8L;
      }
      return true;
    }
    else if (fieldId == 83) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 361) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 891) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 156) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 85) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 163) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 537) {
      synchronized(this) {
          mDirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == 181) {
      synchronized(this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 180) {
      synchronized(this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    // Unknown ids return false, so they schedule no rebind.
    return false;
  }
  private boolean onTextEditOverlayChanged(TextEditOverlayUploadPreviewBinding TextEditOverlay, int fieldId) {
    // Only a whole-object change of the overlay is recorded, as flag 1.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable UploadPreviewEditModel Model) {
    // Registering in slot 0 drops the listener on the previous model and listens to the new one,
    // so later property changes arrive through onModelChanged.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      // Flag 0x1 is part of every model mask, so the next pass reads every model value again and
      // forwards the model to the overlay.
      mDirtyFlags |= 0x1L;
    }
    // 890 is the same id that setVariable accepts for the model.
    notifyPropertyChanged(890);
    super.requestRebind();
  }
  @Override
  public void setActionHandler(@Nullable EditActionHandler ActionHandler) {
    // The handler is not registered for observation, so listeners it hands out later are picked up
    // only when this setter or invalidateAll runs again.
    this.mActionHandler = ActionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The overlay gets the same owner, so any lifecycle-aware bindings inside it follow the same
    // lifecycle.
    this.textEditOverlay.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (890 == variableId) {
      setModel((UploadPreviewEditModel) variable);
    }
    else if (15 == variableId) {
      setActionHandler((EditActionHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags in one locked step means a setter that runs during this pass
    // sets fresh bits and schedules another pass, so its change is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Locals keep the pass consistent if a setter replaces the fields meanwhile.
    UploadPreviewEditModel model = mModel;
    EditActionHandler actionHandler = mActionHandler;
    // These defaults stay when the model is null; 0 equals View.VISIBLE, so the views given to
    // setVisibility are then shown.
    int undoButtonVisibilityInt = 0;
    boolean isUndoButtonEnabled = false;
    int cropModeInt = 0;
    int dragHandleVisibilityInt = 0;
    int confirmButtonVisibilityInt = 0;
    int brushColorModel = 0;
    EditMode mode = null;
    boolean modeIsDrawingMode = false;
    boolean modeIsEmojiMode = false;
    int seekBarVisibilityInt = 0;
    int applyButtonVisibilityInt = 0;
    View.OnClickListener applyClickListener = null;
    View.OnClickListener modeClickListener = null;
    View.OnClickListener thicknessClickListener = null;

    // 0x3ff9 is every flag except 1 and 2, so model reads are skipped when only the handler or the
    // overlay changed.
    if ((dirtyFlags & 0x3ff9L) != 0) {
        // Each read runs when its own property flag, the model flag or the full-pass flag is set;
        // for example 0x2041 combines 0x2000, 0x40 for undo visibility and 0x1 for the model.
        if ((dirtyFlags & 0x2041L) != 0) {
                if (model != null) {
                    // read model.undoButtonVisibility
                    undoButtonVisibilityInt = model.getUndoVisibility();
                }
        }
        if ((dirtyFlags & 0x2021L) != 0) {
                if (model != null) {
                    // read model.isUndoButtonEnabled
                    isUndoButtonEnabled = model.getHasEdits();
                }
        }
        if ((dirtyFlags & 0x2801L) != 0) {
                if (model != null) {
                    // read model.cropMode
                    cropModeInt = model.getCropVisibility();
                }
        }
        if ((dirtyFlags & 0x2011L) != 0) {
                if (model != null) {
                    // read model.dragHandleVisibility
                    dragHandleVisibilityInt = model.getBottomSheetDragHandle();
                }
        }
        if ((dirtyFlags & 0x2201L) != 0) {
                if (model != null) {
                    // read model.confirmButtonVisibility
                    confirmButtonVisibilityInt = model.getConfirmVisibility();
                }
        }
        if ((dirtyFlags & 0x2101L) != 0) {
                if (model != null) {
                    // read model.brushColor
                    brushColorModel = model.getBrushColor();
                }
        }
        if ((dirtyFlags & 0x2009L) != 0) {
                if (model != null) {
                    // read model.mode
                    mode = model.getEditMode();
                }
                // With no model, mode stays null and both comparisons are false.
                modeIsDrawingMode = mode == EditMode.DRAWING;
                modeIsEmojiMode = mode == EditMode.EMOJI;
        }
        if ((dirtyFlags & 0x2081L) != 0) {
                if (model != null) {
                    // read model.seekBarVisibility
                    seekBarVisibilityInt = model.getColorPickerVisibility();
                }
        }
        // The value from getModesVisibility is applied alike to the apply button, the close button
        // and the modes group.
        if ((dirtyFlags & 0x2401L) != 0) {
                if (model != null) {
                    // read model.applyButtonVisibility
                    applyButtonVisibilityInt = model.getModesVisibility();
                }
        }
    }
    // All three listeners stay null when no handler is set, which clears any earlier click
    // listeners in the apply step below.
    if ((dirtyFlags & 0x2004L) != 0) {
            if (actionHandler != null) {
                applyClickListener = actionHandler.getApplyClickListener();
                modeClickListener = actionHandler.getModeClickListener();
                thicknessClickListener = actionHandler.getSizeClickListener();
            }
    }
    if ((dirtyFlags & 0x2081L) != 0) {
            this.brushColorPicker.setVisibility(seekBarVisibilityInt);
    }
    if ((dirtyFlags & 0x2101L) != 0) {
            DataBinder.bindColorSeekBarColor(this.brushColorPicker, brushColorModel);
    }
    // The inverse listener is attached only on a full pass, not on each color update, so repeated
    // color changes do not attach it again.
    if ((dirtyFlags & 0x2000L) != 0) {
            DataBinder.bindColorSeekBarColorAttrChanged(this.brushColorPicker, brushColorPickerColorAttrChanged);
    }
    // Thickness buttons follow drawing mode and the emoji picker follows emoji mode, both computed
    // from the same mode read.
    if ((dirtyFlags & 0x2009L) != 0) {
            Databinder.setVisible(this.brushThicknessButtons, modeIsDrawingMode);
            Databinder.setVisible(this.emojiPickerCoordinator, modeIsEmojiMode);
    }
    if ((dirtyFlags & 0x2004L) != 0) {
            this.btnApply.setOnClickListener(applyClickListener);
            this.cropMode.setOnClickListener(modeClickListener);
            this.emojiMode.setOnClickListener(modeClickListener);
            this.mediumButton.setOnClickListener(thicknessClickListener);
            this.paintMode.setOnClickListener(modeClickListener);
            // The overlay gets the handler here and the model further down, so it shares both with
            // this screen.
            this.textEditOverlay.setActionHandler(actionHandler);
            this.textMode.setOnClickListener(modeClickListener);
            this.thickButton.setOnClickListener(thicknessClickListener);
            this.thinButton.setOnClickListener(thicknessClickListener);
    }
    if ((dirtyFlags & 0x2401L) != 0) {
            DataBinder.bindVisibility(this.btnApply, applyButtonVisibilityInt);
            this.closeButton.setVisibility(applyButtonVisibilityInt);
            this.groupModes.setVisibility(applyButtonVisibilityInt);
    }
    if ((dirtyFlags & 0x2021L) != 0) {
            this.buttonUndo.setEnabled(isUndoButtonEnabled);
    }
    if ((dirtyFlags & 0x2041L) != 0) {
            this.buttonUndo.setVisibility(undoButtonVisibilityInt);
    }
    if ((dirtyFlags & 0x2201L) != 0) {
            this.confirmButton.setVisibility(confirmButtonVisibilityInt);
    }
    if ((dirtyFlags & 0x2801L) != 0) {
            this.cropMode.setVisibility(cropModeInt);
    }
    if ((dirtyFlags & 0x2011L) != 0) {
            Databinder.bindImageResource(this.dragHandle, dragHandleVisibilityInt);
    }
    // Only the model flag or a full pass forwards the model; a change of a single model property
    // does not forward it again.
    if ((dirtyFlags & 0x2001L) != 0) {
            this.textEditOverlay.setModel(model);
    }
    // Runs the overlay's pending bindings in this same pass, after it has received the current
    // model and handler.
    ViewDataBinding.executeBindingsOn(textEditOverlay);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): textEditOverlay
      flag 2 (0x4L): actionHandler
      flag 3 (0x8L): model.mode
      flag 4 (0x10L): model.dragHandleVisibility
      flag 5 (0x20L): model.isUndoButtonEnabled
      flag 6 (0x40L): model.undoButtonVisibility
      flag 7 (0x80L): model.seekBarVisibility
      flag 8 (0x100L): model.brushColor
      flag 9 (0x200L): model.confirmButtonVisibility
      flag 10 (0x400L): model.applyButtonVisibility
      flag 11 (0x800L): model.cropMode
      flag 12 (0x1000L): model.isEmojiOverlayVisible
      flag 13 (0x2000L): all bindings
    flag mapping end*/
}
