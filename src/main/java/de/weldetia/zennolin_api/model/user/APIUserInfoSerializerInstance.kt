/*
 * Converts APIUserInfo to and from its serialized form by adding nine elements after the field set
 * of APIUserSerializer. addDescriptorFields defines those elements, and the index fields below are
 * looked up by name from the resulting descriptor. deserialize reads elements in any order: it
 * assigns the nine known elements itself and hands every other index to the base decodeField.
 * serialize writes the base fields through encodeFields first and then the nine elements. The
 * notifications value is declared with a Byte descriptor but passes through
 * ByteAsBooleanSerializer in both directions.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ByteAsBooleanSerializer
import de.weldetia.zennolin_api.model.auth.APIUserInfo
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serializer for [APIUserInfo]; the notifications value is read and written through [ByteAsBooleanSerializer]
 *
 */
object APIUserInfoSerializerInstance : APIUserSerializer<APIUserInfo>() {
    /**
     * Each name must match one passed to result.element in addDescriptorFields, so the cached
     * index equals the index decodeElementIndex returns for that element.
     */
    private val emailIndex = descriptor.getElementIndex("email")
    private val emailValidatedIndex = descriptor.getElementIndex("email_validated")
    private val languageIndex = descriptor.getElementIndex("language")
    private val lastLoginIndex = descriptor.getElementIndex("last_login")
    private val notificationsIndex = descriptor.getElementIndex("notifications")
    private val rolesIndex = descriptor.getElementIndex("roles")
    private val settingsIndex = descriptor.getElementIndex("settings")
    private val pushServiceIndex = descriptor.getElementIndex("push_service")
    private val pushIdIndex = descriptor.getElementIndex("push_id")

    override val serialName: String
        get() = "APIUserInfo"

    /**
     * The base elements are added first and these nine follow, so the order of the calls below
     * fixes the element indices.
     */
    override fun addDescriptorFields(builder: ClassSerialDescriptorBuilder): ClassSerialDescriptorBuilder {
        val result = super.addDescriptorFields(builder)
        result.element("email", String.serializer().descriptor)
        result.element(
            "email_validated",
            APIDate.serializer().descriptor
        )
        result.element("language", Language.serializer().descriptor)
        result.element("last_login", APIDate.serializer().descriptor)
        // Only the descriptor uses Byte here, while the value itself is read and written through
        // ByteAsBooleanSerializer.
        result.element("notifications", Byte.serializer().descriptor)
        result.element("roles", ListSerializer(APIRole.serializer()).descriptor)
        result.element("settings", UserSettings.serializer().descriptor)
        result.element("push_service", String.serializer().descriptor)
        result.element("push_id", String.serializer().descriptor)
        return result
    }

    /**
     * decodeStructure repeatedly asks for the next element index until DECODE_DONE, filling one
     * APIUserInfo instance in place.
     */
    override fun deserialize(decoder: Decoder): APIUserInfo = decoder.decodeStructure(descriptor) {
        val newObj = APIUserInfo()
        loop@ while (true) {
            // Indices that are not among the nine cached ones, such as the base class's fields,
            // fall to the else branch and go to decodeField with this same composite decoder.
            when (val i = decodeElementIndex(descriptor)) {
                emailIndex -> newObj.email = decodeNullableSerializableElement(descriptor, i, String.serializer())
                emailValidatedIndex -> newObj.emailValidated = decodeNullableSerializableElement(descriptor, i, APIDate.serializer())
                // This is the only element here decoded as non-nullable, so a null language in the
                // input fails instead of being stored.
                languageIndex -> newObj.language = decodeSerializableElement(descriptor, i, Language.serializer())
                lastLoginIndex -> newObj.lastLogin = decodeNullableSerializableElement(descriptor, i, APIDate.serializer())
                // A null notifications value is stored as -1 rather than null.
                notificationsIndex -> newObj.notifications = decodeNullableSerializableElement(descriptor, i, ByteAsBooleanSerializer) ?: -1
                rolesIndex -> newObj.roles = decodeNullableSerializableElement(
                    descriptor,
                    i,
                    ListSerializer(APIRole.serializer())
                )
                settingsIndex -> newObj.userSettings = decodeNullableSerializableElement(descriptor, i, UserSettings.serializer())
                pushServiceIndex -> newObj.pushService = decodeNullableSerializableElement(descriptor, i, String.serializer())
                pushIdIndex -> newObj.fcmToken = decodeNullableSerializableElement(descriptor, i, String.serializer())
                // DECODE_DONE means there are no more elements, so it ends the labelled loop
                // rather than only the when.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> decodeField(newObj, i, this)
            }
        }

        // Elements missing from the input leave whatever values APIUserInfo's no-argument
        // constructor set.
        newObj
    }

    override fun serialize(encoder: Encoder, value: APIUserInfo) {
        encoder.encodeStructure(this@APIUserInfoSerializerInstance.descriptor) {
            // The base fields are written before the nine elements below, which follows the order
            // the descriptor declares.
            encodeFields(this, value)

            // This local alias lets every call below refer to the object's descriptor.
            val descriptor = this@APIUserInfoSerializerInstance.descriptor
            encodeNullableSerializableElement(
                descriptor,
                emailIndex,
                String.serializer(),
                value.email
            )
            encodeNullableSerializableElement(
                descriptor,
                emailValidatedIndex,
                APIDate.serializer(),
                value.emailValidated
            )
            encodeNullableSerializableElement(
                descriptor,
                languageIndex,
                Language.serializer(),
                value.language
            )
            encodeNullableSerializableElement(
                descriptor,
                lastLoginIndex,
                APIDate.serializer(),
                value.lastLogin
            )
            // Notifications are written through ByteAsBooleanSerializer, the same serializer used
            // to read them.
            encodeNullableSerializableElement(
                descriptor,
                notificationsIndex,
                ByteAsBooleanSerializer,
                value.notifications
            )
            encodeNullableSerializableElement(
                descriptor,
                rolesIndex,
                ListSerializer(APIRole.serializer()),
                value.roles as List<APIRole>?
            )
            encodeNullableSerializableElement(
                descriptor,
                settingsIndex,
                UserSettings.serializer(),
                value.userSettings
            )
            encodeNullableSerializableElement(
                descriptor,
                pushServiceIndex,
                String.serializer(),
                value.pushService
            )
            encodeNullableSerializableElement(
                descriptor,
                pushIdIndex,
                String.serializer(),
                value.fcmToken
            )
        }
    }
}
