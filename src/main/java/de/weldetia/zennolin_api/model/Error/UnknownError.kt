package de.weldetia.zennolin_api.model.Error

import de.weldetia.zennolin_api.model.connection.Error

/** A call to [path] failed for no known reason. */
class UnknownError(path: String?) :
    Error(ErrorCode.UNKNOWN_ERROR, "unknown_error_occurred", "An unknown server error occurred while processing the request", path)
