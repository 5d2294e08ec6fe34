/*
 * Lists the eight rows of the notification troubleshoot screen as an enum. Each row carries three
 * string resources: the title used while loading or when the check passes, the title used when it
 * fails, and the hint shown under a failed row.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.model

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

/**
 * The row type extensions switch over every constant without an else branch, so a new constant
 * also needs a branch there and a matching UIState slot.
 */
enum class TroubleshootRowType(
    @StringRes val title: Int,
    @StringRes val titleError: Int,
    @StringRes val description: Int
) {
    APP_SETTINGS(
        R.string.troubleshoot_row_title_app_settings,
        R.string.troubleshoot_row_title_app_settings_error,
        R.string.troubleshoot_description_tap_to_enable
    ),
    PUSH_TOKEN(
        R.string.troubleshoot_row_title_push_token,
        R.string.troubleshoot_row_title_push_token_error,
        R.string.troubleshoot_description_tap_to_enable
    ),
    PUSH_SERVICE(
        R.string.troubleshoot_row_title_push_service,
        R.string.troubleshoot_row_title_push_service_error,
        R.string.troubleshoot_description_tap_to_enable
    ),
    /**
     * DND is the only constant whose hint is the tap-to-disable string; the other seven constants
     * all share the tap-to-enable string.
     */
    DND(
        R.string.troubleshoot_row_title_dnd,
        R.string.troubleshoot_row_title_dnd_error,
        R.string.troubleshoot_description_tap_to_disable
    ),
    SYSTEM_SETTINGS(
        R.string.troubleshoot_row_title_system_settings,
        R.string.troubleshoot_row_title_system_settings_error,
        R.string.troubleshoot_description_tap_to_enable
    ),
    CHANNELS(
        R.string.troubleshoot_row_title_channels,
        R.string.troubleshoot_row_title_channels_error,
        R.string.troubleshoot_description_tap_to_enable
    ),
    CONVERSATIONS(
        R.string.troubleshoot_row_title_conversations,
        R.string.troubleshoot_row_title_conversations_error,
        R.string.troubleshoot_description_tap_to_enable
    ),
    GROUP_CONVERSATIONS(
        R.string.troubleshoot_row_title_group_conversations,
        R.string.troubleshoot_row_title_group_conversations_error,
        R.string.troubleshoot_description_tap_to_enable
    ),
}
