package de.weldetia.zennolin_api.interfaces

/** What is known of a file's content: its type, and for images and videos their size. */
interface FileMetadata<D> {
    fun getMimeType(): String?

    fun getDimensions(): D?
}
