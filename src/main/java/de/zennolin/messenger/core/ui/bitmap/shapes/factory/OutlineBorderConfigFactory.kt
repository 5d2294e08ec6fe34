package de.zennolin.messenger.core.ui.bitmap.shapes.factory

import android.content.Context
import de.zennolin.messenger.core.ui.bitmap.shapes.OutlineBorderConfig

/**
 * applyOutlineBorder uses the produced sizes directly as Paint stroke widths in pixels, and the
 * colours directly as Paint colours.
 */
interface OutlineBorderConfigFactory {

    /**
     * Erstellt eine [OutlineBorderConfig] aus einem Theme [Context]
     *
     * @param context Der Kontext, bei welchem Theme auch "switcht"
     *
     * @return Neue OutlineBorderConfig
     */
    fun createFromContext(context: Context): OutlineBorderConfig

    /**
     * Erstellt eine [OutlineBorderConfig] aus den Parametern [OutlineBorderConfig.borderSizeIn],
     * [OutlineBorderConfig.borderSizeOut], [OutlineBorderConfig.borderInnerColor] und [OutlineBorderConfig.borderOuterColor].
     *
     * @param borderSizeInDP Größe, um welche nach innen gewandert wird
     * @param borderSizeOutDp Größe, um welche nach außen gewandert wird
     * @param borderInnerColorAttr Farbe des inneren Rands
     * @param borderOuterColorAttr Farbe des äußeren Rands
     *
     * @return Neue OutlineBorderConfig
     */
    fun create(
        borderSizeInDP: Int,
        borderSizeOutDp: Int,
        borderInnerColorAttr: Int,
        borderOuterColorAttr: Int
    ): OutlineBorderConfig
}
