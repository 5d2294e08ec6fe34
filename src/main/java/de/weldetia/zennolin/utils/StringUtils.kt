package de.weldetia.zennolin.utils

object StringUtils {

    /** First and last name joined by a space; a blank part is left out. */
    @JvmStatic
    fun fullName(firstName: String?, lastName: String?): String =
        listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
