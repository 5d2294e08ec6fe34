/*
 * Draws the chat picture as ChatImageView does, with an optional blur on top.
 */
package de.weldetia.zennolin.voip.ui.view

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import de.weldetia.zennolin.customs.views.ChatImageView

/** The called chat's picture behind the call screen, blurred when [setBlur] asks for it. */
class VoIPCallerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ChatImageView(context, attrs) {

    fun setBlur(blur: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Before Android 12 (S) this does nothing, so the picture stays sharp; null removes
            // the effect.
            setRenderEffect(if (blur) RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP) else null)
        }
    }

    private companion object {
        /**
         * Radius in pixels on both axes, and the edges are clamped.
         */
        const val BLUR_RADIUS = 25f
    }
}
