/*
 * Builds the chat message action-mode callback by passing every argument unchanged to
 * ChatActionModeCallback. The declared return type is the plain ActionMode.Callback, so callers
 * must cast the result to reach the add, remove and count methods of ActionModeCallback.
 */
package de.zennolin.messenger.chat.main.actionmode.callback

import android.content.Context
import android.view.ActionMode

import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.chat.main.actionmode.handler.ActionModeHandler
import de.zennolin.messenger.chat.main.actionmode.wrapper.ActionModeWrapper

import java.lang.ref.WeakReference

class ActionModeCallbackFactory {
    companion object {
        /**
         * Each call notifies the listener at once, because the new callback's init reports
         * messageModel as selected.
         */
        fun createCallback(
            context: WeakReference<Context>,
            chatType: ChatType,
            canWrite: Boolean,
            federalChannel: Boolean,
            actionModeHandler: ActionModeHandler,
            onItemSelectedListener: ActionModeWrapper.OnItemSelectedListener<BaseChatMessageModel>,
            messageModel: ChatMessageModel
        ): ActionMode.Callback {
            return ChatActionModeCallback(
                context, chatType, canWrite, federalChannel,
                actionModeHandler, onItemSelectedListener, messageModel
            )
        }
    }
}
