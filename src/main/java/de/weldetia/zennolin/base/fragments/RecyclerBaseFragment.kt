package de.weldetia.zennolin.base.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.errorprone.annotations.ForOverride
import com.turingtechnologies.materialscrollbar.INameableAdapter
import com.turingtechnologies.materialscrollbar.MaterialScrollBar
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.base.fragments.interfaces.DraggableScrollBarFragment
import de.weldetia.zennolin.base.fragments.interfaces.RefreshableFragment
import de.zennolin.messenger.core.extensions.isNotFalse
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * This is the base for all RecyclerViews filled with the help of Adapters.
 */
abstract class RecyclerBaseFragment<Binding : ViewDataBinding, Adapter : LongIdentifierBaseAdapter<*, *>>
    : SearchableTopBarFragment(),
    RefreshableFragment,
    DraggableScrollBarFragment {


    protected abstract val recyclerView: RecyclerView

    protected abstract val adapter: Adapter

    /**
     * Pull-to-refresh is off unless a subclass overrides this.
     */
    override fun isPullToRefreshEnabled(): Boolean = false

    override var scrollBar: MaterialScrollBar? = null

    /**
     * Layout Manager to use to display the elements of the [adapter].
     *
     * Override this if you need more specific behaviour.
     */
    protected open val layoutManager: LinearLayoutManager by lazy {
        // Lazy so the context is resolved on first use instead of at construction; the same
        // instance is then kept for the fragment's lifetime.
        LinearLayoutManager(requireContextOrApp())
    }

    /**
     * Based on the [layoutManager] first visible item is used to calculate which section is first visible.
     */
    fun isFirstItemVisible() = layoutManager.findFirstVisibleItemPosition() == 0

    protected lateinit var binding: Binding

    /**
     * Lets callers check first, because reading the lateinit binding before onCreateView throws.
     */
    override fun hasBinding() = ::binding.isInitialized

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned before anything reads recyclerView, since subclasses derive it from the
        // binding.
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        // Frees the kept layout manager from the old list, so the next view's list can take it.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onFragmentCreated(savedInstanceState)
    }

    /** Called once when the fragment is created. */
    open fun onFragmentCreated(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewInitialized(view, view.context)
    }

    /** Sets up the list once the view exists. */
    open fun onViewInitialized(view: View, context: Context) {
        setupRecyclerView(view, context)
        setupRefresh(context)
    }

    override fun onSearchTextChanged(newText: String?) = applyFilter(newText.orEmpty())

    open fun applyFilter(filter: String) {
        adapter.setFilter(filter)
    }

    /** What the screen shows in the top bar. */
    open fun setupAppBar(appBarModel: AppBarModel, context: Context) {}

    /**
     * True if the [recyclerView] does not report [RecyclerView.isComputingLayout] and the search view's state is not false.
     */
    fun isSearchActive(): Boolean {
        return !recyclerView.isComputingLayout && searchView?.isShown.isNotFalse()
    }

    @ForOverride
    open fun onScrolled(deltaX: Int, deltaY: Int) {}

    /**
     * Override this to modify the normal [RecyclerView.ItemDecoration] style.
     *
     * Override this to have it return null to enable no [RecyclerView.ItemDecoration].
     */
    protected open fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return MaterialItemDecoration(context)
    }

    private fun setupRecyclerView(view: View, context: Context) {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        // A null decoration from the override means none is added.
        createItemDecoration(context)?.also { recyclerView.addItemDecoration(it) }
        // Forwards scroll deltas to the overridable onScrolled, so subclasses need not register
        // their own listener.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                this@RecyclerBaseFragment.onScrolled(dx, dy)
            }
        })

        // Copied to a local val so the type check below smart-casts it; the abstract adapter
        // property itself cannot be smart-cast.
        val indicatorAdapter = adapter

        // The alphabetic scroll bar is set up only when the root is a ConstraintLayout and the
        // adapter can name its items.
        if (view is ConstraintLayout && indicatorAdapter is INameableAdapter) {
            setupAlphabeticScrollBar(view, recyclerView, indicatorAdapter)
        }
    }
}
