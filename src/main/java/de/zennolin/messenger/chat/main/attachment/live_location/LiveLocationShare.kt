package de.zennolin.messenger.chat.main.attachment.live_location

import de.weldetia.zennolin_api.model.user.location.LiveLocation

/** A live location as it changed: its place and times, with the id of the message that shares it. */
class LiveLocationShare(val location: LiveLocation)
