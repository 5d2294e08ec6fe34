package de.weldetia.zennolin_api.model.enums

/** How a file is fetched from its address. */
enum class RequestType { GET, POST }
