package de.weldetia.zennolin_api.model.enums

/**
 * Whether a stored file's content can be read here: [UNKNOWN] until its keys have been checked
 * (the state the Files table is reset to), [DECRYPTABLE] or [NOT_DECRYPTABLE] after.
 */
enum class FileStatus(val key: String) {
    UNKNOWN("unknown"), DECRYPTABLE("decryptable"), NOT_DECRYPTABLE("not_decryptable");

    companion object {
        @JvmStatic
        fun findByKey(key: String?): FileStatus = values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
