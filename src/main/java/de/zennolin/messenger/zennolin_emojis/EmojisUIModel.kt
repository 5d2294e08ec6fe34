package de.zennolin.messenger.zennolin_emojis

import android.view.View
import androidx.databinding.BaseObservable
import androidx.annotation.StringRes
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import java.security.MessageDigest

/**
 * A chain of emojis that stands for a key, so that two devices can show the same key in a form a
 * person compares at a glance.
 */
class EmojisUIModel(private val emojis: String) : BaseObservable() {

    @Bindable
    fun getEmojis(): String = emojis

    /** The hint to deny a login whose emojis differ stands under the chain. */
    fun getErrorTextVis(): Int = View.VISIBLE

    /** What the chain is for, told beside it. */
    @StringRes
    fun getDescriptionRes(): Int = R.string.emojis_description

    companion object {
        private const val CHAIN_LENGTH = 6
        private val EMOJIS = listOf(
            "🐶", "🐱", "🐭", "🐹", "🐰", "🦊", "🐻", "🐼", "🐨", "🐯", "🦁", "🐮", "🐷", "🐸", "🐵", "🐔",
            "🐧", "🐦", "🐤", "🦆", "🦉", "🐴", "🦄", "🐝", "🐛", "🦋", "🐌", "🐞", "🐢", "🐍", "🐙", "🦀",
            "🐠", "🐬", "🐳", "🦈", "🐊", "🐘", "🦒", "🐪", "🌵", "🌲", "🌻", "🍄", "🌙", "⭐", "🔥", "🌈",
            "🍎", "🍌", "🍇", "🍓", "🍒", "🍍", "🥕", "🌽", "🍕", "🍩", "🎈", "🎁", "⚽", "🎸", "🚀", "⚓"
        )

        /** The chain of [key]: one emoji for each of the first bytes of its SHA-256 hash. */
        @JvmStatic
        fun emojiChainOf(key: String): String =
            MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
                .take(CHAIN_LENGTH)
                .joinToString(" ") { EMOJIS[it.toInt() and (EMOJIS.size - 1)] }
    }
}
