package de.weldetia.zennolin_api.model.enums

/** Where a poll stands (Poll.computeStatus); UNSET until known. */
enum class PollStatus {
    UNSET,
    UNKNOWN,
    DRAFT,
    NOT_YET_STARTED,
    ACTIVE,
    ENDED
}
