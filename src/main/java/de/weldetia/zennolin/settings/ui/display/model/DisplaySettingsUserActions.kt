/*
 * Declares the five user actions of the display settings screen, each opening a selection dialog
 * from a Context.
 */
package de.weldetia.zennolin.settings.ui.display.model

import android.content.Context

interface DisplaySettingsUserActions {

    fun showChatBadgeDialog(context: Context)

    fun showSortByDialog(context: Context)

    fun showDarkModeDialog(context: Context)

    fun showDisplayOrderDialog(context: Context)

    fun showSortOrderDialog(context: Context)

}
