package de.weldetia.zennolin_api.model.cloud

/**
 * The user's rights on a cloud file, as the server's permission text ([rawString]), from which
 * the whole permission is read again.
 */
data class Permission(val rawString: String) {
    /** The user may delete the file ("d" in the text). */
    fun canDelete(): Boolean = 'd' in rawString
}
