/*
 * Declares what a fragment must supply to show an empty-content placeholder: image, message and
 * button label resources, a button listener and a click handler. The placeholder UI model is built
 * from these values.
 */
package de.zennolin.messenger.core.ui.fragment.interfaces

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.zennolin.messenger.core.extensions.ui.getDrawableCompat

interface EmptyContentPlaceholderFragmentInterface {
    val buttonClickListener: View.OnClickListener?
    @get:DrawableRes
    val drawableRes: Int
    @get:StringRes
    val textRes: Int
    @get:StringRes
    val buttonTextRes: Int

    fun onPlaceholderButtonClick()

    /**
     * Returns null when no context is given rather than resolving the drawable.
     */
    fun getPlaceholderDrawable(context: Context?): Drawable? {
        return context?.getDrawableCompat(drawableRes)
    }
}
