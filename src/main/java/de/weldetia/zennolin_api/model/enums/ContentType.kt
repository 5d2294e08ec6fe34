package de.weldetia.zennolin_api.model.enums

/** What a message carries, named by the server in lower case ("type"). */
enum class ContentType(val text: String) {
    NONE("none"),
    TEXT("text"),
    AUDIO("audio"),
    STICKER("sticker"),
    LOCATION("location"),
    LIVE_LOCATION("live_location");

    companion object {
        /** The content type of the server's name [key]; NONE for any other text. */
        @JvmStatic
        fun findByKey(key: String?): ContentType = entries.firstOrNull { it.text == key } ?: NONE
    }
}
