/*
 * Reports a successful manual continue to the given handler by calling onSuccess.
 */
package de.weldetia.zennolin.fragments.polls.edit

import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity

internal suspend fun manualContinueSuccessCoroutine(handled: ProgressActivity.OnContinueManuallyHandled) {
    handled.onSuccess()
}
