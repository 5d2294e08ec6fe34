/*
 * Wraps one poll answer as the header row of a details list, with a fixed id of -2 and the HEADER
 * identifier. It reports a change against another header only when the two answers differ.
 * getDisplayText turns the answer into text according to its type, and getIconResource picks the
 * selection drawable from whether the current user chose the answer.
 */
package de.weldetia.zennolin.fragments.polls.results.model

import android.content.Context
import androidx.annotation.DrawableRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.fragments.polls.details.model.BaseDetailsViewModel
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.AnswerType
import de.zennolin.messenger.core.extensions.currentUserId
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Only answer is parcelled; highlighted and expanded are IgnoredOnParcel, so a restored instance
 * starts with both false.
 */
@Parcelize
data class AnswerDetailHeaderModel(
    var answer: Answer
) : BaseDetailsViewModel(-2) {

    @IgnoredOnParcel
    override var highlighted: Boolean = false
    @IgnoredOnParcel
    private var expanded = false
    @IgnoredOnParcel
    private val visible = true


    override fun isVisible(): Boolean = visible
    override fun isExpanded(): Boolean = expanded
    override fun getId(): Long = -2
    override fun getIdentifier() = Identifier.HEADER

    // Anything other than a header model counts as unchanged
    override fun isChangedFrom(other: BaseDetailsViewModel): Boolean {
        // Two headers differ when their answers are unequal under Answer's equals; a header
        // compared with itself or an equal answer yields false.
        return (other as? AnswerDetailHeaderModel)?.answer?.let { answer != it } ?: false
    }

    /**
     * Builds the new model around the result of answer.copy() instead of passing the same answer
     * reference along.
     */
    constructor(model: AnswerDetailHeaderModel) : this(model.answer.copy())

    override fun copy() = AnswerDetailHeaderModel(this)

    fun getDisplayText(context: Context): String? {
        // TEXT returns answer.text as is, so it can be null; every other type returns a string.
        return when (answer.type) {
            AnswerType.TEXT -> answer.text
            // A DATE answer without startTime shows "", and so does a null range from DateUtils;
            // all-day answers pass false as the last argument.
            AnswerType.DATE -> answer.startTime?.let { start ->
                DateUtils.formatDateRange(context, start, answer.endTime, answer.isAllDay.not()) ?: ""
            } ?: ""
            else -> ""
        }
    }

    @DrawableRes
    fun getIconResource(): Int {
        val isSelected = answer.isSelectedBy(currentUserId())
        // Single-choice answers show a radio button, any other quantity a check box; both reflect
        // the current user's selection.
        return if (answer.quantityToSelect == 1) {
            if (isSelected) R.drawable.ic_radiobutton_checked else R.drawable.ic_radiobutton_empty
        } else {
            if (isSelected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_empty
        }
    }
}
