package de.weldetia.zennolin.interfaces.fragment

import androidx.annotation.StringRes

/** A screen whose top bar shows the title of a string resource. */
interface ResourceActionBarInterface {
    @StringRes
    fun getTitleRes(): Int
}
