package de.weldetia.zennolin.utils

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The soft keyboard of an activity. */
object KeyBoardUtil {

    fun interface OnKeyboardVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /** Tells [listener] each time the keyboard of [activity] is shown or hidden. */
    @JvmStatic
    fun setKeyboardVisibilityListener(activity: Activity, listener: OnKeyboardVisibilityListener) {
        val root = activity.window.decorView
        var visible = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val shown = ViewCompat.getRootWindowInsets(root)?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (shown != visible) {
                visible = shown
                listener.onVisibilityChanged(shown)
            }
        }
    }
}
