/*
 * Builds a chat member from a user's id, full name and status (passed through orDefault), leaving
 * the remaining three fields null.
 */
@file:JvmName("ChatMemberKt")

package de.weldetia.zennolin.chats.common.model

import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.core.extensions.orDefault

fun IUser.toChatMember(): ChatMember {
    return ChatMember(
        id,
        fullName,
        status.orDefault(),
        null,
        null,
        null
    )
}
