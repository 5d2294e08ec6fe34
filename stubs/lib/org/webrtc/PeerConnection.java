/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is not had here: its builds need the
 * device's native code (audio, camera, network). This one connects no media. It writes plain
 * session descriptions for the offer and the answer and, once it holds both (its own and the
 * other device's), gives one candidate and reports CONNECTED, so that the app's signalling and
 * call states run as with the real engine. Its muting switches only its own flags.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PeerConnection {

    public enum PeerConnectionState {
        NEW,
        CONNECTING,
        CONNECTED,
        CLOSED
    }

    /** Told of this connection's own candidates and of its state changes. */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onConnectionChange(PeerConnectionState state);
    }

    private final Observer observer;
    private final boolean video;
    private final String sessionId = UUID.randomUUID().toString();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private PeerConnectionState state = PeerConnectionState.NEW;
    private boolean audioEnabled = true;
    private boolean videoEnabled;

    public PeerConnection(Observer observer, boolean video) {
        this.observer = observer;
        this.video = video;
        this.videoEnabled = video;
    }

    public SessionDescription createOffer() {
        return new SessionDescription(SessionDescription.Type.OFFER, describe());
    }

    /** The answer to the other device's offer, which must be set as the remote description first. */
    public SessionDescription createAnswer() {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            throw new IllegalStateException("No remote offer to answer");
        }
        return new SessionDescription(SessionDescription.Type.ANSWER, describe());
    }

    public void setLocalDescription(SessionDescription description) {
        localDescription = description;
        connectWhenComplete();
    }

    public void setRemoteDescription(SessionDescription description) {
        remoteDescription = description;
        connectWhenComplete();
    }

    public void addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
    }

    public List<IceCandidate> getRemoteCandidates() {
        return remoteCandidates;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = video && enabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public PeerConnectionState connectionState() {
        return state;
    }

    public void close() {
        changeState(PeerConnectionState.CLOSED);
    }

    private String describe() {
        return "v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n"
                + (video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n" : "");
    }

    /** Offer and answer are both known: the two devices could now exchange media. */
    private void connectWhenComplete() {
        if (state != PeerConnectionState.NEW || localDescription == null || remoteDescription == null) {
            return;
        }
        changeState(PeerConnectionState.CONNECTING);
        observer.onIceCandidate(new IceCandidate("candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        changeState(PeerConnectionState.CONNECTED);
    }

    private void changeState(PeerConnectionState newState) {
        if (state == newState || state == PeerConnectionState.CLOSED) {
            return;
        }
        state = newState;
        observer.onConnectionChange(newState);
    }
}
