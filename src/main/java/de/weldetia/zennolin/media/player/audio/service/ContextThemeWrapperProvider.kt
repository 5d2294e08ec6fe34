package de.weldetia.zennolin.media.player.audio.service

import androidx.fragment.app.FragmentActivity

/** Gives the activity whose theme views and dialogs are made with, while there is one. */
interface ContextThemeWrapperProvider {
    fun getContextThemeWrapper(): FragmentActivity?
}
