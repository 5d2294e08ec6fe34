package de.zennolin.messenger.chat.extensions

import de.weldetia.zennolin_api.model.user.location.Location
import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository

/** Whether this is the place of a running live location share, which the device's fixes change. */
fun Location.isShared(): Boolean = LiveLocationRepository.isShared(this)

/** A copy of this location of its own, which the share's changes leave alone. */
fun Location.createCopy(): Location = copy()
