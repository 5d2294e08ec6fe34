package de.weldetia.zennolin.interfaces.progress.fragment

import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity

/** The last step, which finishes the flow itself (e.g. sends the poll) and tells how it ended. */
interface ProgressContinueManuallyInterface {
    fun progressContinueManually(handled: ProgressActivity.OnContinueManuallyHandled)
}
