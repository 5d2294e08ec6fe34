package de.weldetia.zennolin.interfaces.progress.fragment

import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity

/** A step that continues to a next step: it checks and keeps its input, then hands the next step's bundle. */
interface ProgressContinueWithBundleInterface {
    fun progressContinueWithBundle(callback: ProgressActivity.OnContinueWithBundleHandled)
}
