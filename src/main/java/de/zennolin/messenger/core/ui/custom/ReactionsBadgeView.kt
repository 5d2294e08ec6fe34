package de.zennolin.messenger.core.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The reactions to a message under its bubble: their emojis and how many there are. */
class ReactionsBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var emojis: CharSequence? = null
    private var reactionCount = 0

    fun setEmojis(emojis: CharSequence?) {
        this.emojis = emojis
        update()
    }

    fun setReactionCount(count: Int) {
        reactionCount = count
        update()
    }

    private fun update() {
        text = if (reactionCount > 1) "${emojis ?: ""} $reactionCount" else emojis
    }
}
