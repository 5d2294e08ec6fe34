package de.weldetia.zennolin.customs.bottom_sheet

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.child.TextChild

/**
 * The choice where a new image comes from (the camera or the gallery) under [titleRes], and,
 * where there is an image ([hasImage]), deleting it; each choice goes to [listener].
 */
class SetProfileImageBottomSheet(
    private val listener: ActionListener,
    @ColorInt textColor: Int,
    hasImage: Boolean,
    @StringRes private val titleRes: Int,
) : BaseOptionsMenu() {

    interface ActionListener {
        fun onCameraSelected()
        fun onGallerySelected()
        fun onImageDeleted()
    }

    init {
        getChildren().add(TextChild().setTitle(R.string.attach_camera).setTextColor(textColor)
            .setOnClickListener { listener.onCameraSelected() })
        getChildren().add(TextChild().setTitle(R.string.profile_image_gallery).setTextColor(textColor)
            .setOnClickListener { listener.onGallerySelected() })
        if (hasImage) {
            getChildren().add(TextChild().setTitle(R.string.delete).setTextColor(textColor)
                .setOnClickListener { listener.onImageDeleted() })
        }
    }

    override fun show(context: android.content.Context?, compactScreen: Boolean, anchor: android.view.View) {
        setHeaderTitle(context?.getString(titleRes))
        super.show(context, compactScreen, anchor)
    }
}
