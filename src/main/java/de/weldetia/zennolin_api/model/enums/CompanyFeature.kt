package de.weldetia.zennolin_api.model.enums

/** A feature the server names for a company; names the app doesn't know are UNKNOWN. */
enum class CompanyFeature(val key: String) {
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun findByKey(key: String?): CompanyFeature = values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
