/*
 * Holds the image editor's state for the upload preview as an observable data-binding model. Each
 * editable value lives in a private backing field, seeded from the constructor and exposed as a
 * @Bindable property through delegatedBindable. Derived visibility, button-id and typeface getters
 * name the properties they depend on, so data binding recomputes them when editMode,
 * croppingEnabled or font is notified. The edited text view is held separately, outside data
 * binding.
 */
package de.zennolin.messenger.media_handling.upload_preview.edit

import android.graphics.Typeface
import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleOrInvisibleFlag
import java.lang.ref.WeakReference

class UploadPreviewEditModel(
    _imageEditText: String = "",
    _editMode: EditMode = EditMode.NONE,
    _brushThickness: Float = 22f,
    _brushColor: Int = 0,
    _textColor: Int = 0,
    _bottomSheetDragHandle: Int = de.weldetia.zennolin.R.drawable.ic_expand_up,
    _font: ImageEditFont = ImageEditFont.STYLE_1,
    _croppingEnabled: Boolean = true,
) : BaseObservable() {
    // The view is only held weakly so the model does not keep it alive
    private var viewRef: WeakReference<View>? = null
    /**
     * Reads return null when no view was set or the view has been collected; assigning null drops
     * the reference.
     */
    var editedTextView: View?
        get() = viewRef?.get()
        set(value) {
            viewRef = value?.let { WeakReference(it) }
        }

    /**
     * hasEdits and canRedo have no constructor parameters and start false, so callers must set
     * them as edits happen.
     */
    private var _hasEdits: Boolean = false
    @get:Bindable
    var hasEdits by delegatedBindable(::_hasEdits)

    private var _canRedo: Boolean = false
    @get:Bindable
    var canRedo by delegatedBindable(::_canRedo)

    private var _imageEditText = _imageEditText
    @get:Bindable
    var imageEditText by delegatedBindable(::_imageEditText)

    private var _editMode = _editMode
    @get:Bindable
    var editMode by delegatedBindable(::_editMode)

    private var _brushThickness: Float = _brushThickness
    @get:Bindable
    var brushThickness: Float by delegatedBindable(::_brushThickness)

    private var _brushColor = _brushColor
    @get:Bindable
    var brushColor: Int by delegatedBindable(::_brushColor)

    private var _textColor = _textColor
    @get:Bindable
    var textColor: Int by delegatedBindable(::_textColor)

    /**
     * Data binding recomputes this whenever editMode is notified. Outside drawing and text mode it
     * becomes invisible rather than gone.
     */
    @get:Bindable("editMode")
    val colorPickerVisibility: Int
        get() = (editMode == EditMode.DRAWING || editMode == EditMode.TEXT).toVisibleOrInvisibleFlag()

    private var _bottomSheetDragHandle = _bottomSheetDragHandle
    @get:Bindable
    @get:DrawableRes
    var bottomSheetDragHandle by delegatedBindable(::_bottomSheetDragHandle)

    private var _font = _font
    @get:Bindable
    var font by delegatedBindable(::_font)

    // Drawing or text editing, cropping does not count
    private val isEditing: Boolean
        get() {
            return editMode != EditMode.NONE && editMode != EditMode.CROP
        }

    @get:Bindable("editMode")
    val confirmVisibility: Int
        get() = isEditing.toVisibleFlag()

    /**
     * Gives one layout slot the confirm button id while drawing or typing and the paint_mode id
     * otherwise, e.g. in CROP or NONE.
     */
    @get:Bindable("editMode")
    val confirmOrPaintButtonId: Int
        get() = if (isEditing) de.weldetia.zennolin.R.id.confirm_button else de.weldetia.zennolin.R.id.paint_mode

    private var _croppingEnabled = _croppingEnabled

    @get:Bindable
    var croppingEnabled by delegatedBindable(::_croppingEnabled)

    /**
     * Listed under both properties because it reads both. For example, croppingEnabled true with
     * editMode TEXT still yields the hidden flag, because isEditing is true.
     */
    @get:Bindable("croppingEnabled", "editMode")
    val cropVisibility: Int
        get() {
            return (croppingEnabled && !isEditing).toVisibleFlag()
        }

    /** The mode buttons, close and apply show while nothing is being edited. */
    @get:Bindable("editMode")
    val modesVisibility: Int
        get() = isEditing.toGoneFlag()

    /**
     * Only TEXT mode hides this, so DRAWING, CROP and NONE all pass true to toVisibleFlag.
     */
    @get:Bindable("editMode")
    val textVisibility: Int
        get() = (editMode != EditMode.TEXT).toVisibleFlag()

    fun typefaceFor(font: ImageEditFont): Typeface {
        return font.toTypeFace()
    }

    fun setFontFromTypeface(typeface: Typeface) {
        // Finds the font by comparing each entry's typeface with equals. If no entry matches, font
        // keeps its current value; if several match, the first in declaration order wins.
        ImageEditFont.entries.firstOrNull { it.toTypeFace() == typeface }?.let { font = it }
    }

    /** Undo shows while nothing is being edited; it is enabled while there are edits. */
    @get:Bindable("editMode")
    val undoVisibility: Int
        get() = (!isEditing).toVisibleFlag()

    /**
     * Recomputed whenever font is notified, so views bound to it pick up font changes.
     */
    @get:Bindable("font")
    val editTextTypeFace: Typeface
        get() = font.toTypeFace()

    /**
     * A collapsed sheet gets the expand-up icon, which is also the constructor default; an
     * expanded sheet gets expand-down.
     */
    fun setBottomSheetCollapsed(isCollapsed: Boolean) {
        bottomSheetDragHandle = if (isCollapsed) {
            de.weldetia.zennolin.R.drawable.ic_expand_up
        } else {
            de.weldetia.zennolin.R.drawable.ic_expand_down
        }
    }
}
