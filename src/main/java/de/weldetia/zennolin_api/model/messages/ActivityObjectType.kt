package de.weldetia.zennolin_api.model.messages

/**
 * The kind of object an action message is about ("activity_object_type"), whose id is the
 * message's activityObjectTypeId.
 */
enum class ActivityObjectType(val key: String) {
    POLL("poll");

    companion object {
        /** The type the server's [key] names; null for none or one the app doesn't know. */
        fun findByKey(key: String?): ActivityObjectType? = values().firstOrNull { it.key == key }
    }
}
