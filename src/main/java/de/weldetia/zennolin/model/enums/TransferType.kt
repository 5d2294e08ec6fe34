package de.weldetia.zennolin.model.enums

/** The kinds of file transfers the app counts. */
enum class TransferType { DOWNLOAD, DECRYPT, UPLOAD }
