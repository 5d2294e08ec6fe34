/*
 * Extends ActionMode.Callback with adding, removing and counting selected items of type T.
 */
package de.zennolin.messenger.chat.main.actionmode.callback

import android.view.ActionMode

interface ActionModeCallback<T> : ActionMode.Callback {
    fun addItem(model: T)
    fun removeItem(model: T)
    fun getItemCount(): Int
}
