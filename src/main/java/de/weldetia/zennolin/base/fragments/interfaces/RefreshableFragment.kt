package de.weldetia.zennolin.base.fragments.interfaces

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** A list screen that pull to refresh reloads, where [isPullToRefreshEnabled]. */
interface RefreshableFragment {

    fun isPullToRefreshEnabled(): Boolean

    fun getSwipeRefreshLayout(): SwipeRefreshLayout?

    /** Loads the list anew. */
    fun refresh()

    fun setupRefresh(context: Context) {
        getSwipeRefreshLayout()?.apply {
            isEnabled = isPullToRefreshEnabled()
            setOnRefreshListener { refresh() }
        }
    }

    /** Shows or hides the pull-to-refresh indicator. */
    fun setRefreshing(refreshing: Boolean) {
        getSwipeRefreshLayout()?.isRefreshing = refreshing
    }
}
