@file:JvmName("AttributeExtensionsKt")

package de.zennolin.messenger.core.extensions.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Holt sich die in [colorAttr] hinterlegte Farbe.
 */
@ColorInt
fun Context.getColorFromAttr(@AttrRes colorAttr: Int) =
    resolveTypedValue(colorAttr).data

/**
 * Holt sich das in [colorAttr] hinterlegte [Drawable].
 */
fun Context.getDrawableFromAttr(@AttrRes colorAttr: Int) =
    ContextCompat.getDrawable(this, getResourceIdFromAttr(colorAttr))

/**
 * Holt sich die in [colorAttr] hinterlegte Dimension und konvertiert diese in Pixel.
 */
fun Context.getDimensionPixelSizeFromAttr(@AttrRes colorAttr: Int) =
    TypedValue.complexToDimensionPixelSize(
        resolveTypedValue(colorAttr).data,
        resources.displayMetrics
    )

/**
 * Holt sich die [resourceId], was in dem Attribute [attrRes] hinterlegt ist.
 */
@AnyRes
fun Context.getResourceIdFromAttr(@AttrRes attrRes: Int) = resolveTypedValue(attrRes).resourceId

/**
 * Resolves with resolveRefs = true, so data and resourceId describe the final value rather than a
 * reference to it. The boolean result is ignored, so an unresolved attribute yields the fresh,
 * unfilled TypedValue.
 */
private fun Context.resolveTypedValue(@AttrRes attrRes: Int) =
    TypedValue().also { theme.resolveAttribute(attrRes, it, true) }

/** The colour the theme of [context] holds in [colorAttr]. */
@ColorInt
fun resolveColor(context: Context, @AttrRes colorAttr: Int) = context.getColorFromAttr(colorAttr)
