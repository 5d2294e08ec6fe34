/*
 * Holds the display state of one troubleshoot row: its type, its loading and enabled flags, and
 * the title, description, icon and tint resources. The companion factories all go through
 * buildState, so the two flags always map to one consistent look.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.model

import de.weldetia.zennolin.R

data class RowState(
    val rowType: TroubleshootRowType,
    val loading: Boolean = false,
    val settingEnabled: Boolean = false,
    val title: Int = rowType.title,
    val description: Int? = null,
    val icon: Int = R.drawable.ic_autorenew,
    val tint: Int = R.attr.rowIconColor,
) {

    companion object {

        fun create(rowType: TroubleshootRowType, enabled: Boolean): RowState {
            return buildState(rowType = rowType, isLoading = false, isEnabled = enabled)
        }

        fun createDisabled(rowType: TroubleshootRowType): RowState {
            return buildState(rowType = rowType, isLoading = false, isEnabled = false)
        }

        fun createLoading(rowType: TroubleshootRowType): RowState {
            return buildState(rowType = rowType, isLoading = true, isEnabled = false)
        }

        /**
         * Loading wins over enabled: a loading row keeps the normal title, no description, the
         * autorenew icon and rowIconColor. An enabled row gets the normal title and the check icon
         * in successColor. Any other row gets titleError, the type's description and the warning
         * icon in pendingColor. For example, create(DND, false) yields DND's error title with the
         * tap-to-disable hint.
         */
        private fun buildState(
            rowType: TroubleshootRowType,
            isLoading: Boolean,
            isEnabled: Boolean
        ): RowState {
            return RowState(
                rowType = rowType,
                loading = isLoading,
                settingEnabled = isEnabled,
                title = when {
                    isLoading || isEnabled -> rowType.title
                    else -> rowType.titleError
                },
                description = when {
                    isLoading || isEnabled -> null
                    else -> rowType.description
                },
                icon = when {
                    isLoading -> R.drawable.ic_autorenew
                    isEnabled -> R.drawable.ic_check_circle
                    else -> R.drawable.ic_warning
                },
                tint = when {
                    isLoading -> R.attr.rowIconColor
                    isEnabled -> R.attr.successColor
                    else -> R.attr.pendingColor
                },
            )
        }
    }
}
