package de.weldetia.zennolin.file_management

import de.weldetia.zennolin_api.model.enums.Type

/** Where a file of the app comes from: the cloud, a chat, a company's or a user's image. */
enum class FileType {
    CLOUD, CHAT, COMPANY, USER;

    /** The storage type the server's file calls take for it. */
    fun toCloudFileType(): Type = when (this) {
        CLOUD -> Type.Personal
        CHAT -> Type.CONVERSATION
        COMPANY -> Type.COMPANY
        USER -> Type.NONE
    }
}
