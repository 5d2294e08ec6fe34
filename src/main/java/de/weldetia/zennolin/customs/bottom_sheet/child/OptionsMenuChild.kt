/*
 * Contract that a bottom-sheet options menu reads each entry through. Id, title string resource
 * and click callback are required, while icon and colors default to unset markers.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.zennolin.messenger.core.extensions.isSet
import de.zennolin.messenger.core.extensions.unsetRes
import de.zennolin.messenger.core.extensions.unsetValue

interface OptionsMenuChild {

    fun getId(): Int

    @StringRes
    fun getTitle(): Int

    fun onClick(view: View?)

    @DrawableRes
    fun getIconRes(): Int = unsetRes()

    /**
     * Derived from getIconRes(), so overriding that method alone also changes this result.
     */
    fun hasIcon(): Boolean = getIconRes().isSet()

    @ColorInt
    fun getTextColor(): Int = unsetValue()

    @ColorInt
    fun getIconColor(): Int = unsetValue()
}
