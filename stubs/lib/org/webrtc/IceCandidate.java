/*
 * Stand-in for the WebRTC media engine (org.webrtc): a network address a device offers for the
 * call's media, in its SDP line form. See PeerConnection.
 */
package org.webrtc;

public class IceCandidate {

    public final String sdp;

    public IceCandidate(String sdp) {
        this.sdp = sdp;
    }
}
