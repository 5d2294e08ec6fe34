package de.weldetia.zennolin_api.model.enums

/** A permission a user's role may give, as the server names it in the role's permissions. */
enum class UserPermission(val permissionString: String) {
    CREATE_WEBHOOKS("create_webhooks")
}
