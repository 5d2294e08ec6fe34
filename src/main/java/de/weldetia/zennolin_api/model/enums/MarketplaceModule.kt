/*
 * Matches a booked module's server name exactly; findByKey gives UNKNOWN for null or any unlisted
 * name.
 */
package de.weldetia.zennolin_api.model.enums

/** An add-on module a company has booked. */
enum class MarketplaceModule(val key: String) {
    VOIP("voip"),
    WEBHOOK("webhook"),
    COLLABOARD("collaboard"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun findByKey(key: String?): MarketplaceModule = values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
