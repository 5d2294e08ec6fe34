package de.weldetia.zennolin.model.sharing.processing_interfaces

import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget

/** A share object that becomes messages to the users of a [ContactMessageTarget]. */
interface ContactMessageProcessingInterface {
    fun processContactMessage(target: ContactMessageTarget, comment: String, source: ShareSource)
}
