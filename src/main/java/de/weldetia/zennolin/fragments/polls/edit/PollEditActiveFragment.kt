package de.weldetia.zennolin.fragments.polls.edit

import androidx.fragment.app.Fragment

/**
 * The editor of a poll that is running (`fragment_poll_edit_active`), which reports the outcome
 * of saving (`pollEditSuccessCoroutine`, `pollEditErrorCoroutine`). The first commit holds no
 * more of it and no file opens it.
 */
class PollEditActiveFragment : Fragment() {

    /** Closes the editor: the screen that holds it ends. */
    fun closeEditor() {
        activity?.finish()
    }
}
