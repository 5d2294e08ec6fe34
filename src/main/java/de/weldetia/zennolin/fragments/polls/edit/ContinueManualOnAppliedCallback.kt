/*
 * Bridges the poll editor's apply result to a manual-continue handler, launching a coroutine that
 * reports success or error.
 */
package de.weldetia.zennolin.fragments.polls.edit

import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity

class ContinueManualOnAppliedCallback(
    private val handled: ProgressActivity.OnContinueManuallyHandled
) : PollsEditBaseFragment.OnAppliedCallback {
    /**
     * The poll and stage are ignored; only the outcome is forwarded.
     */
    override fun onApplied(poll: PollsEditBaseFragment.WorkingPoll, workingStage: PollsEditBaseFragment.STAGE) {
        launchCoroutine { manualContinueSuccessCoroutine(handled) }
    }

    override fun onApplyError(errorStage: PollsEditBaseFragment.STAGE) {
        launchCoroutine { manualContinueErrorCoroutine(handled) }
    }
}
