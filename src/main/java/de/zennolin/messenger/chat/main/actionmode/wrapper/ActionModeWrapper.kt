/*
 * Contract for a multi-select action mode over models of type T, plus a listener that is told when
 * the selection changes.
 */
package de.zennolin.messenger.chat.main.actionmode.wrapper

interface ActionModeWrapper<T> {

    fun start(model: T)
    fun finish()

    fun select(model: T)
    fun toggle(model: T)

    fun isActive(): Boolean

    interface OnItemSelectedListener<T> {
        fun onSelected(model: T)
        fun onDeselected(model: T)
        fun onSelectionCleared()
    }
}
