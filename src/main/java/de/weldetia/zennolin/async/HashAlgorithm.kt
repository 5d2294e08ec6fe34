package de.weldetia.zennolin.async

/** The hash the uploaded content's checksum is made with, as the server names it. */
enum class HashAlgorithm(val serializedString: String, val javaName: String) {
    SHA256("sha256", "SHA-256")
}
