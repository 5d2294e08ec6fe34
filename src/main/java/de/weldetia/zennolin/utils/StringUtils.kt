package de.weldetia.zennolin.utils

import android.text.SpannableStringBuilder
import de.weldetia.zennolin.customs.MutableBoolean
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.settings.Settings

/**
 * Texts the app shows for its models.
 */
object StringUtils {

    /** A user's first and last name. */
    @JvmStatic
    fun getUsername(user: IUser): String = "${user.firstName} ${user.lastName}".trim()

    /** The title a chat is shown under: its name, empty without a chat. */
    @JvmStatic
    fun getChatTitle(chat: BaseChat?): String = chat?.name.orEmpty()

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

    /** A message's text as shown; [hasBackgroundSpans] tells whether it got background spans (none). */
    @JvmStatic
    fun formatText(text: String, hasBackgroundSpans: MutableBoolean): SpannableStringBuilder {
        hasBackgroundSpans.set(false)
        return SpannableStringBuilder(text)
    }
}
