package de.weldetia.zennolin_api.model.Error

import de.weldetia.zennolin_api.model.connection.Error

/** The server's answer to [path] could not be read as JSON. */
class JSONError(path: String?) :
    Error(ErrorCode.JSON_ERROR, "json_error", "An unexpected error occurred while processing the data", path)
