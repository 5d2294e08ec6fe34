package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Parameters of the conversation list: lite objects or full ones, archived ones or not, only the
 * given ids, or only those whose name matches a search.
 */
class ConversationsData : ConnectionData() {
    var isLite: Boolean = false
    var conversationIds: Set<Long>? = null
    var search: String? = null
    private var excludeArchive: Boolean = false

    /** Leaves the archived conversations out of the list. */
    fun excludeArchive() {
        excludeArchive = true
    }

    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .putBoolean("lite", isLite)
        .putBoolean("exclude_archive", excludeArchive)
        .putOptional("conversation_ids", conversationIds?.joinToString(","))
        .putOptional("search", search)
}
