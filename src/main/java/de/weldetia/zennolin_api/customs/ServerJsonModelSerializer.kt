package de.weldetia.zennolin_api.customs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Reads a model that is built from its server object (its ServerJsonObject constructor), so that
 * a service's answer can name it (e.g. a list of messages). Such models are only read.
 */
class ServerJsonModelSerializer<T : Any>(private val type: Class<T>) : KSerializer<T> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(type.name)

    override fun deserialize(decoder: Decoder): T {
        val element = (decoder as? JsonDecoder)?.decodeJsonElement()
            ?: throw SerializationException("${type.simpleName} is read from JSON only")
        return ServerJsonObject(element.toString()).toObject(type)
            ?: throw SerializationException("No ${type.simpleName}")
    }

    override fun serialize(encoder: Encoder, value: T) =
        throw SerializationException("${type.simpleName} is not written")
}
