package de.weldetia.zennolin.extensions

import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleOrInvisibleFlag

/** VISIBLE when true, else GONE. */
fun Boolean.visibilityOf(): Int = toVisibleFlag()

/** A spinner's visibility: VISIBLE when true, else INVISIBLE (it keeps its place). */
fun Boolean.spinnerVisibilityOf(): Int = toVisibleOrInvisibleFlag()
