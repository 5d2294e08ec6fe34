package de.weldetia.zennolin.voip.controller

import android.content.Context
import android.os.Handler
import android.os.Looper
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.voip.logger.VoIPLogger
import de.weldetia.zennolin.voip.model.CallDirection
import de.weldetia.zennolin.voip.model.VideoRendererProvider
import de.weldetia.zennolin.voip.model.WebRTCListener
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.voip.Call
import de.weldetia.zennolin_api.model.voip.RTCSignal
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * The WebRTC side of one call: the connection to the other device, negotiated by signals through
 * the socket (RTCSignal). The caller offers once the call is attached and the controller resumed;
 * the called device rings and answers the offer once the user accepted. Timeouts and connection
 * states go to [listener].
 *
 * @param encryptionKey the chat's key, which the media engine would encrypt the frames with (the
 * engine here is a stand-in that carries no media)
 */
class WebRTCController(
    context: Context,
    private var call: Call?,
    private val encryptionKey: ChatEncryptionKey?,
    private val direction: CallDirection,
    private val videoCall: Boolean,
    private val listener: WebRTCListener
) : PeerConnection.Observer {

    private val handler = Handler(Looper.getMainLooper())
    private var peerConnection: PeerConnection? = null
    private var remoteOffer: SessionDescription? = null
    private val pendingCandidates = mutableListOf<IceCandidate>()
    private var resumed = false
    private var started = false
    private var accepted = false
    private var microphoneOn = true
    private var videoOn = videoCall
    private var frontCamera = true
    private var pictureInPicture = false
    private var videoRenderers: VideoRendererProvider? = null

    private val offeringTimeout = Runnable { listener.onOfferingTimeout() }
    private val ringingTimeout = Runnable { listener.onRingingTimeout() }
    private val answerTimeout = Runnable { listener.onAnswerTimeout() }

    fun setCall(call: Call) {
        this.call = call
        start()
    }

    /** The call screen is up: the caller starts offering, the called device rings. */
    fun resume() {
        resumed = true
        start()
    }

    private fun start() {
        if (call == null || !resumed || started) return
        started = true
        if (direction == CallDirection.OUTGOING) {
            val connection = connection()
            val offer = connection.createOffer()
            connection.setLocalDescription(offer)
            send(RTCSignal.Type.OFFER, offer.description)
            listener.onOfferStarted()
            handler.postDelayed(offeringTimeout, TIMEOUT_MS)
        } else {
            send(RTCSignal.Type.RINGING)
            listener.onRingingStarted()
            handler.postDelayed(ringingTimeout, TIMEOUT_MS)
        }
    }

    fun stopOffering() = handler.removeCallbacks(offeringTimeout)

    fun stopRinging() = handler.removeCallbacks(ringingTimeout)

    /** The user accepted the incoming call: answers the caller's offer (now, or once it comes). */
    fun acceptCall() {
        accepted = true
        stopRinging()
        listener.onConnecting()
        handler.postDelayed(answerTimeout, TIMEOUT_MS)
        answer()
    }

    fun handleOffer(signal: RTCSignal) {
        remoteOffer = SessionDescription(SessionDescription.Type.OFFER, signal.data)
        answer()
    }

    private fun answer() {
        val offer = remoteOffer ?: return
        if (!accepted || peerConnection != null) return
        val connection = connection()
        connection.setRemoteDescription(offer)
        pendingCandidates.forEach { connection.addIceCandidate(it) }
        pendingCandidates.clear()
        val answer = connection.createAnswer()
        send(RTCSignal.Type.ANSWER, answer.description)
        connection.setLocalDescription(answer)
    }

    /** The called device answered the offer. */
    fun handleAnswer(signal: RTCSignal) {
        stopOffering()
        listener.onConnecting()
        send(RTCSignal.Type.ANSWER_RECEIVED)
        peerConnection?.setRemoteDescription(SessionDescription(SessionDescription.Type.ANSWER, signal.data))
    }

    /** The caller got this device's answer. */
    fun handleAnswerReceived(signal: RTCSignal) = handler.removeCallbacks(answerTimeout)

    fun handleCandidate(signal: RTCSignal) {
        val candidate = IceCandidate(signal.data)
        val connection = peerConnection
        if (connection == null) pendingCandidates.add(candidate) else connection.addIceCandidate(candidate)
        send(RTCSignal.Type.CANDIDATE_RECEIVED)
    }

    fun handleCandidateReceived(signal: RTCSignal) = VoIPLogger.debug(TAG, "Candidate received by %s", signal.deviceId)

    /** An offer of another call while this one runs: its caller is told this user is busy. */
    fun handleOfferOfOtherCall(signal: RTCSignal) = send(RTCSignal.Type.BUSY, callId = signal.callId)

    fun disconnect() {
        handler.removeCallbacksAndMessages(null)
        peerConnection?.close()
        peerConnection = null
    }

    fun toggleMicrophone() {
        microphoneOn = !microphoneOn
        peerConnection?.setAudioEnabled(microphoneOn)
    }

    fun toggleVideo() {
        videoOn = !videoOn
        peerConnection?.setVideoEnabled(videoOn)
    }

    fun pauseVideo() {
        videoOn = false
        peerConnection?.setVideoEnabled(false)
    }

    fun switchCamera() = toggleCameraFacing()

    fun toggleCameraFacing() {
        frontCamera = !frontCamera
        VoIPLogger.debug(TAG, "Camera: %s", if (frontCamera) "front" else "back")
    }

    fun setPictureInPicture(pictureInPicture: Boolean) {
        this.pictureInPicture = pictureInPicture
    }

    fun setVideoRendererProvider(provider: VideoRendererProvider) {
        videoRenderers = provider
    }

    private fun connection(): PeerConnection = peerConnection ?: PeerConnection(this, videoCall).also {
        it.setAudioEnabled(microphoneOn)
        it.setVideoEnabled(videoOn)
        peerConnection = it
    }

    override fun onIceCandidate(candidate: IceCandidate) = send(RTCSignal.Type.CANDIDATE, candidate.sdp)

    override fun onConnectionChange(state: PeerConnection.PeerConnectionState) {
        if (state == PeerConnection.PeerConnectionState.CONNECTED) {
            handler.removeCallbacksAndMessages(null)
            listener.onConnectionEstablished()
        }
    }

    private fun send(type: RTCSignal.Type, data: String? = null, callId: Long? = call?.id) {
        if (callId == null) return
        Socket.send(RTCSignal.EVENT, RTCSignal(callId, APIConfig.getDeviceId(), type, data).toJson())
    }

    private companion object {
        const val TAG = "VoIP_WebRTCController"
        const val TIMEOUT_MS = 60_000L
    }
}
