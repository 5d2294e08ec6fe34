package de.weldetia.zennolin.users.adapter

import android.view.View

/**
 * Handles a click on a user row: gives the row's click listener for its model.
 */
fun interface UserActionHandler {
    fun getOnClickListener(model: UserAdapterModel?): View.OnClickListener?
}
