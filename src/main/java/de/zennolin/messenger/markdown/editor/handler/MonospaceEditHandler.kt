package de.zennolin.messenger.markdown.editor.handler

import android.text.style.TypefaceSpan
import io.noties.markwon.core.spans.CodeSpan

/** `Monospace` in the input. */
class MonospaceEditHandler : DelimitedEditHandler<CodeSpan, TypefaceSpan>(
    CodeSpan::class.java, "`", TypefaceSpan::class.java, { TypefaceSpan("monospace") }
)
