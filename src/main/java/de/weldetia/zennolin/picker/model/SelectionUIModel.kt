package de.weldetia.zennolin.picker.model

import androidx.databinding.BaseObservable
import de.weldetia.zennolin_api.model.user.User

/** A row the picker offers: the user (or chat) of [id] under its shown [name]. */
open class SelectionUIModel(val id: Long, val name: String) {

    /** A section title between the picker's rows. */
    class Header(val title: String) : BaseObservable()

    companion object {
        /** The rows of [users], in their order. */
        @JvmStatic
        fun fromUsers(vararg users: User): List<SelectionUIModel> =
            users.map { SelectionUIModel(it.id, listOfNotNull(it.firstName, it.lastName).joinToString(" ")) }
    }
}
