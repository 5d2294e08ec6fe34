package de.weldetia.zennolin.media.player.audio.service

import android.view.ContextThemeWrapper

/** Gives the activity whose theme views and dialogs are made with, while there is one. */
interface ContextThemeWrapperProvider {
    fun getContextThemeWrapper(): ContextThemeWrapper?
}
