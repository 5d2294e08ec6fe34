package de.weldetia.zennolin.voip.service

import de.weldetia.zennolin.voip.model.ActionHandler
import de.weldetia.zennolin.voip.model.CallViewModel
import de.weldetia.zennolin.voip.model.VideoRendererProvider

/** What the call screen (CallActivity) asks of the call service it is bound to. */
interface ActivityCallbacks {

    /** The screen to close when the call ends; null once the screen let go. */
    fun setCallbacksClient(client: CallbacksClient?)

    fun onActivityConnected()

    fun onActivityReleased()

    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean)

    /** The running call's model, null when there is no call. */
    fun getCallViewModel(): CallViewModel?

    fun getActionHandler(): ActionHandler?

    fun onUiInitialized()

    fun setVideoRendererProvider(provider: VideoRendererProvider)

    fun endCall()

    fun onUserInteraction()
}
