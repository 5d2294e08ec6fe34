package de.weldetia.zennolin_api.customs

import kotlinx.serialization.json.Json

/**
 * The JSON formats the models use for the contents they keep as text (e.g. a message's encrypted
 * payload): unknown keys are skipped when reading, so a newer server's fields do no harm.
 */
object Serializers {
    private val json = Json { ignoreUnknownKeys = true }

    @JvmStatic
    fun getEncoder(): Json = json

    @JvmStatic
    fun getDecoder(): Json = json
}
