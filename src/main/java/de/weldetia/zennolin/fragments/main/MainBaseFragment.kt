package de.weldetia.zennolin.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.turingtechnologies.materialscrollbar.DragScrollBar
import com.turingtechnologies.materialscrollbar.MaterialScrollBar
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.base.fragments.SearchableTopBarFragment

/**
 * A tab of the main screen: a list that is loaded page by page, refreshed by pulling it down,
 * with a scroll bar beside it; a click on a row reaches [onItemClick].
 */
abstract class MainBaseFragment : SearchableTopBarFragment(), MainListAdapter.ViewHolderClicks {

    /** The tab's layout, holding swipe_refresh with recycler_view, and progress. */
    @get:LayoutRes
    abstract val layoutResId: Int

    @get:StringRes
    abstract val titleRes: Int

    protected val itemClickListener: MainListAdapter.ViewHolderClicks
        get() = this

    protected lateinit var recyclerView: RecyclerView
    protected lateinit var swipeRefreshLayout: SwipeRefreshLayout
    protected lateinit var scrollBar: MaterialScrollBar
    private var progress: View? = null

    /** Loads the list anew (pull to refresh). */
    abstract fun loadNextPage()

    /** The tab becomes visible. */
    abstract fun onStartLoading()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutResId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView(view)
        initPagedListLoader(savedInstanceState)
        observeViewModels(viewLifecycleOwner)
    }

    override fun onStart() {
        super.onStart()
        onStartLoading()
    }

    /** Finds the list's views and sets up the list, the refresh and the scroll bar. */
    open fun initRecyclerView(root: View?) {
        val view = root ?: return
        progress = view.findViewById(R.id.progress)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener { loadNextPage() }
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        scrollBar = DragScrollBar(view.context, recyclerView, true)
        (view as? ViewGroup)?.addView(scrollBar)
    }

    /** Creates the list's loader and starts the first page. */
    open fun initPagedListLoader(savedInstanceState: Bundle?) {}

    open fun observeViewModels(lifecycleOwner: LifecycleOwner) {}

    override fun onItemClick(item: View?, type: Int, position: Int) {}

    fun showProgress(show: Boolean) {
        progress?.isVisible = show
    }

    fun showRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }
}
