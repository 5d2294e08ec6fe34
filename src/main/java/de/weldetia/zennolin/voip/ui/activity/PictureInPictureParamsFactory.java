package de.weldetia.zennolin.voip.ui.activity;

import android.app.PictureInPictureParams;

/**
 * Builders of the call screen's picture-in-picture parameters.
 */
final class PictureInPictureParamsFactory {

    private PictureInPictureParamsFactory() {
    }

    static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
