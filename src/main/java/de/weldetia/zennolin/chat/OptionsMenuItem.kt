package de.weldetia.zennolin.chat

/** The options menu items of the chat and contact screens, each with its menu item id. */
enum class OptionsMenuItem(val value: Int) {
    BLOCK_USER(1),
    REPORT_USER(2);

    companion object {
        /** The item of the menu item id [value]; null for an id of no item here. */
        @JvmStatic
        fun valueOf(value: Int): OptionsMenuItem? = entries.firstOrNull { it.value == value }
    }
}
