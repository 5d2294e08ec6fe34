package de.weldetia.zennolin.fragments.polls.results.adapter

import de.weldetia.zennolin_api.model.poll.Answer

/** Told which answer of the results was tapped (to show who chose it). */
fun interface AnswerClickListener {
    fun onAnswerClicked(answer: Answer)
}
