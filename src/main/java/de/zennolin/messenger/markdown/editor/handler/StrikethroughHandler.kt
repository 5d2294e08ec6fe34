package de.zennolin.messenger.markdown.editor.handler

import android.text.style.StrikethroughSpan

/** ~~Strikethrough~~ in the input. */
class StrikethroughHandler : DelimitedEditHandler<StrikethroughSpan, StrikethroughSpan>(
    StrikethroughSpan::class.java, "~~", StrikethroughSpan::class.java, ::StrikethroughSpan
)
