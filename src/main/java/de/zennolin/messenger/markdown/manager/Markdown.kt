package de.zennolin.messenger.markdown.manager

import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.model.messages.MetaInfo
import de.zennolin.messenger.markdown.action_mode.MarkdownFeatures
import io.noties.markwon.Markwon
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin

/**
 * The messages' markdown (Markwon): **bold**, *italic*, ~~strikethrough~~ and `monospace` in a
 * message's text are shown formatted, a line break stays a line break. [MetaInfo] is the
 * formatting information the server keeps with a message; the text's own markdown decides.
 * The input's editor shows the markup it knows as it is typed, and its text selection offers
 * each of them; all are on.
 */
object Markdown {

    private val markwon: Markwon by lazy {
        Markwon.builder(App.requireContext())
            .usePlugin(SoftBreakAddsNewLinePlugin.create())
            .usePlugin(StrikethroughPlugin.create())
            .build()
    }

    @JvmStatic
    fun markwon(): Markwon = markwon

    /** [text] with its markdown applied: the formatting as spans, the markup left out. */
    @JvmStatic
    fun toSpannable(metaInfo: MetaInfo?, text: CharSequence?): CharSequence? =
        if (text.isNullOrEmpty()) text else markwon.toMarkdown(text.toString())

    @JvmStatic
    fun parse(metaInfo: MetaInfo?, text: CharSequence): CharSequence = toSpannable(metaInfo, text)!!

    @JvmStatic
    fun applyMarkdown(metaInfo: MetaInfo?, text: CharSequence?): CharSequence? = toSpannable(metaInfo, text)

    @JvmStatic
    fun isEditorEnabled(): Boolean = true

    @JvmStatic
    fun isTextFormattingEnabled(): Boolean = true

    @JvmStatic
    fun isEmphasisEnabled(): Boolean = true

    @JvmStatic
    fun isStrikethroughEnabled(): Boolean = true

    @JvmStatic
    fun isMonospaceEnabled(): Boolean = true

    /** [text] with the [feature]'s markup around the selection from [start] to [end] (either way round). */
    @JvmStatic
    fun applyFeature(feature: MarkdownFeatures, text: String, start: Int, end: Int): String {
        val from = minOf(start, end).coerceIn(0, text.length)
        val to = maxOf(start, end).coerceIn(0, text.length)
        return text.substring(0, from) + feature.delimiter + text.substring(from, to) + feature.delimiter + text.substring(to)
    }
}
