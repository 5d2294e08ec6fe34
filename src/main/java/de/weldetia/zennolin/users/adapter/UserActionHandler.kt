package de.weldetia.zennolin.users.adapter

import android.view.View

/**
 * Handles a click on a user row: gives the row's click listener for its model. The rows with
 * actions (`row_user_icon_action`, `row_user_two_actions`) hand a click on the row to that
 * listener, and their buttons' clicks to the callbacks below, which do nothing unless a handler
 * has them.
 */
fun interface UserActionHandler {
    fun getOnClickListener(model: UserAdapterModel?): View.OnClickListener?

    fun onUserClick(view: View, model: UserAdapterModel?) {
        getOnClickListener(model)?.onClick(view)
    }

    fun onItemClick(view: View, model: UserAdapterModel?) = onUserClick(view, model)

    fun onRemoveClick(view: View, model: UserAdapterModel?) = Unit

    fun onPrimaryActionClick(view: View, model: UserAdapterModel?) = Unit

    fun onSecondaryActionClick(view: View, model: UserAdapterModel?) = Unit
}
