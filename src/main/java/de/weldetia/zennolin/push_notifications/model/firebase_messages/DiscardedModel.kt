package de.weldetia.zennolin.push_notifications.model.firebase_messages

/** Firebase dropped pending messages for this device (onDeletedMessages): there is nothing more to it. */
class DiscardedModel
