package de.weldetia.zennolin.model.polls

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.poll.PollPrivacyType

/** The poll editor's choices of who sees who voted what, each with its text. */
enum class PollPrivacyTypeUI(@StringRes val titleRes: Int, private val apiType: PollPrivacyType) {
    OPEN(R.string.poll_privacy_open, PollPrivacyType.OPEN),
    HIDDEN(R.string.poll_privacy_hidden, PollPrivacyType.HIDDEN);

    fun asAPIEnum(): PollPrivacyType = apiType

    companion object {
        fun of(type: PollPrivacyType?): PollPrivacyTypeUI = entries.firstOrNull { it.apiType == type } ?: OPEN
    }
}
