/*
 * Marks delimited markup while it is typed. For each span of the markdown type that Markwon finds,
 * the handler looks in the raw input for the delimited run starting at that span and covers it
 * with the persisted span. Subclasses only supply the two types, the delimiter and the factory.
 */
package de.zennolin.messenger.markdown.editor.handler

import android.text.Editable
import android.text.Spanned
import io.noties.markwon.editor.AbstractEditHandler
import io.noties.markwon.editor.MarkwonEditorUtils
import io.noties.markwon.editor.PersistedSpans

/** Shows a [markdownType] span of the input with its markup as a [persistedType] span, markup included. */
open class DelimitedEditHandler<T : Any, S : Any>(
    private val markdownType: Class<T>,
    private val delimiter: String,
    private val persistedType: Class<S>,
    private val factory: () -> S
) : AbstractEditHandler<T>() {

    override fun configurePersistedSpans(builder: PersistedSpans.Builder) {
        builder.persistSpan(persistedType) { factory() }
    }

    override fun handleMarkdownSpan(persistedSpans: PersistedSpans, editable: Editable, input: String, span: T, spanStart: Int, spanTextLength: Int) {
        // If no delimited run starts at spanStart, the text stays unmarked. The range runs from
        // match.start() to match.end(), so the delimiters are formatted too.
        val match = MarkwonEditorUtils.findDelimited(input, spanStart, delimiter) ?: return
        editable.setSpan(persistedSpans.get(persistedType), match.start(), match.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun markdownSpanType(): Class<T> = markdownType
}
