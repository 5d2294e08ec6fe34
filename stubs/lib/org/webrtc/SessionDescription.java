/*
 * Stand-in for the WebRTC media engine (org.webrtc): a session description as the devices of a
 * call exchange it (offer or answer). See PeerConnection.
 */
package org.webrtc;

public class SessionDescription {

    public enum Type {
        OFFER,
        ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
