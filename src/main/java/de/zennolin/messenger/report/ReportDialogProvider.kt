package de.zennolin.messenger.report

import androidx.fragment.app.Fragment
import de.weldetia.zennolin.R
import de.zennolin.messenger.core.ui.components.SCTextInputDialog

/**
 * The dialogs that ask for the reason of a report. Each hands the still open dialog to its
 * listener, which reads the reason from it and closes it when done.
 */
object ReportDialogProvider {

    private const val TAG = "report_dialog"

    /** Asks why the chat's user is reported; [onReport] sends it. */
    @JvmStatic
    fun show(fragment: Fragment, onReport: (SCTextInputDialog) -> Unit) =
        builder(fragment, R.string.report_user).build().apply {
            setOnConfirmListener { dialog, _ -> onReport(dialog) }
        }.show(fragment.childFragmentManager, TAG)

    /** Asks why messages are reported; [onReportClick] reports them, [onBlockUserClick] reports them and blocks their senders. */
    fun showReportDialog(
        fragment: Fragment,
        onReportClick: (SCTextInputDialog) -> Unit,
        onBlockUserClick: (SCTextInputDialog) -> Unit
    ) = builder(fragment, R.string.report_message_title)
        .setNeutralButtonText(fragment.getString(R.string.block_user)).build().apply {
            setOnConfirmListener { dialog, _ -> onReportClick(dialog) }
            setOnNeutralListener(onBlockUserClick)
        }.show(fragment.childFragmentManager, TAG)

    private fun builder(fragment: Fragment, title: Int) = SCTextInputDialog.Builder(autoDismiss = false)
        .setTitle(fragment.getString(title))
        .setHint(fragment.getString(R.string.report_reason_hint))
        .setPositiveButtonText(fragment.getString(R.string.action_report_message))
}
