package de.weldetia.zennolin.utils

import de.weldetia.zennolin.model.enums.DisplayOrder
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Patterns
import de.weldetia.zennolin.customs.MutableBoolean
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.MessagePreviewOption
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.chat.util.ChatStringUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.isLiveLocationActive
import de.weldetia.zennolin.users.data.UserRepository
import de.zennolin.messenger.settings.Settings

/**
 * Texts the app shows for its models.
 */
object StringUtils {

    /**
     * The state of the live location [location]: until when it is shared, or that it ended; with
     * the time of its last place where [withLastUpdate].
     */
    @JvmStatic
    fun getLiveLocationStatusText(context: Context, location: Location, withLastUpdate: Boolean): String? {
        val live = location as? LiveLocation ?: return null
        val end = live.end
        if (end == null || !live.isLiveLocationActive()) return context.getString(R.string.live_location_ended)
        val until = context.getString(R.string.live_location_until, DateUtils.formatTime(context, end))
        val lastUpdate = live.lastUpdate
        return if (withLastUpdate && lastUpdate != null) context.getString(R.string.live_location_last_update, until, DateUtils.formatTime(context, lastUpdate)) else until
    }

    /** The [url] with [prefix] taken from the start of its host ("https://api.example.org" -> "https://example.org"). */
    @JvmStatic
    fun getPrefixFreeUrl(url: String, prefix: String): String {
        val scheme = url.substringBefore("://", "").let { if (it.isEmpty()) "" else "$it://" }
        return scheme + url.removePrefix(scheme).removePrefix(prefix)
    }

    /** A user's first and last name. */
    @JvmStatic
    fun getUsername(user: IUser): String = "${user.firstName} ${user.lastName}".trim()

    /** The full name of [user], empty without one. */
    @JvmStatic
    fun getFullName(user: IUser?): String = user?.fullName.orEmpty()

    /** "Tom Tamm is typing…" for the users of [typingUsers] (their ids) the app knows; null for none. */
    @JvmStatic
    fun buildTypingText(context: Context?, typingUsers: Map<Long, Long>): String? {
        val names = synchronized(typingUsers) { typingUsers.keys.toList() }.mapNotNull { UserRepository.getUser(it)?.let(::getUsername) }
        if (context == null || names.isEmpty()) return null
        return context.resources.getQuantityString(R.plurals.users_typing, names.size, names.joinToString(", "))
    }

    /** A user's names in the order the account's display setting gives. */
    @JvmStatic
    fun getUsernameWithDisplaySettings(user: BaseUserLite): String = getUsernameWithDisplaySettings(user.firstName, user.lastName)

    /** [firstName] and [lastName] in the order the account's display setting gives. */
    @JvmStatic
    fun getUsernameWithDisplaySettings(firstName: String, lastName: String): String =
        (if (Settings.get().accountSettings().displayOrder == DisplayOrder.FIRST_NAME_LAST_NAME) "$firstName $lastName"
        else "$lastName $firstName").trim()

    /** The title a chat is shown under: its name, empty without a chat. */
    @JvmStatic
    fun getChatTitle(chat: BaseChat?): String = chat?.name.orEmpty()

    /** The name a user is shown under, null without a user. */
    @JvmStatic
    fun getDisplayName(user: IUser?): String? = user?.let { getUsername(it) }

    /** [text] with each of [parts] that it holds in bold. */
    @JvmStatic
    fun highlightParts(text: String, parts: Array<String?>): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        parts.filterNotNull().filter { it.isNotEmpty() }.forEach { part ->
            val start = text.indexOf(part)
            if (start >= 0) {
                builder.setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }

    /** [text] with [part] in bold where it holds it. */
    @JvmStatic
    fun highlightPart(part: String?, text: String): SpannableStringBuilder = highlightParts(text, arrayOf(part))

    /** The user's first and last name, e.g. "Ben Berg"; a missing part is left out. */
    @JvmStatic
    fun getUserName(user: BaseUserLite): String = "${user.firstName} ${user.lastName}".trim()

    /** The name a user list is sorted by (account setting), e.g. for its alphabet index. */
    @JvmStatic
    fun getSortingName(user: IUser): String =
        if (Settings.get().accountSettings().sortBy == SortBy.LAST_NAME) user.lastName else user.firstName

    /** First and last name joined by a space; a blank part is left out. */
    @JvmStatic
    fun fullName(firstName: String?, lastName: String?): String =
        listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    /** The text of a user's [status]; null when none is set. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getStatusText(status: String?, context: Context): String? = status?.takeIf { it.isNotBlank() }

    /** The status text of the logged-in user, as the account keeps it. */
    @JvmStatic
    fun getOwnUserStatus(context: Context): String? =
        getStatusText(Settings.get().accountSettings().getUserStatus(), context)

    /** A message's text to show; [willLinkify] tells whether it holds links (web or e-mail addresses, phone numbers). */
    @JvmStatic
    fun parseMessageText(text: CharSequence, willLinkify: MutableBoolean): SpannableStringBuilder {
        willLinkify.set(listOf(Patterns.WEB_URL, Patterns.EMAIL_ADDRESS, Patterns.PHONE).any { it.matcher(text).find() })
        return SpannableStringBuilder(text)
    }

    /** A message's text as shown; [hasBackgroundSpans] tells whether it got background spans (none). */
    @JvmStatic
    fun formatText(text: String, hasBackgroundSpans: MutableBoolean): SpannableStringBuilder {
        hasBackgroundSpans.set(false)
        return SpannableStringBuilder(text)
    }

    /** The name a chat is listed under. */
    @JvmStatic
    fun getChatName(chat: BaseChat): String = chat.name

    /**
     * The name a chat of [chatType] is shown under: [name], the user's own conversation marked as
     * theirs, and [nameSuffix] after it where there is one; behind the prefix of its type
     * ([getChatPrefix], [channelType] for a channel) where [withPrefix].
     */
    @JvmStatic
    fun getChatName(chatType: ChatType, channelType: ChannelType?, name: String, isSelfChat: Boolean, nameSuffix: String?, withPrefix: Boolean): String {
        val own = if (isSelfChat) " (${App.getContext().getString(R.string.you)})" else ""
        val suffix = nameSuffix?.takeIf { it.isNotBlank() }?.let { " $it" }.orEmpty()
        return (if (withPrefix) getChatPrefix(chatType, channelType) else "") + name + own + suffix
    }

    /** A chat as a log names it: its type and id. */
    @JvmStatic
    fun chatToLogString(chat: BaseChat): String = "${chat.getChatType()} ${chat.getIDPrimitive()}"

    /** What goes before a chat's name in a list of chats: "#" for a channel, nothing for a conversation. */
    @JvmStatic
    fun getChatPrefix(chatType: ChatType, channelType: ChannelType?): String = if (chatType == ChatType.CHANNEL) "#" else ""

    /** A chat's status line in the list: a channel's description, null where there is none. */
    @JvmStatic
    fun getChatStatus(chat: BaseChat): String? = (chat as? Channel)?.description?.takeIf { it.isNotBlank() }

    /** The list's preview of a chat's last [message]; null where [option] shows none or no text results. */
    @JvmStatic
    fun getMessagePreview(context: Context, message: Message, option: MessagePreviewOption): SpannableStringBuilder? =
        if (option == MessagePreviewOption.NONE) null else ChatStringUtils.buildLastMessageText(context, message, null)

    /** How the list names the sender of a chat's last message: "You" for the user, else the name in a group. */
    @JvmStatic
    fun getSenderDisplayName(context: Context?, sender: IUser, isGroupChat: Boolean): String? = when {
        sender.id == Settings.get().accountSettings().getUserId() -> context?.getString(R.string.you)
        isGroupChat -> getUsername(sender)
        else -> null
    }

    /** As above, for a user row of the database. */
    @JvmStatic
    fun getSenderDisplayName(context: Context?, sender: BaseUserLite, isGroupChat: Boolean): String? = when {
        sender.id == Settings.get().accountSettings().getUserId() -> context?.getString(R.string.you)
        isGroupChat -> getUserName(sender)
        else -> null
    }

    /** The text of a chat list's last message. */
    @JvmStatic
    fun getLastMessageText(message: Message): String? = message.text

    /** Appends [senderName] in bold. */
    @JvmStatic
    fun appendSenderName(builder: SpannableStringBuilder, senderName: String): SpannableStringBuilder {
        val start = builder.length
        builder.append(senderName)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /** Appends what a last message is beside its text: the note that it was deleted. */
    @JvmStatic
    fun appendMessageInfo(builder: SpannableStringBuilder, context: Context, message: Message): SpannableStringBuilder {
        if (message.deletedDate != null) builder.append(context.getString(R.string.deleted_message))
        return builder
    }

    /** Appends the text of a last message that isn't deleted. */
    @JvmStatic
    fun appendMessageText(builder: SpannableStringBuilder, text: String?, message: Message, context: Context): SpannableStringBuilder {
        if (message.deletedDate == null && !text.isNullOrBlank()) builder.append(text)
        return builder
    }

    /** [length] random letters and digits (a key for something kept aside). */
    @JvmStatic
    fun randomString(length: Int): String = (1..length).map { (('a'..'z') + ('A'..'Z') + ('0'..'9')).random() }.joinToString("")

    /** A message's text, for a preview. */
    @JvmStatic
    fun getMessageText(message: Message): CharSequence = message.text.orEmpty()
}
