/*
 * Drives an Android ActionMode for selecting chat messages. start asks the hosting activity to
 * open the mode with a callback from ActionModeCallbackFactory, then keeps both the mode and the
 * callback. select and toggle change the callback's items and invalidate the mode so its menu is
 * prepared again. finish ends the mode and drops both references, so select and toggle do nothing
 * before start or after finish.
 */
package de.zennolin.messenger.chat.main.actionmode.wrapper

import android.content.Context
import android.view.ActionMode
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.chat.main.actionmode.callback.ActionModeCallback
import de.zennolin.messenger.chat.main.actionmode.callback.ActionModeCallbackFactory
import de.zennolin.messenger.chat.main.actionmode.handler.ActionModeHandler
import java.lang.ref.WeakReference

class ChatActionModeWrapper(
    private val parentFragment: WeakReference<Fragment>,
    private val chatType: ChatType,
    private val canWrite: Boolean,
    private val federalChannel: Boolean,
    private val actionModeHandler: ActionModeHandler,
    private val onItemSelectedListener: ActionModeWrapper.OnItemSelectedListener<BaseChatMessageModel>,
) : ActionModeWrapper<BaseChatMessageModel> {

    private var actionMode: ActionMode? = null
    private var actionModeCallback: ActionModeCallback<BaseChatMessageModel>? = null

    /**
     * Passes the model to the callback's removeItem, then invalidates the mode so
     * onPrepareActionMode runs again; both steps need a live mode and callback.
     */
    override fun toggle(model: BaseChatMessageModel) {
        actionMode?.let { callback ->
            actionModeCallback?.let {
                it.removeItem(model)
                callback.invalidate()
            }
        }
    }

    override fun select(model: BaseChatMessageModel) {
        actionMode?.let { callback ->
            actionModeCallback?.let {
                it.addItem(model)
                callback.invalidate()
            }
        }
    }

    override fun start(model: BaseChatMessageModel) {
        // Returns without starting when the fragment has been collected or has no activity.
        val activity = parentFragment.get()?.activity as BaseActivity? ?: return
        // The callback gets the support action bar's themed context, or the activity itself when
        // there is no action bar.
        var actionBarThemeContext: Context? = activity.supportActionBar?.themedContext
        if (actionBarThemeContext == null) {
            actionBarThemeContext = activity
        }

        actionMode = activity.startActionMode(
            ActionModeCallbackFactory.createCallback(
                WeakReference(actionBarThemeContext),
                chatType,
                canWrite,
                federalChannel,
                actionModeHandler,
                onItemSelectedListener,
                model as ChatMessageModel
            ).also {
                // The factory's callback is stored as the base model type so that select and
                // toggle can hand it any BaseChatMessageModel.
                @Suppress("UNCHECKED_CAST")
                actionModeCallback = it as ActionModeCallback<BaseChatMessageModel>
            }
        )
    }

    override fun finish() {
        // Clearing both fields makes later select and toggle calls no-ops and makes isActive
        // return false.
        actionMode?.finish()
        actionMode = null
        actionModeCallback = null
    }

    /**
     * True only while the callback holds at least one item; with no callback the count is taken as
     * zero.
     */
    override fun isActive(): Boolean = (actionModeCallback?.getItemCount() ?: 0) > 0
}
