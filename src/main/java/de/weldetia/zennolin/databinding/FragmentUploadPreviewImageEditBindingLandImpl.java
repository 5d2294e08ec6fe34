/*
 * Binds the landscape image-edit screen of the upload preview to an UploadPreviewEditModel and an
 * EditActionHandler, using a set of dirty-flag bits to track which views need updating. Setters
 * and model change callbacks only set bits and request a rebind. executeBindings later takes and
 * clears the bits under the object lock, reads only the model getters whose bits are set, and
 * pushes those values into the views. The included text edit overlay binding receives the same
 * model and handler and is rebound at the end of each pass, while the color seek bar writes its
 * value back into the model through an inverse listener.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.media_handling.upload_preview.edit.EditActionHandler;
import de.zennolin.messenger.media_handling.upload_preview.edit.EditMode;
import de.zennolin.messenger.media_handling.upload_preview.edit.UploadPreviewEditModel;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public class FragmentUploadPreviewImageEditBindingLandImpl extends FragmentUploadPreviewImageEditBinding {

    /**
     * Describes the one included layout: slot 0, the root, contains the text edit overlay, whose
     * binding is stored at slot 17 of the 22-slot array.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts;
    /**
     * Views that carry an id but no binding expression are mapped to slots 18 to 21, so the
     * constructor can hand them to the superclass.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    // inverse binding
    private InverseBindingListener inverseBindingListener = new InverseBindingListener(){
        @Override
        public void onChange() {
            // Inverse of model.getBrushColor()
            //         is model.setSelectedPaintColor((int) callbackArg_0)
            int a1 = DataBinder.getColorSeekBarColor(brushColorPicker);
            // localize variables for thread safety
            // model
            UploadPreviewEditModel model = FragmentUploadPreviewImageEditBindingLandImpl.this.mModel;
            // model != null
            if(model != null) {
                // model.setSelectedPaintColor((int) callbackArg_0)
                model.setBrushColor(a1);
            }
        }
    };
    /**
     * One bit per bound value plus 0x2000 for a full rebind: 0x1 model replaced, 0x2 overlay
     * changed, 0x4 action handler, 0x8 edit mode, 0x10 drag handle, 0x20 has-edits, 0x40 undo
     * visibility, 0x80 color picker visibility, 0x100 brush color, 0x200 confirm visibility, 0x400
     * modes visibility, 0x800 crop visibility. Starts at -1, all bits set, until the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    static {
        // 22 slots in all: root at 0, bound views at 1 to 16, the overlay binding at 17, and
        // id-only views at 18 to 21.
        includedLayouts = new IncludedLayouts(22);
        includedLayouts.setIncludes(0, new String[] {"text_edit_overlay_upload_preview"}, new int[] {17}, new int[] {de.weldetia.zennolin.R.layout.text_edit_overlay_upload_preview});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(de.weldetia.zennolin.R.id.iv_photo_editor, 18);
        viewsWithIds.put(de.weldetia.zennolin.R.id.emoji_picker_bottom_sheet, 19);
        viewsWithIds.put(de.weldetia.zennolin.R.id.emoji_picker, 20);
        viewsWithIds.put(de.weldetia.zennolin.R.id.guide_top_margin, 21);
    }
    
    public FragmentUploadPreviewImageEditBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the slot array by tag and id; the private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, includedLayouts, viewsWithIds));
    }
    private FragmentUploadPreviewImageEditBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 observes the model and slot 1 the overlay binding, matching
        // the cases in onFieldChange. Arguments follow the superclass parameter order, not slot
        // numbers; for example slot 8 is the brush color picker and slot 1 the brush thickness
        // group.
        super(bindingComponent, root, 2
            , (ColorSeekBar) bindings[8]
            , (Group) bindings[1]
            , (FloatingActionButton) bindings[16]
            , (MaterialButton) bindings[7]
            , (MaterialButton) bindings[15]
            , (MaterialButton) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (MaterialButton) bindings[13]
            , (BottomSheetDragHandleView) bindings[6]
            , (MaterialButton) bindings[12]
            , (EmojiPickerView) bindings[20]
            , (ConstraintLayout) bindings[19]
            , (CoordinatorLayout) bindings[5]
            , (Group) bindings[10]
            , (Guideline) bindings[21]
            , (PhotoEditorView) bindings[18]
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[14]
            , (TextEditOverlayUploadPreviewBinding) bindings[17]
            , (MaterialButton) bindings[11]
            , (MaterialButton) bindings[2]
            , (MaterialButton) bindings[4]
            );
        // Tags served only to locate views during mapping, so they are cleared once each view is
        // in its field.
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
        // Slot 17 holds a binding rather than a view, so it is linked as a contained binding
        // instead of having a tag cleared.
        setContainedBinding(this.textEditOverlay);
        this.textMode.setTag(null);
        this.thickButton.setTag(null);
        this.thinButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // invalidate target to run binder in next rebind
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // 8192 is 0x2000, a bit included in every mask in executeBindings, so the next pass
        // recomputes every value, rebinds every view and reattaches the inverse listener.
        // Assigning rather than OR-ing drops any partial bits, which the full rebind already
        // covers.
        synchronized(this) {
                dirtyFlags = 8192;
        }
        // The overlay keeps its own flags, so it must be invalidated as well or its views would
        // keep old values.
        textEditOverlay.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Dirty bits in either this binding or the overlay count as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (textEditOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the overlay observes with the same lifecycle as this binding.
        textEditOverlay.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 890 selects the model and 15 the action handler; any other id leaves both untouched and
        // returns false.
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
    public void setModel(@Nullable UploadPreviewEditModel UiModel) {
        // Moves the slot 0 observation to the new model, or to none if null, so its property
        // changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, UiModel);
        this.mModel = UiModel;
        synchronized(this) {
            // Bit 0x1 is in every model-derived mask, so replacing the model refreshes every
            // model-driven view and hands the model to the overlay.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable EditActionHandler ActionHandler) {
        // The handler is not observed; only replacing it rebinds the click listeners and the
        // overlay handler, under bit 0x4.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number: 0 for the model, 1 for the overlay. Returning true
        // tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onUiModelChanged((UploadPreviewEditModel) object, fieldId);
            case 1 :
                return onTextEditOverlayChanged((TextEditOverlayUploadPreviewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onUiModelChanged(UploadPreviewEditModel UiModel, int fieldId) {
        // fieldId 0 stands for a change to all properties, so it gets the same bit as a new model.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 240) {
            synchronized(this) {
                    // 0xec8 sets bits 0x8, 0x40, 0x80, 0x200, 0x400 and 0x800, so this one
                    // property change refreshes the edit mode together with the undo, color
                    // picker, confirm, modes and crop visibilities.
                    dirtyFlags |= 0xec8L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 361) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 891) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 156) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 163) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 537) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 181) {
            // Properties 181 and 180 share bit 0x800, so either one refreshes the crop mode
            // visibility.
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 180) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        // Unknown property ids return false and cause no rebind.
        return false;
    }
    private boolean onTextEditOverlayChanged(TextEditOverlayUploadPreviewBinding TextEditOverlay, int fieldId) {
        // Only fieldId 0 on the overlay is recorded here; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // ViewModel model
        UploadPreviewEditModel model = this.mModel;
        // EditActionHandler actionHandler
        EditActionHandler actionHandler = this.mActionHandler;
        // These defaults apply when the model is null: visibilities 0, which is View.VISIBLE,
        // flags false and color 0.
        int undoVisibility = 0;
        boolean undoEnabled = false;
        int drawingModeVisibility = 0;
        int dragHandleState = 0;
        int confirmButtonVisibility = 0;
        int selectedPaintColor = 0;
        // mode == EditMode.DRAWING
        boolean modeDrawing = false;
        // mode == EditMode.EMOJI
        boolean modeEmoji = false;
        int colorPickerVisibility = 0;
        int modeButtonVisibility = 0;
        // actionHandler::getApplyClickListener
        View.OnClickListener actionHandlerGetApplyClickClickListener = null;
        // actionHandler::getModeClickListener
        View.OnClickListener actionHandlerGetModeClickClickListener = null;
        // actionHandler::getSizeClickListener
        View.OnClickListener actionHandlerGetSizeClickClickListener = null;

        // 0x3ff9 covers every bit any model-derived value depends on. Example: a change to
        // property 83 sets 0x10, which passes this test and the 0x2011 test below, so only
        // getBottomSheetDragHandle is read and only the drag handle image is rebound.
        if ((dirtyFlags & 0x3ff9L) != 0) {
            if ((dirtyFlags & 0x2041L) != 0 && model != null) {
                undoVisibility = model.getUndoVisibility();
            }
            if ((dirtyFlags & 0x2021L) != 0 && model != null) {
                undoEnabled = model.getHasEdits();
            }
            if ((dirtyFlags & 0x2801L) != 0 && model != null) {
                drawingModeVisibility = model.getCropVisibility();
            }
            if ((dirtyFlags & 0x2011L) != 0 && model != null) {
                dragHandleState = model.getBottomSheetDragHandle();
            }
            if ((dirtyFlags & 0x2201L) != 0 && model != null) {
                confirmButtonVisibility = model.getConfirmVisibility();
            }
            if ((dirtyFlags & 0x2101L) != 0 && model != null) {
                selectedPaintColor = model.getBrushColor();
            }
            // The mode is compared even with no model; a null mode leaves both flags false, which
            // hides the thickness buttons and the emoji picker.
            if ((dirtyFlags & 0x2009L) != 0) {
                EditMode mode = null;
                if (model != null) {
                    mode = model.getEditMode();
                }
                modeDrawing = (mode) == (EditMode.DRAWING);
                modeEmoji = (mode) == (EditMode.EMOJI);
            }
            if ((dirtyFlags & 0x2081L) != 0 && model != null) {
                colorPickerVisibility = model.getColorPickerVisibility();
            }
            if ((dirtyFlags & 0x2401L) != 0 && model != null) {
                modeButtonVisibility = model.getModesVisibility();
            }
        }

        // With a null handler all three listeners stay null, and setting them below removes any
        // earlier listeners.
        if ((dirtyFlags & 0x2004L) != 0 && actionHandler != null) {
            actionHandlerGetApplyClickClickListener = actionHandler.getApplyClickListener();
            actionHandlerGetModeClickClickListener = actionHandler.getModeClickListener();
            actionHandlerGetSizeClickClickListener = actionHandler.getSizeClickListener();
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            this.brushColorPicker.setVisibility(colorPickerVisibility);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            DataBinder.bindColorSeekBarColor(this.brushColorPicker, selectedPaintColor);
        }
        // Attached only on a full rebind, because the listener object never changes.
        if ((dirtyFlags & 0x2000L) != 0) {
            DataBinder.bindColorSeekBarColorAttrChanged(this.brushColorPicker, inverseBindingListener);
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            // A single mode check drives two views: drawing shows the thickness buttons and emoji
            // shows the picker coordinator.
            Databinder.setVisible(this.brushThicknessButtons, modeDrawing);
            Databinder.setVisible(this.emojiPickerCoordinator, modeEmoji);
        }
        if ((dirtyFlags & 0x2004L) != 0) {
            this.btnApply.setOnClickListener(actionHandlerGetApplyClickClickListener);
            // The four mode buttons share one listener and the three size buttons share another,
            // so each listener is called with the clicked view as its argument.
            this.cropMode.setOnClickListener(actionHandlerGetModeClickClickListener);
            this.emojiMode.setOnClickListener(actionHandlerGetModeClickClickListener);
            this.mediumButton.setOnClickListener(actionHandlerGetSizeClickClickListener);
            this.paintMode.setOnClickListener(actionHandlerGetModeClickClickListener);
            this.textEditOverlay.setActionHandler(actionHandler);
            this.textMode.setOnClickListener(actionHandlerGetModeClickClickListener);
            this.thickButton.setOnClickListener(actionHandlerGetSizeClickClickListener);
            this.thinButton.setOnClickListener(actionHandlerGetSizeClickClickListener);
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            // A single modes visibility value drives the apply button, the close button and the
            // modes group together.
            DataBinder.bindVisibility(this.btnApply, modeButtonVisibility);
            this.closeButton.setVisibility(modeButtonVisibility);
            this.groupModes.setVisibility(modeButtonVisibility);
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            this.buttonUndo.setEnabled(undoEnabled);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            this.buttonUndo.setVisibility(undoVisibility);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            this.confirmButton.setVisibility(confirmButtonVisibility);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            this.cropMode.setVisibility(drawingModeVisibility);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            Databinder.bindImageResource(this.dragHandle, dragHandleState);
        }
        if ((dirtyFlags & 0x2001L) != 0) {
            // The overlay receives the model only when it is replaced or on a full rebind, not on
            // individual property changes.
            this.textEditOverlay.setModel(model);
        }
        // Runs the overlay's pending bindings within the same pass, so both layouts show values
        // from the same moment.
        ViewDataBinding.executeBindingsOn(this.textEditOverlay);
    }
}
