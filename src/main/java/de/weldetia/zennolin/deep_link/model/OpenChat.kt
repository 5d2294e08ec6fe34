/*
 * Carries the chat id and type to open. Handling it requires a logged-in user.
 */
package de.weldetia.zennolin.deep_link.model

import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.parcelize.Parcelize

@Parcelize
data class OpenChat(
        val chatID: Long,
        val chatType: ChatType
) : DeepLink(isLoginNeeded = true)
