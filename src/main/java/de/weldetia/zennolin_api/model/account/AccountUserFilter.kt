package de.weldetia.zennolin_api.model.account

import kotlinx.serialization.Serializable

/**
 * The user filter of the account settings (the server's "search_filter"). No file names one of
 * its keys or members, so it holds none.
 */
@Serializable
class AccountUserFilter
