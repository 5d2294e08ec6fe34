package de.weldetia.zennolin.picker.model

/** What a picker selects; [key] names the picked ids (a long array) in its result. */
enum class SelectionItem(val key: String) {
    USER("selected_user_ids"),
    CHANNEL("selected_channel_ids");
}
