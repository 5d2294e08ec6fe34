package de.zennolin.messenger.chat.util

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan.ALIGN_BASELINE
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.APIUtils.HelperUtils
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import de.weldetia.zennolin_api.model.enums.MessageKind
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.poll.Poll
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.currentSettings
import de.zennolin.messenger.core.extensions.unsetInt
import java.util.Locale

/**
 * Generische Utility Klasse für Strings im Chat.
 */
object ChatStringUtils {
    /**
     * Erstellt einen String, der als Beschreibung einer Chataktivität genutzt werden kann. (Join/Leave-Message, etc.)
     * Dieser String ist passend übersetzt, falls die Nachricht vom lokalen Nutzer erstellt wurde.
     *
     * @param context ein Kontext zum Zugriff auf Übersetzungsstrings
     * @param message für die ein passender String erzeugt werden soll
     * @return eine Beschreibung der Chataktivität
     */
    fun buildChatActivityString(
        context: Context,
        message: BaseChatMessageModel,
        senderName: String?,
        isLastMessage: Boolean
    ): SpannableStringBuilder? {
        val myID = currentSettings().accountSettings().getUserId()
        val isMessageByMe = message.senderId == myID
        val kind = message.kind

        // The branch chosen depends only on the message kind. The local user check and
        // isLastMessage only change the wording.
        return when {
            HelperUtils.isOneOf(kind, MessageKind.JOINED, MessageKind.LEFT, MessageKind.EVENT_CREATED, MessageKind.POLL_INVITED, MessageKind.KEY_RESET) ->
                buildUserActionText(context, kind, senderName, isMessageByMe)
            HelperUtils.isOneOf(kind, MessageKind.CALL_ENDED, MessageKind.CALL_STARTED) ->
                buildCallActionText(context, message, isMessageByMe, isLastMessage)
            kind == MessageKind.ENCRYPTED -> buildEncryptionInfo(context, isLastMessage)
            kind == MessageKind.NEW_SECRET_GENERATED -> buildNewSecretText(context)
            else -> {
                // Unsupported kinds return null, so callers must handle a missing text.
                logWarning("getChatActivityString(): message kind $kind not supported.")
                null
            }
        }
    }

    /**
     * Ersetzt das Feld der letzen Nachricht in der Chatlist durch Informationen zur Umfrage.
     *
     * @param context Kontext,
     * @param changeableBaseModel Modell, für das der Text erzeugt wird; nur [Poll] wird unterstützt
     * @return Neuer String für das Feld der letzen Nachricht
     */
    fun buildPollText(
        context: Context,
        changeableBaseModel: ChangeableBaseModel<*>?,
        senderID: Long,
        senderName: String?
    ): SpannableStringBuilder? {
        // A null model yields null.
        changeableBaseModel ?: return null
        val isSurveyByMe = currentSettings().accountSettings().getUserId() == senderID

        // Only Poll models produce text. Every other model type returns null.
        return if (changeableBaseModel is Poll) return buildPollInvitedText(
            context,
            changeableBaseModel,
            senderName,
            isSurveyByMe
        )
        else null
    }

    /**
     * Ersetzt das Feld der letzen Nachricht in der Chatlist durch Informationen zur Abstimmungseinladung.
     *
     * @param context Kontext,
     * @param survey  Umfrage,
     * @param senderName   Name des Senders
     * @param isSurveyByMe Nachricht wurde selber gepostet.
     * @return Neuer String für das Feld der letzen Nachricht
     */
    private fun buildPollInvitedText(
        context: Context,
        survey: Poll,
        senderName: String?,
        isSurveyByMe: Boolean
    ): SpannableStringBuilder {
        val text: SpannableStringBuilder = SpannableStringBuilder()
        val messageText: String = when {
            isSurveyByMe -> {
                // A poll without a name returns the plain text right away, with no highlighting
                // and no tap-to-participate hint.
                if (TextUtils.isEmpty(survey.name)) {
                    return text.append(context.getString(R.string.chat_poll_invited_simple_you))
                }
                context.getString(R.string.chat_poll_invited_with_name_you, survey.name)
            }
            // With no sender name the generic text is returned early, also without the
            // participation hint.
            TextUtils.isEmpty(senderName) -> {
                return text.append(context.getString(R.string.chat_poll_invited_someone))
            }
            else -> {
                context.getString(
                    R.string.chat_poll_invited_with_name,
                    senderName,
                    survey.name
                )
            }
        }

        // Both the sender name and the poll name are passed for highlighting in every remaining
        // case.
        text.append(StringUtils.highlightParts(messageText, arrayOf(senderName, survey.name)))
        // The hint to tap and participate is appended only while the local user has not taken part
        // in the poll.
        if (survey.participatedAt == null) {
            text.append("\n").append(context.getString(R.string.chat_poll_tap_to_participate))
        }

        return text
    }

    /**
     * Erstellt einen Stellvertretertext, der Text-Spezifische Informationen für [MessageKind.CALL_ENDED] und [MessageKind.CALL_STARTED] enthält.
     * Zeigt Informationen zur Uhrzeit des Calls an.
     *
     * @param context       Kontext für Zugriff auf Strings
     * @param message       Zu repräsentierende Nachricht
     * @param isChatMessageByMe Nachricht wurde vom lokalen Nutzer erzeugt.
     * @param isLastMessage [message] ist die letze Chatnachricht. Hierfür werden leicht angepasste Texte verwendet.
     * @return Passender String für ein Call Activity Item
     */
    private fun buildCallActionText(
        context: Context,
        message: BaseChatMessageModel,
        isChatMessageByMe: Boolean,
        isLastMessage: Boolean
    ): SpannableStringBuilder {
        // The last-message variant shows no time and uses different string resources.
        return if (isLastMessage) buildLastCallText(context, message, isChatMessageByMe)
        else buildCallActionString(context, message, isChatMessageByMe)
    }

    /**
     * Erstellt einen String, der Text-Spezifische Informationen für [MessageKind.CALL_ENDED] und [MessageKind.CALL_STARTED] enthält.
     *
     * @param context       Kontext für Zugriff auf Strings
     * @param message       Zu repräsentierende Nachricht
     * @param isChatMessageByMe Nachricht wurde vom lokalen Nutzer erzeugt.
     * @return Passender String für ein Call Activity Item
     */
    private fun buildCallActionString(
        context: Context,
        message: BaseChatMessageModel,
        isChatMessageByMe: Boolean
    ): SpannableStringBuilder {
        val isCallOutgoing: Boolean
        val resID: Int
        val iconResID: Int
        val iconColorID: Int

        // Every kind except CALL_STARTED is treated as CALL_ENDED. Callers only route the two call
        // kinds here.
        when (message.kind) {
            MessageKind.CALL_STARTED -> {
                isCallOutgoing = isChatMessageByMe
                resID =
                    if (isCallOutgoing) R.string.voip_chat_action_call_started_outgoing else R.string.voip_chat_action_call_started_incoming
                iconResID =
                    if (isCallOutgoing) R.drawable.ic_call_made else R.drawable.ic_call_received
                iconColorID = R.color.success
            }
            else -> { // CALL_ENDED
                isCallOutgoing = isChatMessageByMe
                resID =
                    if (isCallOutgoing) R.string.voip_chat_action_call_started_outgoing else R.string.voip_chat_action_call_missed
                iconResID =
                    if (isCallOutgoing) R.drawable.ic_call_missed_outgoing else R.drawable.ic_call_missed
                iconColorID = R.color.danger_dm
            }
        }
        // The call time is formatted in the short time format and passed as the string argument.
        val timeString: String = DateUtils.SCDateFormats.TIME_SHORT.format(message.date)
        // If the icon cannot be loaded, the plain text is returned without the leading spaces, so
        // no gap is left where the icon would be.
        val icon: Drawable =
            ContextCompat.getDrawable(context, iconResID)
                ?: return SpannableStringBuilder(context.getString(resID, timeString))

        // mutate() keeps the tint from changing other drawables loaded from the same resource,
        // which share their state until mutated.
        icon.mutate().setTint(ContextCompat.getColor(context, iconColorID))
        // ImageSpan draws the drawable with its own bounds. The icon is therefore sized as a
        // square matching the subtext font size.
        icon.setBounds(
            0,
            0,
            context.resources.getDimension(R.dimen.font_size_subtext).toInt(),
            context.resources.getDimension(R.dimen.font_size_subtext).toInt()
        )
        val imageSpan = ImageSpan(icon, ALIGN_BASELINE)

        // The first of the two spaces is replaced by the icon through the ImageSpan. The second
        // keeps a gap between the icon and the text.
        val text = SpannableStringBuilder("  " + context.getString(resID, timeString))
        // The span covers only index 0, the first space, so the icon takes that single character's
        // place.
        text.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return text
    }

    /**
     * Erstellt einen String, der Text-Spezifische Informationen für [MessageKind.CALL_ENDED] und [MessageKind.CALL_STARTED] enthält.
     *
     * @param context       Kontext für Zugriff auf Strings
     * @param message       Zu repräsentierende Nachricht
     * @param isChatMessageByMe Nachricht wurde vom lokalen Nutzer erzeugt.
     * @return letze Chatnachricht als String.
     */
    private fun buildLastCallText(
        context: Context,
        message: BaseChatMessageModel,
        isChatMessageByMe: Boolean
    ): SpannableStringBuilder {
        val isCallOutgoing: Boolean
        val resID: Int
        val iconResID: Int
        val iconColorID: Int

        when (message.kind) {
            MessageKind.CALL_STARTED -> {
                isCallOutgoing = isChatMessageByMe
                resID =
                    if (isCallOutgoing) R.string.voip_chat_action_last_message_outgoing_call else R.string.voip_chat_action_last_message_incoming_call
                iconResID =
                    if (isCallOutgoing) R.drawable.ic_call_made else R.drawable.ic_call_received
                iconColorID = R.color.success
            }
            else -> { // CALL_ENDED
                isCallOutgoing = isChatMessageByMe
                resID =
                    if (isCallOutgoing) R.string.voip_chat_action_last_message_outgoing_call else R.string.voip_chat_action_last_message_missed_call
                iconResID =
                    if (isCallOutgoing) R.drawable.ic_call_missed_outgoing else R.drawable.ic_call_missed
                iconColorID = R.color.danger_dm
            }
        }
        // Last-message strings take no time argument, so getString is called without format
        // arguments.
        val icon: Drawable = ContextCompat.getDrawable(context, iconResID)
            ?: return SpannableStringBuilder(context.getString(resID))

        icon.mutate().setTint(ContextCompat.getColor(context, iconColorID))
        icon.setBounds(
            0,
            0,
            context.resources.getDimension(R.dimen.font_size_subtext).toInt(),
            context.resources.getDimension(R.dimen.font_size_subtext).toInt()
        )
        val imageSpan = ImageSpan(icon, ALIGN_BASELINE)

        val text = SpannableStringBuilder("  " + context.getString(resID))
        text.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return text
    }

    /**
     * Erstellt einen String, der als Beschreibung einer Chataktivität genutzt werden kann. (Join/Leave-Message, etc.)
     * Dieser String ist passend übersetzt, falls die Nachricht vom lokalen Nutzer erstellt wurde.
     *
     * @param context       Kontext für Zugriff auf Strings
     * @param sendersName   Name des Senders
     * @param isChatMessageByMe Nachricht wurde vom lokalen Nutzer erzeugt.
     * @return Beschreibung der Chataktivität.
     */
    private fun buildUserActionText(
        context: Context,
        kind: MessageKind,
        sendersName: String?,
        isChatMessageByMe: Boolean
    ): SpannableStringBuilder {
        // resID stays unset for kinds other than the five listed. buildChatActivityString only
        // routes those five kinds here.
        var resID: Int = unsetInt()
        val realSenderName: String?
        val content: String
        if (isChatMessageByMe) {
            when (kind) {
                MessageKind.JOINED -> resID = R.string.chat_join_channel_you
                MessageKind.LEFT -> resID = R.string.chat_left_channel_you
                MessageKind.EVENT_CREATED -> resID = R.string.chat_event_created_you
                MessageKind.POLL_INVITED -> resID = R.string.chat_poll_invited_simple_you
                MessageKind.KEY_RESET -> resID = R.string.info_key_resetted_you
                else -> logWarning("MessageKind $kind not supported as user action.")
            }
            // For own messages the resource takes no sender argument. The localized word for "you"
            // is what gets highlighted.
            realSenderName = context.getString(R.string.you)
            content = context.getString(resID)
        } else { // message wasn't created by me
            when (kind) {
                MessageKind.JOINED -> resID = R.string.chat_join_channel
                MessageKind.LEFT -> resID = R.string.chat_left_channel
                MessageKind.EVENT_CREATED -> resID = R.string.chat_event_created
                MessageKind.POLL_INVITED -> resID = R.string.chat_poll_invited_simple
                MessageKind.KEY_RESET -> resID = R.string.info_key_resetted
                else -> logWarning("MessageKind $kind not supported as user action.")
            }
            // For other users' messages, the sender name is inserted into the resource and
            // highlighted as is, even if null.
            content = context.getString(resID, sendersName)
            realSenderName = sendersName
        }

        return StringUtils.highlightPart(realSenderName, content)
    }

    /**
     * Erstellt einen String, der die Verschlüsselung des Chats angibt.
     *
     * @param context  Kontext für Zugriff auf Strings
     * @param isLastMessage Nachricht ist die letzte Chatnachricht.
     * @return Text, der aussagt, dass der Chat verschlüsselt ist.
     */
    private fun buildEncryptionInfo(context: Context, isLastMessage: Boolean): SpannableStringBuilder {
        // Without the icon, the text is returned without the two leading spaces.
        val icon: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_lock)
            ?: return SpannableStringBuilder(context.getString(R.string.info_encryption))

        val messageString = "  " + context.getString(R.string.info_encryption)
        val iconColor: Int = ResourceUtils.getThemeColor(
            context,
            if (isLastMessage) R.attr.textColorSecondary else R.attr.chatActionEncryptionInfoTextColor
        )
        val colorFilter: ColorFilter
        // BlendModeColorFilter exists only from API 29 (Q), so older devices get a PorterDuff
        // filter instead.
        colorFilter = if (SDK_INT >= Build.VERSION_CODES.Q) {
            BlendModeColorFilter(iconColor, BlendMode.SRC_IN)
        } else {
            PorterDuffColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)
        }
        icon.mutate().colorFilter = colorFilter
        val spannable = SpannableStringBuilder(messageString)

        icon.setBounds(
            0,
            0,
            context.resources.getDimension(R.dimen.font_size_subtext).toInt(),
            context.resources.getDimension(R.dimen.font_size_subtext).toInt()
        )
        val imageSpan = ImageSpan(icon, ALIGN_BASELINE)
        spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return spannable
    }

    /**
     * Erstellt einen String, der aussagt, dass ein neuer geheimer Schlüssel generiert wurde.
     *
     * @param context  Kontext für Zugriff auf Strings
     * @return Text, der aussagt, dass ein neuer geheimer Schlüssel generiert wurde.
     */
    private fun buildNewSecretText(context: Context): SpannableStringBuilder {
        return SpannableStringBuilder(context.getString(R.string.new_secret_generated))
    }

    /**
     * Erstellt einen String, der den Text der letzen Nachricht angibt. Falls die Nachricht keine gültige ID hat,
     * [isSupportedLastMessageKind] false ist oder kein Text entsteht, gibt es null zurück.
     *
     * @param message             Nachricht, dessen Informationen übersetzt werden sollen.
     * @param context             Kontext zum Zugriff auf Resourcen.
     * @param senderName          Name des Senders der Nachricht.
     * @return Leserlicher String repräsentation der Nachricht.
     * @see isSupportedLastMessageKind
     * @see StringUtils.getLastMessageText
     */
    fun buildLastMessageText(
        context: Context,
        message: Message,
        senderName: String?
    ): SpannableStringBuilder? {
        // Messages whose ID is zero or negative get no chat list text at all, before their kind is
        // even checked.
        if (message.idPrimitive <= 0) {
            return null
        }

        val kind: MessageKind = message.kind
        if (!isSupportedLastMessageKind(kind)) {
            logWarning("getLastMessageString(): messageKind $kind not supported.")
            return null
        }

        return if (kind == MessageKind.MESSAGE) {
            val builder = SpannableStringBuilder()
            val bodyOrTranslation = StringUtils.getLastMessageText(message)

            // The "Name: " prefix is added only for a non-empty sender name. Otherwise the line
            // starts directly with the message info.
            if (senderName != null && senderName.isNotEmpty()) {
                StringUtils.appendSenderName(builder, senderName).append(": ")
            }

            StringUtils.appendMessageInfo(builder, context, message)
            StringUtils.appendMessageText(builder, bodyOrTranslation, message, context)

            // Returning null here means an empty result never gets the trailing spaces and counts
            // as "no text" for the caller.
            if (builder.isEmpty()) return null

            // two hair spaces at the end
            builder.append("\u200a\u200a")

            builder
        } else {
            // Every supported kind other than MESSAGE goes through the chat activity builder with
            // isLastMessage = true, so the shorter last-message texts are used. This can still
            // return null for kinds that builder does not handle.
            buildChatActivityString(
                context,
                ChatMessageActionModel(UIMessage(message), context),
                senderName,
                true
            )
        }
    }

    /**
     * Erstellt aus dem gegeben String **text** ein Initialensymbol. Leerzeichen werden entfernt und die ersten
     * beiden Zeichen in Großbuchstaben verwendet, für "Pandas" ist das Ergebnis "PA".
     *
     * @param text Name aus dem die Initialen gezogen werden sollen.
     * @return Initialenstring, kann **null** zurückgeben
     */
    fun getAvatarInitials(text: String?): String? {
        // Null, empty or whitespace-only input returns null. Any remaining name contains a
        // non-space character, so nameNoSpaces is never empty and last() cannot throw.
        return text?.takeIf { it.isNotBlank() }?.let { name ->
            val nameNoSpaces = name.replace(" ", "")
            val firstEmoji = App.getEmojiFinder().findEmoji(
                nameNoSpaces
            ).firstOrNull()
            // The first emoji can decide the initials before the two-character rule. Starts
            // other than 0 and 1 fall through to that rule.
            if (firstEmoji != null) {
                if (firstEmoji.start == 0) {
                    return@let firstEmoji.emoji.toString()
                } else if (firstEmoji.start == 1) {
                    return@let nameNoSpaces.first().toString().uppercase(Locale.ROOT)
                }
            }
            var nameFinal = ""
            // A one-character name gives a single initial, e.g. "x" becomes "X". Longer names use
            // the first two characters, e.g. "Pandas" becomes "PA".
            nameFinal += if (nameNoSpaces.length > 1) {
                nameNoSpaces.substring(0, 2)
            } else {
                nameNoSpaces.last()
            }
            // Locale.ROOT keeps uppercasing independent of the device language.
            nameFinal.uppercase(Locale.ROOT)
        }
    }

    /**
     * Gibt an, ob der Repräsentationstext der Nachricht in der Chatliste unterstützt wird.
     *
     * @param messageKind der zu überprüfende Nachrichtentyp
     * @return wahr, wenn ein Chatlistentext für die Nachricht erstellt werden kann. Falsch ansonsten.
     */
    fun isSupportedLastMessageKind(messageKind: MessageKind?): Boolean {
        // Null, UNSET and UNKNOWN are rejected. Every other kind counts as supported here, even if
        // the activity builder later returns null for it.
        if (messageKind == null) return false
        val supported = !HelperUtils.isOneOf(messageKind, MessageKind.UNSET, MessageKind.UNKNOWN)
        if (!supported) logWarning("isSupportedMessageKindForLastMessage(): $messageKind not supported.")
        return supported
    }
}
