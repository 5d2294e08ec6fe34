package de.weldetia.zennolin_api.model.encrypt

/** The account's key as the server stores it: its private key encrypted by its password; null while it has none. */
class UserKeyInfo(val privateKey: String?)
