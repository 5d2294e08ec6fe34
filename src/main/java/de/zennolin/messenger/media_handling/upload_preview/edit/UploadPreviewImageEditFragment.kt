/*
 * Runs the image editing screen of the upload preview, where drawing, text, emoji and filter edits
 * are layered over the selected image and can be cropped, applied or discarded. The image comes
 * from a FileProvider, either from the arguments or from the shared UploadPreviewViewModel. Glide
 * loads it into a CustomTarget, which scales it in setBitmap and shows it in the PhotoEditor view.
 * The UploadPreviewEditModel holds the editing state: property change callbacks turn its edit
 * mode, colour and thickness into editor and view changes, and finishCurrentEdit commits pending
 * text and resets the mode. On apply, the result is handed back to the view model's selected file
 * as a new provider before the fragment pops itself.
 */
package de.zennolin.messenger.media_handling.upload_preview.edit

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.databinding.Observable
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.FragmentUploadPreviewImageEditBinding
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.FileTypeUtils
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.core.extensions.isFalse
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.hideKeyboardFromFragment
import de.zennolin.messenger.core.extensions.ui.inflateBinding
import de.zennolin.messenger.core.extensions.ui.isLandscapeFragment
import de.zennolin.messenger.core.extensions.ui.restoreWindowInsets
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewViewModel
import de.zennolin.messenger.ui_models.AppBarModel
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoFilter
import ja.burhanrashid52.photoeditor.SaveFileResult
import ja.burhanrashid52.photoeditor.SaveSettings
import ja.burhanrashid52.photoeditor.TextStyleBuilder
import ja.burhanrashid52.photoeditor.ViewType
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder
import java.io.File
import java.util.Date

class UploadPreviewImageEditFragment : TopBarBaseFragment() {

    /**
     * Shared with the hosting activity, so other upload preview screens see the same file
     * provider, temp file list and selected file.
     */
    private val viewModelLazy: UploadPreviewViewModel by activityViewModels()

    private lateinit var binding: FragmentUploadPreviewImageEditBinding
    /**
     * Created in setupViews and bound to the layout; every listener below reads it, so none of
     * them may run before setupViews.
     */
    private lateinit var model: UploadPreviewEditModel
    private lateinit var glideRequests: RequestManager
    private lateinit var glideTarget: CustomTarget<Bitmap>
    private lateinit var bottomSheetBehaviour: BottomSheetBehavior<ConstraintLayout>
    /**
     * The provider currently being edited; replaced when the view model posts a provider with a
     * different identifier.
     */
    private lateinit var imageEditFileProvider: FileProvider<*>
    /**
     * Identifier of the first provider this fragment received, kept across later argument reads so
     * hasUnsavedChanges can tell that the image was swapped.
     */
    private lateinit var originalFileIdentifier: String

    /**
     * One builder is shared by applyColor, applyThickness, applyDrawingColor and initPhotoEditor;
     * each call changes one property and passes the whole builder, so earlier colour, size and
     * opacity settings carry over.
     */
    private var shapeBuilder: ShapeBuilder = ShapeBuilder()
    private lateinit var photoEditor: PhotoEditor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation stays locked while editing and is released again in onDestroyView.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflater.inflateBinding(R.layout.fragment_upload_preview_image_edit, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the insets animation callback registered in setupViews so it does not outlive
        // this view.
        activity?.window?.decorView?.let { ViewCompat.setWindowInsetsAnimationCallback(it, null) }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Back never leaves directly: an active edit is committed first, and otherwise leaving only
     * happens through popBackStack in showDiscardDialog.
     */
    override fun canGoBack(): Boolean {
        if (model.editMode != EditMode.NONE) {
            finishCurrentEdit()
        } else {
            showDiscardDialog()
        }
        return false
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setShowNavigationIcon(false)
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // The arguments take precedence; the view model's current provider is the fallback, and
        // with neither the fields stay unset, so hasRequiredArguments reports false.
        val fileProvider = BundleCompat.getParcelable(arguments, imageEditFileProviderKey, FileProvider::class.java)
            ?: viewModelLazy.getFileProviderLiveData().value ?: return
        imageEditFileProvider = fileProvider

        // Set only on the first successful read, so a later call with a different provider does
        // not move the baseline used by hasUnsavedChanges.
        if (!::originalFileIdentifier.isInitialized) originalFileIdentifier = fileProvider.getIdentifier()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Clears the shared provider so that a stale value is not handed to the observer in
        // setupViews when the view is shown again.
        viewModelLazy.setFileProvider(null)
        restoreWindowInsets()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Temp files registered under "edit-" (by cropImage) and "crop-" are deleted only when a
        // context is still attached.
        if (context != null) {
            viewModelLazy.deleteTempFiles("edit-", listOf())
            viewModelLazy.deleteTempFiles("crop-", listOf())
        }
    }

    override fun hasRequiredArguments(): Boolean {
        // Both lateinit checks guard against readArguments having returned early without a
        // provider.
        return super.hasRequiredArguments() && ::imageEditFileProvider.isInitialized && ::originalFileIdentifier.isInitialized
    }

    override fun setupViews(view: View, context: Context) {
        // Edit mode starts at NONE; whether the crop action is offered comes from the view model.
        model = UploadPreviewEditModel(
            _editMode = EditMode.NONE,
            _croppingEnabled = viewModelLazy.croppingEnabled
        )
        binding.setModel(model)

        glideRequests = Glide.with(binding.ivPhotoEditor)
        // A single target is reused for every load, which is why loadImage clears it before each
        // new request.
        glideTarget = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                this@UploadPreviewImageEditFragment.logDebug("Original bitmap size: " + bitmap.width + " " + bitmap.height)
                setBitmap(bitmap)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        }

        // In portrait, when an IME animation reaches fraction 1 and the keyboard is no longer
        // visible, the current edit is committed, so closing the keyboard finishes text entry. If
        // the activity or its decor view is missing, setupViews returns here and nothing below
        // runs.
        activity?.window?.decorView?.let {
            ViewCompat.setWindowInsetsAnimationCallback(it, object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
                    val windowInsets = insets.isVisible(WindowInsetsCompat.Type.ime())
                    val animation = runningAnimations.firstOrNull()
                    val animationProgress = animation?.fraction ?: 0f
                    val isLandscape = this@UploadPreviewImageEditFragment.isLandscapeFragment
                    if (isLandscape.isFalse() && animationProgress >= 1.0f && !windowInsets) {
                        finishCurrentEdit()
                    }
                    return insets
                }
            })
        } ?: return

        // Fires only for a non-null provider whose identifier differs from the current one. The
        // old overlays are cleared and the new image is loaded, and hasEdits is reset because that
        // image has no edits yet.
        viewModelLazy.getFileProviderLiveData().observe(viewLifecycleOwner) { imageProvider ->
            if (imageProvider != null && imageProvider.getIdentifier() != imageEditFileProvider.getIdentifier()) {
                logDebug("provider changed")
                if (::photoEditor.isInitialized) photoEditor.clearAllViews()
                imageEditFileProvider = imageProvider
                loadImage(imageProvider)
                model.hasEdits = false
            }
        }

        binding.ivPhotoEditor.setOnClickListener {
            // finish current edit when clicking outside of the last edit
            if (model.editMode == EditMode.EMOJI)
                finishCurrentEdit()
        }

        initPhotoEditor()
        setupListeners()
        loadImage(imageEditFileProvider)

        // apply model changes to the view; ids are the generated BR property ids
        model.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                this@UploadPreviewImageEditFragment.logDebug("property changed")
                when(propertyId) {
                    85 -> applyColor(model.brushColor)
                    86 -> applyThickness(model.brushThickness)
                    240 -> changeEditMode(model.editMode)
                }
            }
        })
    }

    /**
     * With no changes the screen simply closes with a toast. Otherwise the confirm button of the
     * dialog runs finishEditing.
     */
    private fun applyEdits() {
        if (!hasUnsavedChanges()) {
            showToast(R.string.file_edit_no_changes)
            parentFragmentManager.popBackStack()
            return
        }

        requireContext().createDialogBuilder().apply {
            setTitle(R.string.file_edit_apply_warning_title)
            setMessage(R.string.file_edit_apply_warning_message)
            setPositiveButton(R.string.confirm) { _, _ ->
                finishEditing()
            }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    private fun applyColor(color: Int) {
        photoEditor.setShape(shapeBuilder.withShapeColor(color).withShapeOpacity(255))
        // The mask drops the alpha byte, so a colour of 0xFF112233 is logged as #112233.
        logDebug("color changed " + "#%06X".format(0xFFFFFF and color))
    }

    private fun applyThickness(thickness: Float) {
        photoEditor.setShape(shapeBuilder.withShapeSize(thickness))
    }

    // change edit group visibilities + enabled functions
    private fun changeEditMode(newMode: EditMode) {
        // hide emoji picker when changing modes except when changing to emoji picker
        if (newMode != EditMode.EMOJI) {
            bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
        }
        // hide keyboard when changing mode except when using text edit
        if (newMode != EditMode.TEXT) {
            hideKeyboardFromFragment()
        }

        // Brush drawing stays on only in DRAWING mode; each other mode turns it off.
        photoEditor.setBrushDrawingMode(newMode == EditMode.DRAWING)
        when (newMode) {
            EditMode.DRAWING -> {
                logDebug("changeMode color " + "#%06X".format(0xFFFFFF and binding.brushColorPicker.color))
                // Posted so that the picker's colour is read after its pending layout work.
                binding.brushColorPicker.post { applyDrawingColor() }
            }
            EditMode.TEXT -> {
                // A fresh text entry starts empty and white; when an existing text view is being
                // re-edited, onEditTextChangeListener has already loaded its text and colour.
                if (model.editedTextView == null) {
                    model.imageEditText = ""
                    context?.let {
                        model.textColor = ContextCompat.getColor(it, R.color.full_white)
                    }
                }
                launchOnMain {
                    binding.textEditOverlay.imageEditEt.setVisibility(View.VISIBLE)
                    binding.textEditOverlay.imageEditEt.requestFocus()
                }
            }
            // Each switch to FILTER applies the negative filter; no other filter is chosen here.
            EditMode.FILTER -> photoEditor.setFilterEffect(PhotoFilter.NEGATIVE)
            EditMode.EMOJI -> binding.emojiPickerCoordinator.post { showEmojiSheet() }
            EditMode.CROP -> {
                // CROP does not stay active: the mode is put back to NONE and the crop screen is
                // opened instead.
                model.editMode = EditMode.NONE
                cropImage()
            }
            else -> {}
        }
    }

    private fun applyDrawingColor() {
        photoEditor.setShape(shapeBuilder.withShapeColor((binding.brushColorPicker.color)))
    }

    private fun showEmojiSheet() {
        binding.emojiPickerCoordinator.setVisibility(View.VISIBLE)

        // In landscape the emoji sheet opens fully expanded; in portrait it opens collapsed.
        val with = if (isLandscapeFragment.isTrue()) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehaviour.setState(with)
    }

    private fun clearGlideTarget() {
        // Cancels any pending load into the shared target and releases what Glide holds for it.
        glideRequests.clear(glideTarget)
    }

    /**
     * Leaves at once when nothing changed; otherwise the user must confirm discarding.
     */
    private fun showDiscardDialog() {
        if (!hasUnsavedChanges()) {
            parentFragmentManager.popBackStack()
            return
        }

        requireContext().createDialogBuilder().apply {
            setTitle(R.string.file_edit_discard_changes_title)
            setMessage(R.string.file_edit_discard_changes_message)
            setPositiveButton(R.string.discard) { _, _ ->
                parentFragmentManager.popBackStack()
            }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    private fun finishEditing() {
        launchInBackground {
            // With no overlays, the source file is renamed rather than re-encoded; with overlays,
            // the editor output is flattened into a new PNG.
            val provider = if (!model.hasEdits) {
                val f = (imageEditFileProvider as? LocalFileProvider)?.file
                if (f != null) {
                    val parent = f.parent
                    val curDate = Date().time
                    val fileEnding = f.extension.lowercase()
                    // Same folder and extension, so a file "photo.JPG" becomes
                    // "finished-edit-<millis>.jpg". This prefix is not one of those deleted in
                    // onDestroy.
                    val output =
                        File(parent, "finished-edit-$curDate.$fileEnding")
                    val renamed = f.renameTo(output)
                    this@UploadPreviewImageEditFragment.logDebug("File renamed $renamed")
                    // A failed rename gives null, which leads to the error toast below. A provider
                    // that is not a LocalFileProvider is passed on unchanged.
                    if (renamed) LocalFileProvider(output) else null
                } else imageEditFileProvider
            } else {
                saveTmpFile("finished-edit-")?.let { LocalFileProvider(it) }
            }

            launchOnMain {
                // The new provider replaces the one on the view model's selected file, if there is
                // one.
                if (provider != null) viewModelLazy.selectedFile?.setFileProvider(provider)
                else this@UploadPreviewImageEditFragment.showToast(R.string.error_edits_not_saved)
                // The screen closes whether or not saving succeeded.
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Depth-first search in child order; returns the first TextView found at any depth, or null if
     * the group contains none.
     */
    private fun findTextViewIn(viewGroup: ViewGroup): TextView? {
        for (child in viewGroup.children) {
            if (child is TextView)
                return child
            else if (child is ViewGroup) {
                findTextViewIn(child)?.let { return it }
            }
        }
        return null
    }

    private fun cropImage() {
        launchInBackground {
            // Unedited images are cropped straight from the source. Edited ones are first
            // flattened into a temp PNG, registered under "edit-" so onDestroy() deletes it. If that
            // save fails, the crop screen does not open.
            if(!model.hasEdits) {
                launchOnMain { openFragment(UploadPreviewImageCropFragment.createBundle(imageEditFileProvider, true), true) }
                this@UploadPreviewImageEditFragment.logDebug("Using imageEditFileProvider for cropping")
            } else {
                saveTmpFile()?.let {
                    launchOnMain { openFragment(UploadPreviewImageCropFragment.createBundle(LocalFileProvider(it), true), true) }
                    this@UploadPreviewImageEditFragment.logDebug("Using tmp file for cropping")
                    viewModelLazy.addTempFile("edit-", it.name)
                }
            }
        }
    }

    private fun initPhotoEditor() {
        launchOnMain {
            // only init once
            if (::photoEditor.isInitialized) return@launchOnMain

            // Guarded above, so a repeated call keeps the existing editor and its overlays.
            photoEditor = PhotoEditor.Builder(requireContext(), binding.ivPhotoEditor).setPinchTextScalable(true).setClipSourceImage(true).build()
            // Starting brush: size 22 at full opacity; the colour comes later from the picker or
            // applyColor.
            photoEditor.setShape(shapeBuilder.withShapeSize(22f).withShapeOpacity(255))
            photoEditor.setOnPhotoEditorListener(object: OnPhotoEditorListener {
                override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
                    // allow to edit existing text
                    model.editedTextView = rootView
                    // The tapped text is hidden while its copy is edited in the overlay;
                    // finishCurrentEdit shows it again after editText.
                    rootView.visibility = View.GONE
                    model.editMode = EditMode.TEXT
                    model.imageEditText = text
                    model.textColor = colorCode

                    // extract and apply font family stuff
                    var fontFamily: Typeface? = null
                    if (rootView is ViewGroup) {
                        findTextViewIn(rootView)?.let {
                            fontFamily = it.typeface
                        }

                    } else if (rootView is TextView) {
                        fontFamily = rootView.typeface
                    }

                    this@UploadPreviewImageEditFragment.logDebug("Found typeface: $fontFamily")
                    fontFamily?.let { font ->
                        model.setFontFromTypeface(font)
                        // Every ImageEditFont value maps to one of the six overlay buttons, so the
                        // checked font button matches the tapped text's font.
                        val fontButton = when (model.font) {
                            ImageEditFont.STYLE_1 -> binding.textEditOverlay.fontStyle1Button
                            ImageEditFont.STYLE_2 -> binding.textEditOverlay.fontStyle2Button
                            ImageEditFont.STYLE_3 -> binding.textEditOverlay.fontStyle3Button
                            ImageEditFont.STYLE_4 -> binding.textEditOverlay.fontStyle4Button
                            ImageEditFont.STYLE_5 -> binding.textEditOverlay.fontStyle5Button
                            ImageEditFont.STYLE_6 -> binding.textEditOverlay.fontStyle6Button
                        }
                        binding.actionHandler?.applyFontButton(fontButton)
                    }
                }

                override fun onTouchSourceImage(event: MotionEvent) {}
                override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {
                    this@UploadPreviewImageEditFragment.logDebug("Number of added views to Image: $numberOfAddedViews")
                    // The editor reports its current overlay count, so hasEdits is true exactly
                    // while at least one view is on the image, and false again after the last one
                    // is removed.
                    model.hasEdits = numberOfAddedViews != 0
                }

                override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {
                    this@UploadPreviewImageEditFragment.logDebug("Number of added views to Image: $numberOfAddedViews")
                    model.hasEdits = numberOfAddedViews != 0
                }

                override fun onStartViewChangeListener(viewType: ViewType) {}
                override fun onStopViewChangeListener(viewType: ViewType) {}
            })
        }
    }

    private fun loadImage(fileProvider: FileProvider<*>) {
        // Stops any earlier request so its bitmap cannot arrive after the new one.
        clearGlideTarget()
        glideRequests
            .asBitmap()
            // what the provider holds (its file or address), which Glide loads as it is
            .load(fileProvider.content)
            .listener(object : RequestListener<Bitmap> {
                // Returning false lets Glide deliver the bitmap to glideTarget, which calls
                // setBitmap.
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    return false
                }

                // Returning true marks the failure as handled, so the target is not told of it;
                // the error is only logged and the previous image stays shown.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    this@UploadPreviewImageEditFragment.logError("error loading bitmap", e ?: GlideException("error loading bitmap"))
                    return true
                }
            })
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(glideTarget)
    }

    /**
     * Caps the longer side at minSize (5400) and scales the
     * other side in proportion. For example, with minSize 5400, an 8000x6000 bitmap becomes
     * 5400x4050 and a 6000x8000 one becomes 4050x5400. A square bitmap takes the width branch,
     * giving minSize by minSize. Bitmaps within the limit keep their size.
     */
    private fun setBitmap(original: Bitmap) {
        val minSize = 5400f
        var bitmapNew = original
        // Scaling happens only when a side exceeds 5400; a 5400x5400 bitmap passes unchanged.
        if(bitmapNew.height > minSize || bitmapNew.width > minSize) {
            // For a wide 10000x2000 bitmap: 2000 / (10000 / 5400) gives a height of 1080, so the
            // result is 5400x1080.
            val targetHeight = if(bitmapNew.height > bitmapNew.width) minSize.toInt()
                                else (bitmapNew.height / (bitmapNew.width / minSize)).toInt()

            val targetWidth = if(bitmapNew.height > bitmapNew.width) (bitmapNew.width / (bitmapNew.height / minSize)).toInt()
                                else minSize.toInt()
            logDebug("Target bitmap size: %d %d", targetWidth, targetHeight)
            bitmapNew = Bitmap.createScaledBitmap(bitmapNew, targetWidth, targetHeight, true)
            // After scaling, the original from Glide is no longer needed, so the target is cleared
            // in the launchOnMain block.
            launchOnMain {
                clearGlideTarget()
            }
        }
        // The bitmap copy covers the full bounds with no matrix, so its size equals that of
        // bitmapNew.
        val finalBitmap = Bitmap.createBitmap(bitmapNew, 0, 0, bitmapNew.width, bitmapNew.height, null, true)
        logDebug("Final bitmap size: " + finalBitmap.width + " " + finalBitmap.height)
        binding.ivPhotoEditor.source.setImageBitmap(finalBitmap)
        binding.ivPhotoEditor.source.adjustViewBounds = true
    }

    private fun finishCurrentEdit() {
        // Only TEXT mode has pending work; every mode is reset afterwards.
        if (model.editMode == EditMode.TEXT) {
            // only create text if it is not blank
            if (model.imageEditText.isNotBlank()) {
                // Re-editing keeps the view's existing text size and only updates its text, colour
                // and font. A new text uses size 40 instead.
                model.editedTextView?.let {
                    TextStyleBuilder().apply {
                        withTextColor(model.textColor)
                        withTextFont(model.editTextTypeFace)
                    }.also { style ->
                        photoEditor.editText(it, model.imageEditText, style)
                        it.visibility = View.VISIBLE
                    }
                } ?: TextStyleBuilder().apply {
                    withTextSize(40f)
                    withTextColor(model.textColor)
                    withTextFont(model.editTextTypeFace)
                }.also { style ->
                    photoEditor.addText(model.imageEditText, style)
                }
            }
        }
        // The mode is written only when it differs from NONE.
        if (model.editMode != EditMode.NONE) model.editMode = EditMode.NONE

        // Cleared every time, so the next TEXT entry starts as a new text unless a text is tapped
        // again.
        model.editedTextView = null
    }

    /**
     * Returns the saved file, or null after logging if the editor could not write it; callers
     * treat null as failure.
     */
    private suspend fun saveTmpFile(type: String = "edit-"): File? {
        val builder = SaveSettings.Builder()
        builder.setTransparencyEnabled(true)
        // Overlays stay on the editor after saving, so the user can keep editing after a crop
        // attempt or a failed save.
        builder.isClearViewsEnabled = false
        builder.compressFormat = Bitmap.CompressFormat.PNG
        builder.compressQuality = 100
        val saveSettings = builder.build()

        // The name is the type prefix plus the current time in milliseconds with a .png ending, in
        // the configured temp folder; the prefix lets onDestroy find these files.
        val tmpFile = File(Config.getTempDirectory(), type + Date().time + ".png")
        logDebug("Tmp file: " + tmpFile.absolutePath)
        // PNG at quality 100 with transparency enabled, so the flattened image keeps its alpha.
        val result = photoEditor.saveAsFile(tmpFile.canonicalPath, saveSettings)
        return when (result) {
            is SaveFileResult.Success -> tmpFile
            is SaveFileResult.Failure -> {
                logError("Couldn't save edited image to local storage", result.exception)
                null
            }
        }
    }


    private fun setupListeners() {
        // The handler gets the model and applyEdits, so its apply action runs the confirmation
        // flow above.
        val actionHandler = EditActionHandler(model, ::applyEdits)
        binding.actionHandler = actionHandler

        // Medium size and font style 1 start checked, and the handler records them as the current
        // selection.
        binding.mediumButton.setChecked(true)
        binding.actionHandler?.selectedSizeButton = binding.mediumButton
        binding.textEditOverlay.fontStyle1Button.setChecked(true)
        binding.actionHandler?.selectedFontButton = binding.textEditOverlay.fontStyle1Button

        binding.confirmButton.setOnClickListener { finishCurrentEdit() }

        binding.closeButton.setOnClickListener { closeFragment() }

        binding.buttonUndo.setOnClickListener {
            photoEditor.undo()
            // Redo is enabled after every undo, whether or not there was anything to undo.
            model.canRedo = true
        }

        bottomSheetBehaviour = BottomSheetBehavior.from(binding.emojiPickerBottomSheet)
        bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)

        binding.emojiPicker.setOnEmojiPickedListener { emojiViewItem ->
            photoEditor.addEmoji(emojiViewItem.emoji)
            // In portrait the sheet collapses after each pick so the image is visible; in
            // landscape it stays as it is.
            if (isLandscapeFragment.isFalse()) bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }

        binding.dragHandle.setOnClickListener {
            // Toggles between collapsed and expanded; from any other state, such as hidden or
            // dragging, it goes to collapsed.
            val newState = when (bottomSheetBehaviour.getState()) {
                BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_EXPANDED
                BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
                else -> BottomSheetBehavior.STATE_COLLAPSED
            }
            bottomSheetBehaviour.setState(newState)
        }

        bottomSheetBehaviour.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the sheet, by the user or by changeEditMode, ends emoji mode.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    model.editMode = EditMode.NONE
                }

                // Only the two resting states update the model's collapsed flag; other states
                // leave it as it was.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    model.setBottomSheetCollapsed(newState == BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
        })

        binding.textEditOverlay.textDoneButton.setOnClickListener {
            finishCurrentEdit()
        }

        // intentionally empty: consumes clicks on the text edit overlay
        binding.textEditOverlay.textEditBackground.setOnClickListener {

        }
    }

    private fun hasUnsavedChanges(): Boolean {
        // Unsaved means either overlays are present or the provider was replaced since the first
        // one, for example by a crop result.
        return model.hasEdits || imageEditFileProvider.getIdentifier() != originalFileIdentifier
    }

    companion object {
        private const val imageEditFileProviderKey = "IMAGE_EDIT_FILE_PROVIDER"

        /**
         * Stores the provider under the key that readArguments reads first, for a screen hosted in
         * TopBarActivityBase.
         */
        fun newInstance(fileProvider: FileProvider<*>): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(UploadPreviewImageEditFragment::class.java, TopBarActivityBase::class.java)
                .putParcelable(imageEditFileProviderKey, fileProvider)
                .build()
        }
    }
}
