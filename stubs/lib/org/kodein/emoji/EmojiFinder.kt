/*
 * Stand-in for org.kodein.emoji (Kodein's emoji-kt), which is not served by the registry here.
 * The app creates the finder (lazily, in App.getEmojiFinder) and asks it for the emoji of a text;
 * the finding is handed on to the served jemoji (net.fellbaum:jemoji), which knows Unicode's
 * emoji with their sequences (skin tones, joined and flag emoji).
 */
package org.kodein.emoji

import net.fellbaum.jemoji.EmojiManager

class EmojiFinder {

    /** The emoji of [text] in their order. */
    fun findEmoji(text: CharSequence): Sequence<FoundEmoji> =
        EmojiManager.extractEmojisInOrderWithIndex(text.toString()).asSequence()
            .map { FoundEmoji(it.charIndex, it.endCharIndex, Emoji(it.emoji.emoji)) }
}

/** An emoji found in a text: its chars from [start] to [end] (exclusive). */
class FoundEmoji(val start: Int, val end: Int, val emoji: Emoji)

/** One emoji; its text is the emoji's chars. */
class Emoji(private val chars: String) {
    override fun toString(): String = chars
}
