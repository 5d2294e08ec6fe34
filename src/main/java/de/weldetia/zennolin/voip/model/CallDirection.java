package de.weldetia.zennolin.voip.model;

/**
 * Whether this device started the call (OUTGOING) or is being called (INCOMING).
 */
public enum CallDirection {
    INCOMING,
    OUTGOING
}
