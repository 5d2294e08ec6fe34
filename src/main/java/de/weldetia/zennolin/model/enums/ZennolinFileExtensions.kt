package de.weldetia.zennolin.model.enums

/** The endings of the app's own working files. */
enum class ZennolinFileExtensions(private val extension: String) {
    TMP_DOWNLOAD(".tmpdownload");

    fun getName(): String = extension
}
