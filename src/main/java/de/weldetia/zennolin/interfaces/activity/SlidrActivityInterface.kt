package de.weldetia.zennolin.interfaces.activity

import com.r0adkll.slidr.model.SlidrInterface

/**
 * An activity that may be closed by swiping it aside (Slidr). The swipe library can't be had here
 * (stubs/lib), and every activity of the app keeps it off, so attaching gives no handle.
 */
interface SlidrActivityInterface {

    fun getSlidrInterface(): SlidrInterface?

    fun isSlidrEnabled(): Boolean

    fun attachSlidr(): SlidrInterface? = null
}
