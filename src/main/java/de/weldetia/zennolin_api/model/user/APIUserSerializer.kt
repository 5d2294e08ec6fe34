/*
 * Maps user objects to and from a fixed set of named elements through kotlinx.serialization, as a
 * base that concrete serializers extend with a model type and a serial name. The descriptor is
 * built once from addDescriptorFields, and the private index fields look up each element's
 * position by its key name. decodeField and encodeFields work only through those indices. A
 * subclass's deserialize calls decodeField once for each index the decoder yields, and its
 * serialize passes an open structure to encodeFields.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.APIDateSerializer
import de.weldetia.zennolin_api.customs.ByteAsBooleanSerializer
import de.weldetia.zennolin_api.customs.ByteAsBooleanStringSerializer
import de.weldetia.zennolin_api.model.account.APIStatus
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement

abstract class APIUserSerializer<MODEL : IUser> : KSerializer<MODEL> {
    /**
     * The base constructor reads this while building descriptor, before any subclass property is
     * initialised, so an override must be a computed getter rather than a stored value.
     */
    abstract val serialName: String

    /**
     * Built during construction; the index fields further down read it, so it has to stay declared
     * above them.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(serialName) {
        addDescriptorFields(this)
    }

    /**
     * Adds the 17 base elements in this order and returns the same builder. An override that adds
     * its own elements should still call this, because every index field looks up one of these
     * names.
     */
    open fun addDescriptorFields(builder: ClassSerialDescriptorBuilder): ClassSerialDescriptorBuilder {
        with(builder) {
            element(KEY_ID, Long.serializer().descriptor)
            element(KEY_SOCKET_ID, String.serializer().descriptor)
            element(KEY_FIRST_NAME, String.serializer().descriptor)
            element(KEY_LAST_NAME, String.serializer().descriptor)
            element(KEY_IMAGE, String.serializer().descriptor)
            element(KEY_STATUS, String.serializer().descriptor)
            // Declared as a raw JSON element so decodeField can check its shape before treating it
            // as an APIStatus.
            element(KEY_USER_STATUS, JsonElement.serializer().descriptor)
            // The flag-like fields are declared as Byte; decodeField stores -1 when one of them
            // arrives as JSON null.
            element(KEY_MANAGER, Byte.serializer().descriptor)
            element(KEY_ONLINE, Byte.serializer().descriptor)
            element(KEY_ALLOWS_VOIP_CALLS, Byte.serializer().descriptor)
            element(KEY_LDAP_LOGIN, Byte.serializer().descriptor)
            element(KEY_TIME_JOINED, APIDate.serializer().descriptor)
            element(KEY_ACTIVE, APIDate.serializer().descriptor)
            element(KEY_DELETED, APIDate.serializer().descriptor)
            element(KEY_REGISTERED_AT, APIDate.serializer().descriptor)
            element(KEY_FEDERATED, Byte.serializer().descriptor)
            element(KEY_MX_USER_ID, MxUserIdentifier.serializer().descriptor)
        }
        return builder
    }

    /**
     * Applies one decoded element, chosen by its index, to user and returns the same decoder. An
     * index that matches no branch, such as one a subclass added, runs nothing here. Nullable
     * strings, dates and the mx user id are stored as decoded, null included, while the Byte flags
     * fall back to -1. For example, "online": null gives online = -1. Only ldap_login is read
     * through ByteAsBooleanStringSerializer.
     */
    fun decodeField(user: IUser, index: Int, decoder: CompositeDecoder): CompositeDecoder {
        if (index == idIndex) user.setUserID(decoder.decodeLongElement(descriptor, index))
        else if (index == socketIdIndex) user.socketID = decoder.decodeStringElement(descriptor, index)
        else if (index == firstNameIndex) user.firstName = decoder.decodeStringElement(descriptor, index)
        else if (index == lastNameIndex) user.lastName = decoder.decodeStringElement(descriptor, index)
        else if (index == imageIndex) user.image = decoder.decodeStringElement(descriptor, index)
        else if (index == statusIndex) user.status = 
            decoder.decodeNullableSerializableElement(
                descriptor, index, String.serializer()
            )
        
        else if (index == managerIndex) user.manager = decoder.decodeNullableSerializableElement(
            descriptor, index, ByteAsBooleanSerializer
        ) ?: -1
        else if (index == onlineIndex) user.online = decoder.decodeNullableSerializableElement(
            descriptor, index, ByteAsBooleanSerializer
        ) ?: -1
        else if (index == allowsVoipCallsIndex) user.allowsVoipCalls = decoder.decodeNullableSerializableElement(
            descriptor, index, ByteAsBooleanSerializer
        ) ?: -1
        else if (index == ldapLoginIndex) user.ldapLogin = decoder.decodeNullableSerializableElement(
            descriptor, index, ByteAsBooleanStringSerializer
        ) ?: -1
        else if (index == timeJoinedIndex) user.timeJoined = 
            decoder.decodeNullableSerializableElement(
                descriptor, index, APIDateSerializer
            )
        
        else if (index == activeIndex) user.active = 
            decoder.decodeNullableSerializableElement(
                descriptor, index, APIDateSerializer
            )
        
        else if (index == deletedIndex) user.deleted = 
            decoder.decodeNullableSerializableElement(
                descriptor, index, APIDateSerializer
            )
        
        else if (index == registeredAtIndex) user.registered = 
            decoder.decodeNullableSerializableElement(
                descriptor, index, APIDateSerializer
            )
        
        else if (index == federatedIndex) user.federated = 
            decoder.decodeNullableSerializableElement(
                descriptor, index, ByteAsBooleanSerializer
            ) ?: -1
        
        else if (index == mxUserIdIndex) user.mxUserId = 
            decoder.decodeNullableSerializableElement(
                descriptor, index, MxUserIdentifier.MxUserIdentifierAsStringSerializer
            )
        
        else if (index == userStatusIndex) {
            // user_status needs the Json instance for a second decode step, so a decoder that is
            // not JSON fails here with an IllegalStateException.
            val jsonDecoder = decoder as? JsonDecoder ?: error("APIUserSerializerInstance: decodeFields: decoder is not a JsonDecoder")
            val userStatus = decoder.decodeNullableSerializableElement(
                descriptor,
                index,
                JsonElement.serializer()
            ).let { json ->
                // null or an array means no status is set
                if (json == null || json is JsonArray) return@let null
                // Any other JSON shape is decoded as APIStatus with the same Json configuration,
                // and a shape APIStatus can't read throws here.
                jsonDecoder.json.decodeFromJsonElement(APIStatus.serializer(), json)
            }
            user.userStatus = userStatus
            // Set even when the value is null. For example, "user_status": [] gives userStatus =
            // null with this flag true, and encodeFields then writes "user_status": null. When the
            // key is absent, neither field is touched.
            user.isUserStatusKnown = true
        }
        return decoder

    }

    /**
     * Writes the elements in descriptor order into a structure that is already begun and returns
     * the encoder so the caller can end it. status is left out when null, and user_status is left
     * out while its known flag is false. The dates and the mx user id are written even when null.
     */
    fun encodeFields(encoder: CompositeEncoder, value: IUser): CompositeEncoder {
        encoder.encodeLongElement(descriptor, idIndex, value.id.toLong())
        encoder.encodeStringElement(descriptor, socketIdIndex, value.socketID)
        encoder.encodeStringElement(descriptor, firstNameIndex, value.firstName)
        encoder.encodeStringElement(descriptor, lastNameIndex, value.lastName)
        encoder.encodeStringElement(descriptor, imageIndex, value.image)
        value.status?.let {
            encoder.encodeStringElement(
                descriptor, statusIndex, it
            )
        }
        if (value.isUserStatusKnown) {
            val status = value.userStatus
            // A userStatus that is not an APIStatus is written as null, the same as a missing one.
            encoder.encodeNullableSerializableElement(
                descriptor,
                userStatusIndex,
                APIStatus.serializer(),
                status as? APIStatus
            )
        }
        // The Byte flags are written as stored, including the -1 that decodeField sets for null.
        encoder.encodeSerializableElement(descriptor, managerIndex, ByteAsBooleanSerializer, value.manager)
        encoder.encodeSerializableElement(descriptor, onlineIndex, ByteAsBooleanSerializer, value.online)
        encoder.encodeSerializableElement(descriptor, allowsVoipCallsIndex, ByteAsBooleanSerializer, value.allowsVoipCalls)
        encoder.encodeSerializableElement(descriptor, ldapLoginIndex, ByteAsBooleanSerializer, value.ldapLogin)
        encoder.encodeNullableSerializableElement(descriptor, timeJoinedIndex, APIDateSerializer, value.timeJoined)
        encoder.encodeNullableSerializableElement(descriptor, activeIndex, APIDateSerializer, value.active)
        encoder.encodeNullableSerializableElement(descriptor, deletedIndex, APIDateSerializer, value.deleted)
        encoder.encodeNullableSerializableElement(
            descriptor,
            registeredAtIndex,
            APIDateSerializer,
            value.registered
        )
        encoder.encodeSerializableElement(descriptor, federatedIndex, ByteAsBooleanSerializer, value.federated)
        encoder.encodeNullableSerializableElement(
            descriptor,
            mxUserIdIndex,
            MxUserIdentifier.MxUserIdentifierAsStringSerializer,
            value.mxUserId
        )
        return encoder
    }

    /**
     * Looked up by name, so they follow whatever order addDescriptorFields produced.
     * getElementIndex returns CompositeDecoder.UNKNOWN_NAME for a name the descriptor lacks, and
     * that field's decode branch would then never match.
     */
    private val idIndex = descriptor.getElementIndex(KEY_ID)
    private val socketIdIndex = descriptor.getElementIndex(KEY_SOCKET_ID)
    private val firstNameIndex = descriptor.getElementIndex(KEY_FIRST_NAME)
    private val lastNameIndex = descriptor.getElementIndex(KEY_LAST_NAME)
    private val imageIndex = descriptor.getElementIndex(KEY_IMAGE)
    private val statusIndex = descriptor.getElementIndex(KEY_STATUS)
    private val userStatusIndex = descriptor.getElementIndex(KEY_USER_STATUS)
    private val managerIndex = descriptor.getElementIndex(KEY_MANAGER)
    private val onlineIndex = descriptor.getElementIndex(KEY_ONLINE)
    private val allowsVoipCallsIndex = descriptor.getElementIndex(KEY_ALLOWS_VOIP_CALLS)
    private val ldapLoginIndex = descriptor.getElementIndex(KEY_LDAP_LOGIN)
    private val timeJoinedIndex = descriptor.getElementIndex(KEY_TIME_JOINED)
    private val activeIndex = descriptor.getElementIndex(KEY_ACTIVE)
    private val deletedIndex = descriptor.getElementIndex(KEY_DELETED)
    private val registeredAtIndex = descriptor.getElementIndex(KEY_REGISTERED_AT)
    private val federatedIndex = descriptor.getElementIndex(KEY_FEDERATED)
    private val mxUserIdIndex = descriptor.getElementIndex(KEY_MX_USER_ID)
}
