/*
 * Turns one object_changed socket payload into a set of typed change records. parse reads the
 * time, type and event strings, picks a branch by type, maps the event string to that type's event
 * enum, deserializes the JSON under "object" and wraps it in the matching change record. A created
 * or unarchived conversation can add a second UsersChanged record for its members, so the result
 * may hold two entries. Channel and message objects go through parseObject, which keeps only the
 * fields the event names as relevant. Unhandled types, unknown live location events and any
 * JSONException make parse return null.
 */
package de.weldetia.zennolin_api.connection.socket

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.model.socket.object_changed.CalendarEventChanged
import de.weldetia.zennolin_api.model.socket.object_changed.CallChanged
import de.weldetia.zennolin_api.model.socket.object_changed.ChangedEvent
import de.weldetia.zennolin_api.model.socket.object_changed.ChannelChanged
import de.weldetia.zennolin_api.model.socket.object_changed.ConversationChanged
import de.weldetia.zennolin_api.model.socket.object_changed.FileChanged
import de.weldetia.zennolin_api.model.socket.object_changed.FileOrFolderChanged
import de.weldetia.zennolin_api.model.socket.object_changed.FolderChanged
import de.weldetia.zennolin_api.model.socket.object_changed.LiveLocationChanged
import de.weldetia.zennolin_api.model.socket.object_changed.MembershipChanged
import de.weldetia.zennolin_api.model.socket.object_changed.ObjectChanged
import de.weldetia.zennolin_api.model.socket.object_changed.PollChanged
import de.weldetia.zennolin_api.model.socket.object_changed.Type
import de.weldetia.zennolin_api.model.socket.object_changed.UserChanged
import de.weldetia.zennolin_api.model.socket.object_changed.UsersChanged
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.user.location.factory.DefaultLocationFactory
import de.weldetia.zennolin_api.model.voip.Call
import de.heinkingmedia.zennolin.stashlog.LogUtils
import org.json.JSONException
import org.json.JSONObject

object ObjectChangedParser {

    const val LOG_TAG = "Socket-ObjectChangedParser"

    const val OBJECT_KEY = "object"
    const val RELEVANT_FIELDS_KEY = "socket_relevant_fields"

    /**
     * Parse an [Object Changed][ObjectChanged] JSON response from the server.
     * @return A Set of [objects][ObjectChanged]
     */
    fun parse(jsonObject: ServerJsonObject): Set<ObjectChanged<*>>? {
        // APIDate() is the current moment, given as the fallback when "time" is missing. This runs
        // before the try, so a NullPointerException from !! is not caught below.
        val time = jsonObject.optAPIDate("time", APIDate())!!
        val typeString = jsonObject.optString("type")
        // Types with no case of their own end in the else branch, which returns null.
        val type = Type.fromString(typeString)
        val event = jsonObject.optString("event")
        // Only the branches that fall through to the shared add below assign this. Branches that
        // build their result themselves return early without it.
        var changedEvent: ObjectChanged<*>
        // A HashSet, so callers must not rely on the order of the records.
        val changedEvents: MutableSet<ObjectChanged<*>> = HashSet()
        LogUtils.debug(
            LOG_TAG,
            "Received object_changed event:\ntype: %s\nevent: %s\nobject: %s\ntime: %d",
            type.text, event, jsonObject.optJSONObject("object").toString(), time.time
        )
        // Only JSONException is caught. Any other exception from a branch reaches the caller.
        try {
            when (type) {
                Type.CALL -> {
                    val callEvent = CallChanged.Event.fromString(event)
                    // An unknown event is only logged here. The object is still parsed and wrapped
                    // with the UNKNOWN value, and every other branch except live location does the
                    // same.
                    if (callEvent == CallChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    val call = jsonObject.getObject(
                        OBJECT_KEY,
                        Call::class.java
                    )
                    changedEvent = CallChanged(time, callEvent, call)
                }
                Type.CHANNEL -> {
                    val chevent = ChannelChanged.Event.fromString(event)
                    if (chevent == ChannelChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    // parseObject narrows the payload to the event's relevant fields, when it has
                    // any, before building the Channel.
                    val channel =
                        parseObject(
                            jsonObject,
                            chevent,
                            Channel::class.java
                        )
                    changedEvent = ChannelChanged(time, chevent, channel)
                }
                Type.CONVERSATION -> {
                    val cevent = ConversationChanged.Event.fromString(event)
                    if (cevent == ConversationChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    val conversation =
                        jsonObject.getObject(
                            OBJECT_KEY,
                            Conversation::class.java
                        )
                    // Members are read from the raw object JSON only for these two events. Other
                    // conversation events carry no member list into the result.
                    if (cevent == ConversationChanged.Event.CREATED || cevent == ConversationChanged.Event.UNARCHIVED) {
                        val users: List<User>? = jsonObject.getJSONObject(OBJECT_KEY).optArrayList(
                            "members",
                            null,
                            User::class.java
                        )
                        // A missing or empty members array adds no UsersChanged record. For
                        // example, a CREATED payload with three members yields two records:
                        // UsersChanged with the three users and ConversationChanged with the
                        // members set on the conversation.
                        if (users != null && users.isNotEmpty()) {
                            changedEvents.add(
                                UsersChanged(
                                    time,
                                    UserChanged.Event.ADDED_BY_CONVERSATION,
                                    users
                                )
                            )
                            conversation.setMembers(users)
                        }
                    }
                    changedEvents.add(
                        ConversationChanged(
                            time,
                            cevent,
                            conversation
                        )
                    )
                    // Returns early because the records are already in the set and changedEvent
                    // was never assigned.
                    return changedEvents
                }
                Type.EVENT -> {
                    val eevent = CalendarEventChanged.Event.fromString(event)
                    if (eevent == CalendarEventChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    val userEvent = jsonObject.getObject(
                        OBJECT_KEY,
                        Event::class.java
                    )
                    changedEvent = CalendarEventChanged(time, eevent, userEvent)
                }
                Type.FOLDER, Type.FILE -> {
                    val fevent = FileOrFolderChanged.Event.fromString(event)
                    if (fevent == FileOrFolderChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    val file = jsonObject.getObject(
                        OBJECT_KEY,
                        File::class.java
                    )
                    // Files and folders share one File model, and only the wrapper type differs.
                    changedEvent = if (type === Type.FOLDER) {
                        FolderChanged(time, fevent, file)
                    } else {
                        FileChanged(time, fevent, file)
                    }
                }
                Type.MESSAGE -> {
                    val mevent = de.weldetia.zennolin_api.model.socket.object_changed.MessageChanged.Event.fromString(event)
                    if (mevent == de.weldetia.zennolin_api.model.socket.object_changed.MessageChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    val message =
                        parseObject(
                            jsonObject,
                            mevent,
                            Message::class.java
                        )
                    changedEvent = de.weldetia.zennolin_api.model.socket.object_changed.MessageChanged(
                        time,
                        mevent,
                        message
                    )
                }
                Type.POLL -> {
                    val pevent = PollChanged.Event.fromString(event)
                    if (pevent == PollChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    val messagepoll = jsonObject.getObject(
                        OBJECT_KEY,
                        Poll::class.java
                    )
                    // Participant ids come from the top-level "users" array, not from the poll
                    // object. Each id is read as an Int and widened to Long, so [4, 7] adds 4L and
                    // 7L.
                    val users = jsonObject.optJSONArray("users")
                    val count = users?.length() ?: 0
                    for (num in 0 until count) {
                        // If the poll has no participants list, the safe call drops the ids
                        // without an error.
                        messagepoll.getParticipants()?.add(users?.getInt(num)?.toLong())
                    }
                    changedEvents.add(PollChanged(time, pevent, messagepoll))
                    return changedEvents
                }
                Type.USER -> {
                    val uevent = UserChanged.Event.fromString(event)
                    if (uevent == UserChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    val user = jsonObject.getObject(
                        OBJECT_KEY,
                        User::class.java
                    )
                    changedEvent = UserChanged(time, uevent, user)
                }
                Type.COMPANY_MEMBERSHIP -> {
                    val complevent = MembershipChanged.Event.fromString(event)
                    if (complevent == MembershipChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                    }
                    // A membership change carries only the company id. A missing or non-numeric
                    // "company_id" throws JSONException, and parse then returns null.
                    val comobj = jsonObject.getJSONObject(OBJECT_KEY)
                    val comId = comobj.getLong("company_id")
                    changedEvents.add(MembershipChanged(time, complevent, comId))
                    return changedEvents
                }
                Type.LIVE_LOCATION -> {
                    val locationEvent = LiveLocationChanged.Event.fromString(event)
                    if (locationEvent == LiveLocationChanged.Event.UNKNOWN) {
                        logUnknownEvent(typeString, event, jsonObject)
                        // Unlike the other branches, an unknown live location event is not parsed
                        // and yields null.
                        return null
                    }
                    val locationJsonObj = jsonObject.getJSONObject(OBJECT_KEY)
                    // The factory builds the location directly from the object JSON, bypassing
                    // getObject.
                    val location = DefaultLocationFactory().createFromJson(locationJsonObj)
                    changedEvent = LiveLocationChanged(time, locationEvent, location)
                }
                else -> {
                    // Types without a case are logged like unknown events and produce null instead
                    // of a record.
                    logUnknownEvent(typeString, event, jsonObject)
                    return null
                }
            }
            // This is the common exit for the single-record branches.
            changedEvents.add(changedEvent)
            return changedEvents
        } catch (e: JSONException) {
            // Records added before the failure are discarded, because the set is returned only
            // from inside the try.
            LogUtils.errorWithThrowable(LOG_TAG, "Json error: ", e)
        }
        return null
    }

    /**
     * Parse a JSON-Object from the server to the desired [Class].
     * If the event defines relevant fields, only those fields of the object are parsed.
     *
     * @param jsonObject   The whole server response JSON.
     * @param event         The identifier for the event.
     * @param objectClass   The type of the object that is expected to parse from the response json.
     * @param <T>           The expected type to be parsed from json to.
     * @return The parsed Object from the eventResponse JSON.
     */
    private fun <T> parseObject(jsonObject: ServerJsonObject, event: ChangedEvent, objectClass: Class<T>): T {
        // The relevant fields come from the event enum value, and null means the whole object is
        // deserialized.
        val relevantFields = event.relevantFields
        return if (relevantFields == null) {
            jsonObject.getObject(OBJECT_KEY, objectClass)
        } else {
            val objectJson = jsonObject.getJSONObject(OBJECT_KEY)
            // holds only the relevant fields of the object under the object key
            val jo = object : JSONObject() {
                init {
                    val relevantJson = JSONObject()
                    for (field in relevantFields) {
                        // Fields named as relevant but absent from the payload are skipped, not
                        // written as null. With fields [id, text] and object {id: 5, text: "hi",
                        // sender: ...}, only id and text reach the model.
                        if (objectJson.has(field)) {
                            relevantJson.put(field, objectJson.get(field))
                        }
                    }
                    put(OBJECT_KEY, relevantJson)
                }
            }
            ServerJsonObject(jo).getObject(
                OBJECT_KEY,
                objectClass
            )
        }
    }

    /**
     * Logs an event that could not be mapped to a known event of its type.
     */
    private fun logUnknownEvent(type: String?, eventString: String?, jsonObject: ServerJsonObject) {
        // Only the raw type and event strings are logged, at warn level.
        LogUtils.warn(
            LOG_TAG, "got unknown event from type: %s eventString: %s",
            type,
            eventString
        )
    }
}
