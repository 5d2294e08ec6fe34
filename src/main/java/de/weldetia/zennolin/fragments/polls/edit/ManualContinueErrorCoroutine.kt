/*
 * Reports a failed manual continue to the given handler by calling onError.
 */
package de.weldetia.zennolin.fragments.polls.edit

import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity

internal suspend fun manualContinueErrorCoroutine(handled: ProgressActivity.OnContinueManuallyHandled) {
    handled.onError()
}
