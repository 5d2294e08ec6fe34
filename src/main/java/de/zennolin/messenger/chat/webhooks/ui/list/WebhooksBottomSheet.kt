/*
 * Builds the options bottom sheet for one webhook, titled with its name, with edit, copy URL and
 * delete entries. Each entry runs its action and then dismisses the sheet. Delete removes nothing
 * itself but asks the navigator to confirm, passing the caller's listener along.
 */
package de.zennolin.messenger.chat.webhooks.ui.list

import android.content.DialogInterface
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.chat.webhooks.WebhooksNavigator

class WebhooksBottomSheet(
    webhooksNavigator: WebhooksNavigator,
    webhookID: WebhookID,
    webhookName: String,
    webhookURL: String,
    onDeleteClicked: DialogInterface.OnClickListener
) : BaseOptionsMenu() {

    init {
        setHeaderTitle(webhookName)

        getChildren().add(
            ImageChild()
                .setTitle(R.string.webhook_edit)
                .setIconRes(R.drawable.ic_edit)
                .setOnClickListener(View.OnClickListener {
                    webhooksNavigator.openEditWebhook(webhookID)
                    dismiss()
                })
        )

        getChildren().add(
            ImageChild()
                .setTitle(R.string.webhook_copy_url)
                .setIconRes(R.drawable.ic_copy)
                .setOnClickListener(View.OnClickListener {
                    // Copies the URL captured when the sheet was built, so a later change to the
                    // webhook needs a new sheet.
                    ComponentUtils.copyToClipboard(webhookURL, R.string.url_copied_to_clipboard)
                    dismiss()
                })
        )

        getChildren().add(
            ImageChild()
                .setTitle(R.string.webhook_delete)
                .setIconRes(R.drawable.ic_bin)
                .setOnClickListener(View.OnClickListener {
                    // The listener is passed through unchanged; in the adapter it ignores its
                    // arguments and deletes by the captured ID.
                    webhooksNavigator.confirmDeleteWebhook(webhookName, onDeleteClicked)
                    dismiss()
                })
        )
    }

}
