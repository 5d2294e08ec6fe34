package de.weldetia.zennolin.chat

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR

/**
 * State of a chat's attachment menu: whether the company asks before anything is sent
 * ([isSecure]), whether files may be sent in the chat and whether no answer is pending.
 */
class MenuViewModel(val isSecure: Boolean, fileSendingAllowed: Boolean) : BaseObservable() {

    @get:Bindable
    var isFileSendingAllowed: Boolean = fileSendingAllowed
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isAnswerEmpty: Boolean = true
        set(value) {
            field = value
            notifyChange()
        }
}
