package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.interfaces.ChatImageModel

/**
 * A chat's picture. The image itself is not fetched here: every chat shows the chat placeholder,
 * described by the chat's name.
 */
open class ChatImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.ic_chat_placeholder)
    }

    fun setImageChatBinding(chat: ChatImageModel?) {
        contentDescription = chat?.getChatName()
    }
}
