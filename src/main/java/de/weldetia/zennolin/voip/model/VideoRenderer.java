package de.weldetia.zennolin.voip.model;

/**
 * A view a call's video is drawn on (the call screen's local preview and the remote picture).
 */
public interface VideoRenderer {
}
