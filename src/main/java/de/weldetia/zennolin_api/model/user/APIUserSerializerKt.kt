/*
 * Holds the JSON key names used by the user serializers. The first block names exactly the
 * elements that APIUserSerializer declares and then looks up by name. The second block names
 * further user keys. JvmName fixes APIUserSerializerKt as the Java class that holds these
 * constants.
 */
@file:JvmName("APIUserSerializerKt")

package de.weldetia.zennolin_api.model.user

internal const val KEY_ID = "id"
internal const val KEY_SOCKET_ID = "socket_id"
internal const val KEY_FIRST_NAME = "first_name"
internal const val KEY_LAST_NAME = "last_name"
internal const val KEY_IMAGE = "image"
internal const val KEY_STATUS = "status"
internal const val KEY_USER_STATUS = "user_status"
internal const val KEY_MANAGER = "manager"
internal const val KEY_ONLINE = "online"
internal const val KEY_ALLOWS_VOIP_CALLS = "allows_voip_calls"
internal const val KEY_LDAP_LOGIN = "ldap_login"
internal const val KEY_TIME_JOINED = "time_joined"
internal const val KEY_ACTIVE = "active"
internal const val KEY_DELETED = "deleted"
internal const val KEY_REGISTERED_AT = "registered_at"
internal const val KEY_FEDERATED = "federated"
internal const val KEY_MX_USER_ID = "mx_user_id"

/**
 * None of the keys from here down are part of APIUserSerializer's descriptor.
 */
internal const val KEY_EMAIL = "email"
internal const val KEY_EMAIL_VALIDATED = "email_validated"
internal const val KEY_LANGUAGE = "language"
internal const val KEY_LAST_LOGIN = "last_login"
internal const val KEY_NOTIFICATIONS = "notifications"
internal const val KEY_ROLES = "roles"
internal const val KEY_SETTINGS = "settings"
internal const val KEY_PUSH_SERVICE = "push_service"
internal const val KEY_PUSH_ID = "push_id"
