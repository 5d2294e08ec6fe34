/*
 * Gives a channel's avatar initials from its name, or an empty string for null.
 */
package de.zennolin.messenger.chat.extensions

import de.weldetia.zennolin_api.model.channel.Channel
import de.zennolin.messenger.chat.util.ChatStringUtils

fun Channel?.channelName(): String? {
    return if (this == null) ""
    else ChatStringUtils.getAvatarInitials(name)
}
