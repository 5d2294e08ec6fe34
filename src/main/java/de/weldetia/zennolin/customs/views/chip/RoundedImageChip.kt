/*
 * A Material chip whose icon is a rounded bitmap. The fallback drawable is shown at once, and if
 * there is an image source it is fetched in the background and decoded by Glide, which then
 * replaces the icon. Only the four-argument constructor runs initChip, which loads the image and
 * sets the chip's size, padding, single-line ellipsized text, close icon and rounded background.
 * The other constructors leave the chip as the base class builds it. The same corner radius rounds
 * both the icon and the background.
 */
package de.weldetia.zennolin.customs.views.chip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel

import de.weldetia.zennolin.R
import de.zennolin.messenger.core.extensions.dpToPx
import de.weldetia.zennolin.file_management.FileSource
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils

import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException

import java.io.File

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

abstract class RoundedImageChip : Chip {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?, imageSource: FileSource?, @DrawableRes fallback: Int,
        cornerRadius: Float
    ) : super(context) {
        initChip(imageSource, fallback, cornerRadius)
    }

    private fun initChip(imageSource: FileSource?, @DrawableRes fallback: Int, cornerRadius: Float) {
        loadImage(imageSource, fallback, cornerRadius)
        // The icon size matches the minimum height, and zero start padding puts the icon at the
        // chip's start edge.
        chipMinHeight = 32f.dpToPx()
        chipIconSize = 32f.dpToPx()
        chipStartPadding = 0f
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
        // Together with one line and end ellipsizing, a title wider than 256 dp is cut off with an
        // ellipsis.
        maxWidth = GUIUtils.dpToPx(256)
        isCloseIconVisible = true
        // The radius is truncated here but not for the icon, so 16.7f gives a background radius of
        // 16 and an icon radius of 16.7.
        setBackgroundCornerRadius(cornerRadius.toInt())
    }

    private fun setRoundIcon(resource: Bitmap, cornerRadius: Float) {
        // The bitmap's corners are clipped to the radius, and anti-aliasing smooths the curved
        // edges.
        val imageDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource).apply {
            setAntiAlias(true)
            setCornerRadius(cornerRadius)
        }
        chipIcon = imageDrawable
    }

    private fun setBackgroundCornerRadius(radius: Int) = setShapeAppearanceModel(
        ShapeAppearanceModel.builder()
            .setAllCorners(CornerFamily.ROUNDED, radius.toFloat())
            .build()
    )

    /**
     * This runs from this class's constructor, so an override runs before the subclass's own
     * fields are initialized.
     */
    protected open fun loadImage(
        imageSource: FileSource?,
        @DrawableRes fallback: Int,
        cornerRadius: Float
    ) {
        // The fallback icon stays until the image source has been loaded
        setRoundIcon(
            GUIUtils.getBitmapFromDrawable(
                ResourcesCompat.getDrawable(resources, fallback, null),
                context.getColorFromAttr(R.attr.backgroundProfileImage)
            ),
            cornerRadius
        )

        // With no source, the fallback is the final icon and nothing is fetched.
        imageSource ?: return

        FileUtils.fetchFileInBackground(context, imageSource, object : FileUtils.GetFileListener {
            override fun onFileReady(file: File?) {
                // The request is bound to this view. The thumbnail(0.1f) request loads a copy at a
                // tenth of the size first.
                Glide.with(this@RoundedImageChip)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .placeholder(fallback)
                    .error(fallback)
                    .load(file)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // This can run twice, once for the thumbnail and once for the full
                            // image, and each call replaces the icon.
                            setRoundIcon(resource, cornerRadius)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }

            override fun onError(error: Throwable?) {
                // A server's error (carried by a failed download) is handled; null and others are ignored.
                (error as? ServerErrorException)?.let { ComponentUtils.handleError(it.error) }
            }
        }, false)
    }
}
