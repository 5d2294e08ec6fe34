/*
 * Routes the webhook screens, dialogs and result feedback for one activity and channel. The
 * navigator holds the activity only through a weak reference, so each entry point first checks for
 * it and does nothing once it is gone. Create and edit open WebhookUpsertFragment inside
 * TopBarActivity through a one-off launcher registered on the activity's result registry. That
 * launcher's callback unregisters it and shows a snackbar when the result is RESULT_OK. The list,
 * the option sheet and the delete confirmation are shown directly, and the actual deletion is left
 * to the listener the caller passes in.
 */
package de.zennolin.messenger.chat.webhooks

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.webhooks.ui.list.WebhooksBottomSheet
import de.zennolin.messenger.chat.webhooks.ui.list.WebhooksFragment
import de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertFragment
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.core.extensions.ui.anchorView
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.createSnackbar
import de.zennolin.messenger.core.navigation.SCNavigator
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

class WebhooksNavigator(
    activity: BaseActivity,
    private val channelID: Long,
) : SCNavigator {

    /**
     * Weak, so the navigator does not keep a finished activity alive; SCNavigator reaches it
     * through activityReference.
     */
    private val activityRef = WeakReference(activity)

    // Keeps the keys of registered result launchers unique
    private val requestCounter = AtomicInteger(0)

    override val activityReference: WeakReference<BaseActivity>
        get() = activityRef

    fun showWebhookOptions(
        webhookID: WebhookID,
        webhookName: String,
        webhookURL: String,
        onDeleteClicked: DialogInterface.OnClickListener
    ) {
        // The sheet receives this navigator and the delete listener unchanged; show is skipped
        // when no activity is left.
        WebhooksBottomSheet(this, webhookID, webhookName, webhookURL, onDeleteClicked).show(
            activity ?: return,
            dimLowerLayers = true,
        )
    }

    /**
     * Builds the upsert bundle from the channelID argument, not from the constructor's channelID.
     */
    fun openCreateWebhook(channelID: Long) {
        val activity = activity ?: return

        // lateinit lets the callback refer to the launcher that register is still returning, so
        // the callback can unregister it.
        lateinit var launcher: ActivityResultLauncher<Intent>
        // Registered without a lifecycle owner, so it stays in the registry until it is
        // unregistered. The shared counter keeps keys apart, for example create_webhook_0, then
        // edit_webhook_1 if an edit follows.
        launcher = activity.activityResultRegistry.register(
            "create_webhook_${requestCounter.getAndIncrement()}",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher.unregister()
            showCreateResultSnackbar(activity, result)
        }
        val intent = WebhookUpsertFragment.createBundleForChannel(channelID)
            .asActivityIntent(activity, TopBarActivity::class.java, null)
        launcher.launch(intent)
    }

    private fun showCreateResultSnackbar(activity: BaseActivity, result: ActivityResult) {
        // A cancelled or any other result code shows nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            activity.anchorView().createSnackbar(R.string.webhook_upsert_result_add).show()
        }
    }

    fun openEditWebhook(
        webhookID: WebhookID,
    ) {
        val activity = activity ?: return

        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register(
            "edit_webhook_${requestCounter.getAndIncrement()}",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher.unregister()
            showEditResultSnackbar(activity, result)
        }
        val intent = WebhookUpsertFragment.createBundleForEdit(webhookID)
            .asActivityIntent(activity, TopBarActivity::class.java, null)
        launcher.launch(intent)
    }

    private fun showEditResultSnackbar(activity: BaseActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.anchorView().createSnackbar(R.string.webhook_upsert_result_edit).show()
        }
    }

    fun openWebhookList() {
        activity?.launchFragmentBundle(
            WebhooksFragment.createBundle(channelID)
        )
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog; the positive button
     * runs onDeleteClicked.
     */
    fun confirmDeleteWebhook(webhookName: String, onDeleteClicked: DialogInterface.OnClickListener) {
        val context = activity ?: return
        context.createDialogBuilder()
            .setTitle(R.string.dialog_webhook_delete_title)
            .setMessage(context.getString(R.string.dialog_webhook_delete_msg, webhookName))
            .setPositiveButton(
                R.string.dialog_webhook_delete_btn_positive,
                onDeleteClicked
            )
            .setNegativeButton(R.string.dialog_webhook_delete_btn_negative, null)
            .show()
    }
}
