package de.weldetia.zennolin_api.model.poll

/** The lists a poll shows in (Poll.getPollTypes): the user's own, the archived and the active ones. */
enum class PollType {
    YOURS,
    ARCHIVED,
    ACTIVE
}
