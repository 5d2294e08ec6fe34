package de.weldetia.zennolin.utils

import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite

/** Texts built from the app's models. */
object StringUtils {

    /** The user's first and last name, e.g. "Ben Berg"; a missing part is left out. */
    @JvmStatic
    fun getUserName(user: BaseUserLite): String = "${user.firstName} ${user.lastName}".trim()
}
