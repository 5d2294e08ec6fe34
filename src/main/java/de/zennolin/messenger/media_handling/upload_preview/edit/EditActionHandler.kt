/*
 * Turns clicks in the image editor's controls into changes on an UploadPreviewEditModel. Mode
 * buttons set the edit mode, size and font buttons each act as a single-choice group that sets the
 * brush thickness or the font, and the apply button calls back to the owner. The selected size and
 * font buttons are stored so the previous one can be unchecked when another is picked.
 */
package de.zennolin.messenger.media_handling.upload_preview.edit

import android.view.View
import com.google.android.material.button.MaterialButton
import de.weldetia.zennolin.R

class EditActionHandler(
    val editModel: UploadPreviewEditModel,
    val onApplyChanges: () -> Unit,
) {
    var selectedSizeButton: MaterialButton? = null
    var selectedFontButton: MaterialButton? = null

    val modeClickListener = View.OnClickListener { v -> applyModeButton(v) }
    val sizeClickListener = View.OnClickListener { v -> applySizeButton(v) }
    val applyClickListener = View.OnClickListener { applyChanges() }
    val fontClickListener = View.OnClickListener { v -> applyFontButton(v) }

    fun applyFontButton(view: View) {
        if (view !is MaterialButton) return
        view.isChecked = true
        // The old button is unchecked only if it is a different button, so clicking the selected
        // one again leaves it checked.
        if (selectedFontButton == null || selectedFontButton!!.id != view.id) {
            selectedFontButton?.isChecked = false
        }
        selectedFontButton = view
        // An unknown id returns here after the button has already been checked and stored, leaving
        // the font unchanged.
        val newFont = when (view.id) {
            R.id.font_style_1 -> ImageEditFont.STYLE_1
            R.id.font_style_2 -> ImageEditFont.STYLE_2
            R.id.font_style_3 -> ImageEditFont.STYLE_3
            R.id.font_style_4 -> ImageEditFont.STYLE_4
            R.id.font_style_5 -> ImageEditFont.STYLE_5
            R.id.font_style_6 -> ImageEditFont.STYLE_6
            else -> return
        }
        editModel.font = newFont
    }

    private fun applySizeButton(view: View) {
        if (view !is MaterialButton) return
        view.isChecked = true
        if (selectedSizeButton == null || selectedSizeButton!!.id != view.id) {
            selectedSizeButton?.isChecked = false
        }
        selectedSizeButton = view
        val newSize = when (view.id) {
            R.id.medium_button -> 22.0f
            R.id.thick_button -> 55.0f
            R.id.thin_button -> 7.3333335f
            else -> return
        }
        editModel.brushThickness = newSize
    }

    private fun applyModeButton(view: View) {
        // Unlike the size and font handlers, this accepts any View; an unknown id changes nothing.
        val mode = when (view.id) {
            R.id.crop_mode -> EditMode.CROP
            R.id.emoji_mode -> EditMode.EMOJI
            R.id.paint_mode -> EditMode.DRAWING
            R.id.text_mode -> EditMode.TEXT
            else -> return
        }
        setEditMode(mode)
    }

    private fun setEditMode(newMode: EditMode) {
        editModel.editMode = newMode
    }

    private fun applyChanges() {
        onApplyChanges()
    }

}
