/*
 * Finishes a successful poll edit on the fragment: shows a success snackbar only when a snackbar
 * view is found, closes the editor, then notifies the handler.
 */
package de.weldetia.zennolin.fragments.polls.edit

import de.weldetia.zennolin.R
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity
import de.zennolin.messenger.core.extensions.ui.findSnackbarView
import de.zennolin.messenger.core.extensions.ui.makeSnackbar

internal suspend fun PollEditActiveFragment.pollEditSuccessCoroutine(handled: ProgressActivity.OnContinueManuallyHandled) {
    findSnackbarView()?.makeSnackbar(R.string.poll_poll_edit_success)?.show()
    closeEditor()
    handled.onSuccess()
}
