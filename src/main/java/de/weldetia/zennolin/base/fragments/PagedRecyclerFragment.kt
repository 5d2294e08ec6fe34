/*
 * Shows a list screen from the paging layout binding and feeds it through a paged loader. The
 * loader starts its first load when the fragment is created, before any view exists, and a refresh
 * makes it reload. The base class inflates the binding in onCreateView, and onViewInitialized then
 * wires up the list and stores the placeholder. Every view getter here reads that binding, so none
 * of them works before inflation.
 */
package de.weldetia.zennolin.base.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.base.fragments.interfaces.PlaceholderInterface
import de.weldetia.zennolin.databinding.FragmentRecyclerPagingBinding
import de.weldetia.zennolin.repository.loading.page.PagedListLoader
import de.zennolin.messenger.core.extensions.unsetValue

/**
 * A fragment that has a recycler view whose data is loaded through [PagedListLoader].
 *
 * Additionally this fragment has a swipe to refresh layout, an empty view for when there are no results,
 * and a placeholder view.
 *
 */
abstract class PagedRecyclerFragment<Adapter, PagedLoader, Model>
    : RecyclerBaseFragment<FragmentRecyclerPagingBinding, Adapter>(),
    PlaceholderInterface
        where Adapter : LongIdentifierBaseAdapter<Model, *>,
              PagedLoader : PagedListLoader<*, Model>,
              Model : SortedListBaseElement<in Model, Long> {

    // Computed once for each fragment and returned by getPlaceholderId unless a subclass overrides
    // it.
    private val defaultPlaceholderId = unsetValue()

    protected abstract val pagedLoader: PagedLoader

    override var placeholderView: View? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRecyclerPagingBinding = FragmentRecyclerPagingBinding.inflate(inflater, container, false)

    override val recyclerView: RecyclerView
        get() = binding.recyclerView

    fun attachScrollBar() {
        super.setupScrollBar(recyclerView)
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? = binding.swipeRefreshLayout

    override fun getNoResultsView(): TextView = binding.noResultsLayout.tvNoResults

    override fun getPlaceholderId(): Int = defaultPlaceholderId

    /** Shows the list's loading indicator, once the view exists. */
    override fun setLoading(loading: Boolean) {
        // Drops calls that arrive before the first view is inflated, when reading the lateinit
        // binding would throw.
        if (!hasBinding()) return
        // The progress view is looked up by id and may be missing from the layout, in which case
        // nothing changes.
        binding.root.findViewById<View>(R.id.progress)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun getNoResultsImage(): ImageView = binding.noResultsLayout.ivNoResults

    override fun refresh() {
        pagedLoader.reload()
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        // Runs from onCreate, so loading starts before the view exists and is not repeated when
        // the view is recreated.
        pagedLoader.load()
    }

    override fun onViewInitialized(view: View, context: Context) {
        super.onViewInitialized(view, context)
        // Set again for each new view, so it always refers to the current layout's placeholder.
        placeholderView = binding.placeholderView
    }
}
