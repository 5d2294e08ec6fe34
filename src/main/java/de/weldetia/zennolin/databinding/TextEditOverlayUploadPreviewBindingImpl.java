/*
 * Keeps the text-editing overlay of the upload preview in step with an UploadPreviewEditModel and
 * an EditActionHandler, in both directions. Setters and model property callbacks only OR bits into
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * instance lock, then refreshes only the views whose mask they hit. Bit 0x100 stands for a full
 * refresh and is part of every mask, so invalidateAll redraws everything and is the only path that
 * attaches the two inverse listeners, which carry the typed text and the picked colour back into
 * the model.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.media_handling.upload_preview.edit.EditActionHandler;
import de.zennolin.messenger.media_handling.upload_preview.edit.EditMode;
import de.zennolin.messenger.media_handling.upload_preview.edit.ImageEditFont;
import de.zennolin.messenger.media_handling.upload_preview.edit.UploadPreviewEditModel;

public class TextEditOverlayUploadPreviewBindingImpl extends TextEditOverlayUploadPreviewBinding  {

    /**
     * No included layouts and no id-to-index map, so all eleven views handed to the super
     * constructor are located through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    /**
     * Pending-change bits: 0x1 model replaced, 0x2 handler replaced, 0x4 to 0x40 single model
     * properties as mapped in onModelChanged, 0x100 full refresh.
     */
    private long dirtyFlags;

    public TextEditOverlayUploadPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // Eleven views are mapped, and each index decides which field it becomes in the private
        // constructor, for example index 0 is the text edit group.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }

    private TextEditOverlayUploadPreviewBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The local field count of 1 reserves one observer slot, which setModel uses for the
        // model.
        super(bindingComponent, root[0], 1, (MaterialButton) bindings[5], (MaterialButton) bindings[6],
                (MaterialButton) bindings[7], (MaterialButton) bindings[8], (MaterialButton) bindings[9],
                (MaterialButton) bindings[10], (EditText) bindings[4], (ColorSeekBar) bindings[3], (View) bindings[1],
                (View) bindings[2], (Group) bindings[0]);
        // This start value does not survive, because invalidateAll at the end of the constructor
        // assigns exactly 0x100.
        this.dirtyFlags = -1;
        // Clearing the tags removes the layout's binding markers once the views have been mapped.
        this.fontStyle1Button.setTag(null);
        this.fontStyle2Button.setTag(null);
        this.fontStyle3Button.setTag(null);
        this.fontStyle4Button.setTag(null);
        this.fontStyle5Button.setTag(null);
        this.fontStyle6Button.setTag(null);
        this.imageEditEt.setTag(null);
        this.colorSeekBar.setTag(null);
        this.textEditBackground.setTag(null);
        this.textDoneButton.setTag(null);
        this.textEditGroup.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Runs when the text field changes. It reads the current string and writes it into the model,
     * and with no model bound the text only stays in the view.
     */
    private InverseBindingListener textInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.text
            String text = TextViewBindingAdapter.getTextString(imageEditEt);
            UploadPreviewEditModel currentModel = uiModel;
            if (currentModel != null) {
                currentModel.setImageEditText(text);
            }
        }
    };
    /**
     * Runs when the seek bar colour changes and pushes that colour into the model, doing nothing
     * while no model is set.
     */
    private InverseBindingListener colorInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.textColor
            int color = DataBinder.getColorSeekBarColor(colorSeekBar);
            UploadPreviewEditModel currentModel = uiModel;
            if (currentModel != null) {
                currentModel.setTextColor(color);
            }
        }
    };
    // variable setter
    @Override
    public void setModel(@Nullable UploadPreviewEditModel model) {
        // Moves observer slot 0 to the new model so its property changes reach onFieldChange. The
        // handler setter has no such slot, so handler changes are seen only when it is set again.
        updateRegistration(0, model);
        this.uiModel = model;
        synchronized (this) {
            // Bit 0x1 is in every model-derived mask (0x101, 0x141, 0x121, 0x105, 0x109, 0x111),
            // so a new model refreshes every model-backed view at the next bind.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable EditActionHandler handler) {
        this.actionHandler = handler;
        synchronized (this) {
            // Bit 0x2 appears only in the 0x102 mask, so a new handler just rewires the six font
            // buttons' click listeners.
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 890 and 15 match the ids the two setters announce. Any other id returns false and
        // changes nothing.
        boolean handled = true;
        if (890 == variableId) {
            setModel((UploadPreviewEditModel) variable);
        } else if (15 == variableId) {
            setActionHandler((EditActionHandler) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, which drops any pending bits; nothing is missed because
            // 0x100 is part of every mask checked in executeBindings.
            this.dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 0x100 left by the constructor, counts as pending until
            // executeBindings zeroes the field.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, by setModel, so any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onModelChanged((UploadPreviewEditModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(UploadPreviewEditModel model, int fieldId) {
        // Field id 0 is the binding library's signal that every property may have changed, so it
        // is handled like a new model.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 240) {
            synchronized (this) {
                // 0xC sets both 0x4 and 0x8, so this one property refreshes the edit group
                // visibility and the colour bar visibility together.
                this.dirtyFlags |= 0xCL;
            }
            return true;
        }
        else if (fieldId == 156) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 858) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 386) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 350) {
            // Field ids 350 and 241 share bit 0x40, so either one reloads the edit text typeface.
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes that arrive while the
            // views are being updated set fresh bits for the next pass instead of being wiped.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UploadPreviewEditModel model = this.uiModel;
        EditActionHandler handler = this.actionHandler;
        // These defaults are applied whenever a mask hits but the model or handler is null: null
        // typefaces, listener and text, colour 0, and visibility 0, which is View.VISIBLE.
        View.OnClickListener fontClickListener = null;
        Typeface fontStyle1 = null;
        Typeface fontStyle2 = null;
        Typeface fontStyle3 = null;
        Typeface fontStyle4 = null;
        Typeface fontStyle5 = null;
        Typeface fontStyle6 = null;
        Typeface currentTypeface = null;
        String text = null;
        boolean textMode = false;
        int colorBarVisibility = 0;
        int textColor = 0;
        // 0x1fd covers every model bit plus 0x100 but not 0x2, so a handler-only change skips all
        // model reads. Example: field 858 sets 0x10, 0x1fd & 0x10 is non-zero, and of the inner
        // masks only 0x111 matches, so only getTextColor runs.
        if ((0x1fd & dirty) != 0) {

            if ((0x101 & dirty) != 0 && model != null) {
                fontStyle3 = model.typefaceFor(ImageEditFont.STYLE_3);
                fontStyle6 = model.typefaceFor(ImageEditFont.STYLE_6);
                fontStyle1 = model.typefaceFor(ImageEditFont.STYLE_1);
                fontStyle4 = model.typefaceFor(ImageEditFont.STYLE_4);
                fontStyle5 = model.typefaceFor(ImageEditFont.STYLE_5);
                fontStyle2 = model.typefaceFor(ImageEditFont.STYLE_2);
            }

            if ((0x141 & dirty) != 0 && model != null) {
                currentTypeface = model.getEditTextTypeFace();
            }

            if ((0x121 & dirty) != 0 && model != null) {
                text = model.getImageEditText();
            }

            // the text controls are only shown in text mode
            textMode = (0x105 & dirty) != 0 && (model != null ? model.getEditMode() : null) == EditMode.TEXT;

            if ((0x109 & dirty) != 0 && model != null) {
                colorBarVisibility = model.getColorPickerVisibility();
            }

            if ((0x111 & dirty) != 0 && model != null) {
                textColor = model.getTextColor();
            }
        }

        if ((0x102 & dirty) != 0 && handler != null) {
            fontClickListener = handler.getFontClickListener();
        }
        // The listener is fetched only for a non-null handler, but the buttons are updated
        // whenever 0x102 matches, so setting a null handler clears all six listeners.
        if ((0x102 & dirty) != 0) {
            this.fontStyle1Button.setOnClickListener(fontClickListener);
            this.fontStyle2Button.setOnClickListener(fontClickListener);
            this.fontStyle3Button.setOnClickListener(fontClickListener);
            this.fontStyle4Button.setOnClickListener(fontClickListener);
            this.fontStyle5Button.setOnClickListener(fontClickListener);
            this.fontStyle6Button.setOnClickListener(fontClickListener);
        }
        if ((0x101 & dirty) != 0) {
            this.fontStyle1Button.setTypeface(fontStyle1);
            this.fontStyle2Button.setTypeface(fontStyle2);
            this.fontStyle3Button.setTypeface(fontStyle3);
            this.fontStyle4Button.setTypeface(fontStyle4);
            this.fontStyle5Button.setTypeface(fontStyle5);
            this.fontStyle6Button.setTypeface(fontStyle6);
        }
        if ((0x121 & dirty) != 0) {
            TextViewBindingAdapter.setText(this.imageEditEt, text);
        }
        // One colour value drives both the edit text and the seek bar binder, so the picker
        // reflects the colour of the text.
        if ((0x111 & dirty) != 0) {
            this.imageEditEt.setTextColor(textColor);
            DataBinder.bindColorSeekBarColor(this.colorSeekBar, textColor);
        }
        if ((0x141 & dirty) != 0) {
            this.imageEditEt.setTypeface(currentTypeface);
        }
        if ((0x100 & dirty) != 0) {
            // Attached only when 0x100 is set, that is after invalidateAll, and not on ordinary
            // model changes.
            TextViewBindingAdapter.setTextWatcher(this.imageEditEt, null, null, null, this.textInverseListener);
            DataBinder.bindColorSeekBarColorAttrChanged(this.colorSeekBar, this.colorInverseListener);
        }
        if ((0x109 & dirty) != 0) {
            this.colorSeekBar.setVisibility(colorBarVisibility);
        }
        if ((0x105 & dirty) != 0) {
            // With a null model textMode stays false, so the group is passed false.
            Databinder.setVisible(this.textEditGroup, textMode);
        }
    }

}
