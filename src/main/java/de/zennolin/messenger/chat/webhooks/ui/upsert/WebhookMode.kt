/*
 * Pairs each webhook mode, add or edit, with string resources for its screen title and its success
 * message.
 */
package de.zennolin.messenger.chat.webhooks.ui.upsert

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

enum class WebhookMode(@StringRes val titleRes: Int, @StringRes val successMessageRes: Int) {
    ADD(R.string.webhook_upsert_title_add, R.string.webhook_upsert_result_add),
    EDIT(R.string.webhook_upsert_title_edit, R.string.webhook_upsert_result_edit),
}
