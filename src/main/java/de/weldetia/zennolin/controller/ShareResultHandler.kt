/*
 * Reads the share result's extras in a fixed order. Failures are shown first, so they are reported
 * even when the share was cancelled. The chat opens only when the extras name a chat type and
 * nothing failed.
 */
package de.weldetia.zennolin.controller

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.core.content.IntentCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.deep_link.DeepLinkHandler
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.picker.share.ShareFragment
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * The end of a share ([ShareFragment]'s result): the messages that failed are told; a share into
 * one chat opens that chat.
 */
object ShareResultHandler {

    @JvmStatic
    fun handleResult(activity: BaseActivityInterface, intent: Intent) {
        // Without an Activity there is no context, so neither the toast nor the chat appears.
        val context = activity as? Activity ?: return
        val failed = intent.getIntExtra(ShareFragment.KEY_RESULT_FAILED, 0)
        if (failed > 0) {
            // The count is passed twice: once to choose the plural form and once as the number
            // shown.
            Toast.makeText(context, context.resources.getQuantityString(R.plurals.share_failed, failed, failed), Toast.LENGTH_LONG).show()
        }
        if (intent.getBooleanExtra(ShareFragment.KEY_RESULT_CANCELLED, false)) return
        val chatType = IntentCompat.getSerializableExtra(intent, ShareFragment.KEY_RESULT_CHAT_TYPE, ChatType::class.java) ?: return
        val chatId = intent.getLongExtra(ShareFragment.KEY_RESULT_CHAT_ID, -1)
        if (failed == 0) DeepLinkHandler.openChatById(context, chatType, chatId)
    }
}
