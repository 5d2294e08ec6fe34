/*
 * Models the socket's object_changed events as typed classes. Type names the kind of object, and
 * every concrete wrapper passes its fixed Type, an event constant, the time and the changed object
 * up to ObjectChanged, while also keeping the object under a typed name. Each object kind has its
 * own Event enum implementing ChangedEvent, and every enum's fromString goes through eventOf.
 * FileChanged and FolderChanged share one Event enum and differ only in their Type, and
 * UsersChanged reuses UserChanged.Event for a list of users.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.events.Event as UserEvent
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.voip.Call

/*
 * The socket's "object_changed" events ({"type", "event", "object", "time"}) as ObjectChangedParser
 * builds them: one class per object type, each with the events the server names for it.
 */

/** The kind of object an object_changed event is about, by its name in "type". */
enum class Type(val text: String) {
    /**
     * Texts are matched exactly and case-sensitively, so "Call" does not find CALL.
     */
    CALL("call"), CHANNEL("channel"), CONVERSATION("conversation"), EVENT("event"), FILE("file"),
    FOLDER("folder"), MESSAGE("message"), POLL("poll"), USER("user"),
    COMPANY_MEMBERSHIP("company_membership"), LIVE_LOCATION("live_location"), UNKNOWN("unknown");

    companion object {
        /**
         * Null or an unlisted name gives UNKNOWN rather than failing.
         */
        @JvmStatic
        fun fromString(text: String?): Type = values().firstOrNull { it.text == text } ?: UNKNOWN
    }
}

/** What happened to the object, by its name in "event". */
interface ChangedEvent {
    /**
     * The server's name of the event, which each Event enum sets through its constructor.
     */
    val text: String

    /** The object's fields the event carries, or null when it carries the whole object. */
    val relevantFields: List<String>? get() = null
}

/**
 * reified lets the call list the constants of the caller's enum; the first whose text equals the
 * server's text wins, else the given fallback. CallChanged.Event.fromString("ended") gives ENDED,
 * fromString(null) gives UNKNOWN.
 */
private inline fun <reified E> eventOf(text: String?, unknown: E): E where E : Enum<E>, E : ChangedEvent =
    enumValues<E>().firstOrNull { it.text == text } ?: unknown

/** One changed object of type [type]: [event] happened to [obj] at [time]. */
abstract class ObjectChanged<T>(val time: APIDate, val type: Type, open val event: ChangedEvent, val obj: T)

/**
 * The call is passed both as obj and as call, so both name the same object.
 */
class CallChanged(time: APIDate, event: Event, val call: Call) : ObjectChanged<Call>(time, Type.CALL, event, call) {
    enum class Event(override val text: String) : ChangedEvent {
        STARTED("started"), CHANGED("changed"), ENDED("ended"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

/**
 * Type is fixed to CHANNEL here, as each concrete wrapper fixes its own Type.
 */
class ChannelChanged(time: APIDate, event: Event, val channel: Channel) : ObjectChanged<Channel>(time, Type.CHANNEL, event, channel) {
    enum class Event(override val text: String) : ChangedEvent {
        CREATED("created"), CHANGED("changed"), DELETED("deleted"), JOINED("joined"), LEFT("left"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

class ConversationChanged(time: APIDate, event: Event, val conversation: Conversation) :
    ObjectChanged<Conversation>(time, Type.CONVERSATION, event, conversation) {
    enum class Event(override val text: String) : ChangedEvent {
        /**
         * Besides the common texts, a conversation also reports "archived" and "unarchived".
         */
        CREATED("created"), CHANGED("changed"), DELETED("deleted"), ARCHIVED("archived"), UNARCHIVED("unarchived"),
        UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

/**
 * The model's Event class is imported as UserEvent so that it doesn't clash with the nested Event
 * enum below.
 */
class CalendarEventChanged(time: APIDate, event: Event, val userEvent: UserEvent) :
    ObjectChanged<UserEvent>(time, Type.EVENT, event, userEvent) {
    enum class Event(override val text: String) : ChangedEvent {
        CREATED("created"), CHANGED("changed"), DELETED("deleted"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

/** A changed file or folder; [FileChanged] and [FolderChanged] tell the two apart. */
abstract class FileOrFolderChanged(time: APIDate, type: Type, event: Event, val file: File) :
    ObjectChanged<File>(time, type, event, file) {
    /**
     * Shared by FileChanged and FolderChanged; only this enum lists "moved".
     */
    enum class Event(override val text: String) : ChangedEvent {
        CREATED("created"), CHANGED("changed"), MOVED("moved"), DELETED("deleted"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

class FileChanged(time: APIDate, event: Event, file: File) : FileOrFolderChanged(time, Type.FILE, event, file)

/**
 * Same event and object as FileChanged; only Type.FOLDER tells a folder apart.
 */
class FolderChanged(time: APIDate, event: Event, file: File) : FileOrFolderChanged(time, Type.FOLDER, event, file)

class MessageChanged(time: APIDate, event: Event, val message: Message) : ObjectChanged<Message>(time, Type.MESSAGE, event, message) {
    enum class Event(override val text: String) : ChangedEvent {
        /**
         * MESSAGE_CHANGED and MESSAGE_READ are found by their texts "changed" and "read", not by
         * their constant names.
         */
        CREATED("created"), MESSAGE_CHANGED("changed"), MESSAGE_READ("read"), LIKED("liked"), UNLIKED("unliked"),
        DELETED("deleted"), FLAGGED("flagged"), UNFLAGGED("unflagged"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

class PollChanged(time: APIDate, event: Event, val poll: Poll) : ObjectChanged<Poll>(time, Type.POLL, event, poll) {
    enum class Event(override val text: String) : ChangedEvent {
        /**
         * "voted" and "closed" are the poll's own events beside the common ones.
         */
        CREATED("created"), CHANGED("changed"), VOTED("voted"), CLOSED("closed"), DELETED("deleted"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

class UserChanged(time: APIDate, event: Event, val user: User) : ObjectChanged<User>(time, Type.USER, event, user) {
    enum class Event(override val text: String) : ChangedEvent {
        CHANGED("changed"), ONLINE("online"), OFFLINE("offline"), DELETED("deleted"),
        /**
         * "added_by_conversation" is a user event only this enum lists.
         */
        ADDED_BY_CONVERSATION("added_by_conversation"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

/** Several users at once, e.g. the members of a conversation that was created. */
class UsersChanged(time: APIDate, event: UserChanged.Event, val users: List<User>) :
    ObjectChanged<List<User>>(time, Type.USER, event, users)

/** The user's membership of the company [companyId] changed. */
class MembershipChanged(time: APIDate, event: Event, val companyId: Long) :
    ObjectChanged<Long>(time, Type.COMPANY_MEMBERSHIP, event, companyId) {
    /**
     * The object is the company id itself, boxed as a Long, rather than a model object.
     */
    enum class Event(override val text: String) : ChangedEvent {
        CREATED("created"), CHANGED("changed"), DELETED("deleted"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}

class LiveLocationChanged(time: APIDate, event: Event, val location: Location) :
    ObjectChanged<Location>(time, Type.LIVE_LOCATION, event, location) {
    enum class Event(override val text: String) : ChangedEvent {
        /**
         * Uses the same texts as CallChanged.Event, but each enum looks up only its own constants.
         */
        STARTED("started"), CHANGED("changed"), ENDED("ended"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?) = eventOf(text, UNKNOWN)
        }
    }
}
