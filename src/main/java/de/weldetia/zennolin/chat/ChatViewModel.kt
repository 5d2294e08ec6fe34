package de.weldetia.zennolin.chat

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin_api.model.base.BaseChat

/**
 * The chat a chat screen shows, for its views: set again on each change of the chat.
 */
class ChatViewModel : BaseObservable() {

    @get:Bindable
    var chat: BaseChat? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.chat)
        }
}
