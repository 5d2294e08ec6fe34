package de.weldetia.zennolin_api.model.enums

/** How a file is fetched from its address; INTERNAL: the app holds it, no request fetches it. */
enum class RequestType { GET, POST, INTERNAL }
