package de.weldetia.zennolin.interfaces.fragment

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A screen whose action sits on its host's floating action button
 * (interfaces.activity.FloatingActionButtonInterface).
 */
interface FloatingActionButtonInterface {

    @DrawableRes
    fun getFabIcon(): Int

    /** View.VISIBLE or View.GONE. */
    fun getFabVisibility(): Int = View.VISIBLE

    /** 0 keeps the theme's colour. */
    @ColorInt
    fun getFabColor(): Int = 0

    /** 0 for no tooltip. */
    @StringRes
    fun getFabTooltip(): Int = 0

    fun onFabClicked(view: View?)
}
