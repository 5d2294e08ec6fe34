package de.weldetia.zennolin.fragments.polls.edit

import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.ui.showErrorToast

internal suspend fun PollEditActiveFragment.pollEditErrorCoroutine(
    error: Error?,
    handled: ProgressActivity.OnContinueManuallyHandled
) {
    // Logging comes first, so the error is recorded even when no context is attached.
    error.logError()
    val checkedError = error!!
    // Without a context neither the toast is shown nor the handler is notified
    val context = context ?: return
    checkedError.showErrorToast(context)
    handled.onError()
}
