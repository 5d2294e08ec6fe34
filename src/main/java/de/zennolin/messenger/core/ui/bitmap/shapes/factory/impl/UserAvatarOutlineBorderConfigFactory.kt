/*
 * Builds the user avatar border configuration, either from avatar dimension resources and theme
 * color attributes resolved through a Context, or directly from given values. Both paths create a
 * new OutlineBorderConfig on each call, and its fields are var, so a caller's changes stay in its
 * own instance.
 */
package de.zennolin.messenger.core.ui.bitmap.shapes.factory.impl

import android.content.Context
import de.weldetia.zennolin.R
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.ui.bitmap.shapes.OutlineBorderConfig
import de.zennolin.messenger.core.ui.bitmap.shapes.factory.OutlineBorderConfigFactory

object UserAvatarOutlineBorderConfigFactory : OutlineBorderConfigFactory {

    /**
     * Konfiguration aus den Avatar-Randgrößen und den Theme-Attributen für die Randfarben.
     */
    override fun createFromContext(context: Context): OutlineBorderConfig {
        // getDimensionPixelSize turns the dimension into whole pixels, rounding, and gives at
        // least 1 for a nonzero size.
        val sizeIn = context.resources.getDimensionPixelSize(R.dimen.user_avatar_border_size_in)
        val sizeOut = context.resources.getDimensionPixelSize(R.dimen.user_avatar_border_size_out)
        // Colors come from the context's theme, so the same attribute yields different colors
        // under another theme.
        val colorIn = context.getColorFromAttr(R.attr.mapUserAvatarInnerBorderColor)
        val colorOut = context.getColorFromAttr(R.attr.mapUserAvatarOuterBorderColor)

        return OutlineBorderConfig(
            borderSizeIn = sizeIn,
            borderSizeOut = sizeOut,
            borderInnerColor = colorIn,
            borderOuterColor = colorOut
        )
    }

    /**
     * Values are stored as given, with no dp conversion or attribute lookup.
     */
    override fun create(
        borderSizeIn: Int,
        borderSizeOut: Int,
        borderInnerColor: Int,
        borderOuterColor: Int
    ): OutlineBorderConfig {
        return OutlineBorderConfig(
            borderSizeIn = borderSizeIn,
            borderSizeOut = borderSizeOut,
            borderInnerColor = borderInnerColor,
            borderOuterColor = borderOuterColor
        )
    }
}
