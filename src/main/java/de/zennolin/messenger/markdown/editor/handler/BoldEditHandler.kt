package de.zennolin.messenger.markdown.editor.handler

import io.noties.markwon.editor.handler.StrongEmphasisEditHandler

/** **Bold** in the input (Markwon's handler of `**` and `__`). */
class BoldEditHandler : StrongEmphasisEditHandler()
