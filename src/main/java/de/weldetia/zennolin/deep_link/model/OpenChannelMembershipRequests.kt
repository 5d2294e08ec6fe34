/*
 * Carries a chat id and chat type for opening membership requests, and requires login.
 */
package de.weldetia.zennolin.deep_link.model

import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.parcelize.Parcelize

@Parcelize
data class OpenChannelMembershipRequests(
        val chatID: Long,
        val chatType: ChatType
) : DeepLink(isLoginNeeded = true)
