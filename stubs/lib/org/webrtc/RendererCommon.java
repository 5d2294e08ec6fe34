/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is not had here: its builds need the
 * device's native code. Only the scaling names the call screen's renderers take.
 */
package org.webrtc;

public final class RendererCommon {

    private RendererCommon() {
    }

    /** How a video frame is fitted into its view. */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
