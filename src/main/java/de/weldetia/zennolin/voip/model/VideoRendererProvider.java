package de.weldetia.zennolin.voip.model;

import androidx.annotation.Nullable;

/**
 * Hands the call's video views to the WebRTC controller; null while the call screen has none.
 */
public interface VideoRendererProvider {

    @Nullable
    VideoRenderer getLocalRenderer();

    @Nullable
    VideoRenderer getRemoteRenderer();
}
