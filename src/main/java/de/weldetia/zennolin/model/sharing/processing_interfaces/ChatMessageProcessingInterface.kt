package de.weldetia.zennolin.model.sharing.processing_interfaces

import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget

/** A share object that becomes messages for the chats of a [ChatMessageTarget]. */
interface ChatMessageProcessingInterface {
    fun processChatMessage(target: ChatMessageTarget, comment: String, source: ShareSource)
}
