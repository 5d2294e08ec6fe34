package de.zennolin.messenger.markdown.editor.handler

import io.noties.markwon.editor.handler.EmphasisEditHandler

/** *Italic* in the input (Markwon's handler of `*` and `_`). */
class ItalicEditHandler : EmphasisEditHandler()
