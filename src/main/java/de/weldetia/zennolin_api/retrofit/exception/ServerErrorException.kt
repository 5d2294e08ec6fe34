package de.weldetia.zennolin_api.retrofit.exception

import de.weldetia.zennolin_api.model.connection.Error

/** A failed server call carried in a failed [Result]. */
class ServerErrorException(reason: String?, val error: Error) : Exception(reason)
