/*
 * Carries the chat id and type whose info screen opens. It requires login.
 */
package de.weldetia.zennolin.deep_link.model

import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.parcelize.Parcelize

@Parcelize
data class OpenChatInfo(
        val chatID: Long,
        val chatType: ChatType
) : DeepLink(isLoginNeeded = true)
