/*
 * Stand-in for the WebRTC media engine's (org.webrtc) video view, which is not had here: its
 * builds need the device's native code. A plain surface; this stand-in draws no video.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
