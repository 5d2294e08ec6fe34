package de.zennolin.messenger.core.ui.bitmap.shapes

/**
 * Konfiguration, welche beschreibt, wie ein Rand (outline border) aufgebaut sein soll.
 *
 * [borderSizeIn] und [borderSizeOut] bedeuten, ob nach innen oder außen "gewandert" wird und wie viel, ausgehend von
 * der Grundbegrenzung.
 */
data class OutlineBorderConfig(
    var borderSizeIn: Int,
    var borderSizeOut: Int,
    var borderInnerColor: Int,
    var borderOuterColor: Int
)
