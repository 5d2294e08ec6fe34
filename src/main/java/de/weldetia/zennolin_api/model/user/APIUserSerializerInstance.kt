/*
 * Serializes APIUser with the shared base. serialize opens a structure, fills it through
 * encodeFields and closes it. deserialize starts from a fresh APIUser and hands each element index
 * to decodeField until DECODE_DONE, so keys missing from the input keep APIUser's defaults.
 */
package de.weldetia.zennolin_api.model.user

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object APIUserSerializerInstance : APIUserSerializer<APIUser>() {
    override fun serialize(encoder: Encoder, value: APIUser) {
        encodeFields(encoder.beginStructure(descriptor), value).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): APIUser {
        val dec = decoder.beginStructure(descriptor)

        val user = APIUser()
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> decodeField(user, index, dec)
            }
        }

        dec.endStructure(descriptor)
        return user
    }

    /**
     * A getter, because the base constructor reads it before this object's own state exists.
     */
    override val serialName: String
        get() = "APIUser"
}
