/*
 * Builds the handler for chat action mode: create always returns a new ChatActionModeHandler that
 * holds the given weak fragment reference and cloud file view model.
 */
package de.zennolin.messenger.chat.main.actionmode.handler

import androidx.fragment.app.Fragment
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import java.lang.ref.WeakReference

class ActionModeHandlerFactory {
    companion object {
        fun create(
            parentFragment: WeakReference<Fragment>,
            cloudFileViewModel: CloudFileViewModel,
        ): ActionModeHandler {
            return ChatActionModeHandler(parentFragment, cloudFileViewModel)
        }
    }
}
