/*
 * Supplies the plain list layout binding to the base list fragment and exposes its list,
 * swipe-refresh, no-results text and image views. Each getter reads the lateinit binding, so it
 * only works after onCreateView has inflated it.
 */
package de.weldetia.zennolin.base.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.base.fragments.interfaces.PlaceholderInterface
import de.weldetia.zennolin.databinding.FragmentRecyclerBinding

/**
 * Recycler Fragment with a swipe to refresh layout and an empty view.
 */
abstract class RecyclerFragment<Adapter : LongIdentifierBaseAdapter<*, *>>
    : RecyclerBaseFragment<FragmentRecyclerBinding, Adapter>(),
    PlaceholderInterface {

    /**
     * Inflated without attaching to the container, because the fragment system adds the returned
     * root view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRecyclerBinding = FragmentRecyclerBinding.inflate(inflater, container, false)

    /**
     * Read through the binding each time, so it always follows the current view's binding.
     */
    override val recyclerView: RecyclerView
        get() = binding.recyclerView

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? = binding.swipeRefreshLayout

    override fun getNoResultsView(): TextView = binding.noResultsLayout.tvNoResults

    override fun getNoResultsImage(): ImageView = binding.noResultsLayout.ivNoResults
}
