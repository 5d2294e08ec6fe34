/*
 * Builds each page in code when the ViewPager asks for it. A page is a RecyclerView inside a
 * SwipeRefreshLayout, with the empty view stacked over it in a FrameLayout, and that FrameLayout
 * also serves as the pager's key object. Live pages are tracked by position in pages. emptyShown
 * stores the chosen state separately, so showEmptyView or showContent can be called before a page
 * exists, and applyState applies the state once the page is built. destroyItem drops the page and
 * detaches its list's adapter.
 */
package de.weldetia.zennolin.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter

/**
 * Pages of a ViewPager, one list each: a RecyclerView showing its [PagerAdapterItem.adapter] inside a
 * pull-to-refresh layout (where [refreshEnabled]), and an empty view with the item's image and text
 * shown instead of the list by [showEmptyView]. A pull reaches [actionInterface].
 */
class RecyclerViewPagerAdapter(
    private val items: List<PagerAdapterItem>,
    private val itemDecoration: RecyclerView.ItemDecoration?,
    private val refreshEnabled: Boolean,
    private val actionInterface: ViewPagerActionInterface?
) : PagerAdapter() {

    /** One page: its list's adapter, tab title, whether its list is usable, and its empty state. */
    class PagerAdapterItem(
        val adapter: LongIdentifierBaseAdapter<*, *>,
        val title: String,
        val enabled: Boolean,
        @DrawableRes val emptyImageRes: Int,
        @StringRes val emptyTextRes: Int
    )

    /**
     * Declared as a fun interface, so callers can pass a lambda.
     */
    fun interface ViewPagerActionInterface {
        /** The list of page [pos] was pulled down to refresh. */
        fun onPageRefresh(pos: Int, longIdentifierBaseAdapter: LongIdentifierBaseAdapter<*, *>)
    }

    /**
     * Holds the views of one live page, so the getters and applyState can reach them after
     * instantiateItem returns.
     */
    private class Page(val swipeRefreshLayout: SwipeRefreshLayout, val recyclerView: RecyclerView, val emptyView: View)

    /**
     * Holds only positions between instantiateItem and destroyItem; for any other position the
     * getters return null and setRefreshing does nothing.
     */
    private val pages = HashMap<Int, Page>()

    /** Where each page shows its empty view (true) or its list, kept for pages created later. */
    private val emptyShown = HashMap<Int, Boolean>()

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].title

    /**
     * instantiateItem returns the page view itself, so identity is the whole check.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val context = container.context
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = item.adapter
            isEnabled = item.enabled
            itemDecoration?.let { addItemDecoration(it) }
        }
        val swipeRefreshLayout = SwipeRefreshLayout(context).apply {
            // Pull to refresh needs both the adapter-wide switch and the item's own flag; a
            // disabled item never refreshes.
            isEnabled = refreshEnabled && item.enabled
            addView(recyclerView)
            // Each page's listener keeps its own position and adapter, so a pull on page 2 reports
            // 2 and that page's adapter.
            setOnRefreshListener { actionInterface?.onPageRefresh(position, item.adapter) }
        }
        val emptyView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ImageView(context).apply { setImageResource(item.emptyImageRes) })
            addView(TextView(context).apply { setText(item.emptyTextRes) })
        }
        // Both children fill the same frame; applyState keeps exactly one of them visible.
        val page = FrameLayout(context).apply {
            addView(swipeRefreshLayout)
            addView(emptyView)
        }
        // The page is recorded before applyState runs, because applyState returns early for a
        // position it cannot find.
        pages[position] = Page(swipeRefreshLayout, recyclerView, emptyView)
        applyState(position)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // Clearing the adapter detaches the item's adapter from the discarded RecyclerView, so a
        // rebuilt page for the same position can take it again.
        pages.remove(position)?.recyclerView?.adapter = null
    }

    fun getSwipeRefreshLayout(position: Int): SwipeRefreshLayout? = pages[position]?.swipeRefreshLayout

    fun getRecyclerView(position: Int): RecyclerView? = pages[position]?.recyclerView

    fun setRefreshing(position: Int, refreshing: Boolean) {
        pages[position]?.swipeRefreshLayout?.isRefreshing = refreshing
    }

    fun showContent(position: Int) {
        emptyShown[position] = false
        applyState(position)
    }

    fun showEmptyView(position: Int) {
        emptyShown[position] = true
        applyState(position)
    }

    private fun applyState(position: Int) {
        val page = pages[position] ?: return
        // A position that was never set counts as not empty, so the list shows by default.
        val empty = emptyShown[position] ?: false
        page.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        page.swipeRefreshLayout.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
