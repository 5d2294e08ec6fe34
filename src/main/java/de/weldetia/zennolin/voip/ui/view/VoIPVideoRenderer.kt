package de.weldetia.zennolin.voip.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import de.weldetia.zennolin.voip.model.VideoRenderer
import org.webrtc.RendererCommon

/** A surface a call's video is drawn on (the local preview or the other side's picture). */
class VoIPVideoRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs), VideoRenderer {

    var scalingType: RendererCommon.ScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT

    /** Whether this surface lies over another video surface (the local preview over the remote one). */
    fun setVideoZOrderMediaOverlay(overlay: Boolean) = setZOrderMediaOverlay(overlay)
}
