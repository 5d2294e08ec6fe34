package de.weldetia.zennolin.voip.service;

/**
 * A call's connection as the older call models (voip/test/old/model) name it: whether it carries
 * video and which side started it.
 */
public final class VoipConnection {

    private VoipConnection() {
    }

    public enum CallType {
        AUDIO,
        VIDEO;

        /** The type of a call of the server's {@link de.weldetia.zennolin_api.model.voip.CallType}. */
        public static CallType fromApiCallType(de.weldetia.zennolin_api.model.voip.CallType type) {
            return type == de.weldetia.zennolin_api.model.voip.CallType.VIDEO ? VIDEO : AUDIO;
        }
    }

    public enum Direction {
        INCOMING,
        OUTGOING
    }
}
