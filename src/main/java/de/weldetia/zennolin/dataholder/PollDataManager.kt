package de.weldetia.zennolin.dataholder

import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.params.poll.PollDetailsData
import java.util.concurrent.ConcurrentHashMap

/**
 * The polls the account has met while the app runs (the chat's poll lines, the editor): each is
 * fetched from the server once and kept per user, and replaced when a newer copy comes in.
 */
object PollDataManager {

    fun interface PollListener {
        fun onPoll(poll: Poll)
    }

    fun interface ErrorListener {
        fun onError(error: Error)
    }

    private val polls = ConcurrentHashMap<Pair<Long, Long>, Poll>()

    /** The poll [pollId] as [userId] sees it: the kept one, else fetched from the server. */
    @JvmStatic
    fun getPollDetails(pollId: Long, userId: Long, onPoll: PollListener, onError: ErrorListener?) {
        polls[userId to pollId]?.let { return onPoll.onPoll(it) }
        ConnectionUtils.getConnection().pollApi.getPollDetails(
            PollDetailsData(pollId, -1),
            { poll -> poll?.let { polls[userId to pollId] = it; onPoll.onPoll(it) } },
            { error -> onError?.onError(error) }
        )
    }

    /** Keeps [poll] as the current user's copy. */
    @JvmStatic
    fun update(poll: Poll) {
        polls[de.zennolin.messenger.core.extensions.getCurrentUserId() to poll.idPrimitive] = poll
    }
}
