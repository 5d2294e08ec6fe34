/*
 * Builds the action mode wrapper for chat messages. create always returns a new
 * ChatActionModeWrapper and passes every argument through unchanged and in the same order. The
 * chat type, canWrite and federalChannel therefore reach the callback that the wrapper builds
 * later when start is called.
 */
package de.zennolin.messenger.chat.main.actionmode.wrapper

import androidx.fragment.app.Fragment
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.chat.main.actionmode.handler.ActionModeHandler
import java.lang.ref.WeakReference

class ActionModeWrapperFactory {
    companion object {
        fun create(
            parentFragment: WeakReference<Fragment>,
            chatType: ChatType,
            canWrite: Boolean,
            federalChannel: Boolean,
            actionModeHandler: ActionModeHandler,
            onItemSelectedListener: ActionModeWrapper.OnItemSelectedListener<BaseChatMessageModel>,
        ): ActionModeWrapper<BaseChatMessageModel> {
            return ChatActionModeWrapper(
                parentFragment,
                chatType,
                canWrite,
                federalChannel,
                actionModeHandler,
                onItemSelectedListener
            )
        }
    }
}
