package de.weldetia.zennolin.base.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.fragments.base.TopBarBaseFragment

/**
 * A screen of the top bar that offers a search there, where [isSearchEnabled]: each change of the
 * typed text reaches [onSearchTextChanged].
 */
abstract class SearchableTopBarFragment : TopBarBaseFragment() {

    /** The top bar's search field, null while the screen offers none. */
    protected var searchView: SearchView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
    }

    /** Fills the set-up views with the screen's data, once its view exists. */
    protected open fun initData(savedInstanceState: Bundle?) {}

    open fun isSearchEnabled(): Boolean = true

    /** The typed search text changed to [newText]. */
    open fun onSearchTextChanged(newText: String?) {}

    fun getHostActivity(): Activity? = activity

    fun getFragmentTag(): String = javaClass.name

    /** The fragment's context, the app's while it is not attached. */
    fun requireContextOrApp(): Context = context ?: App.requireContext()

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        @Suppress("DEPRECATION")
        super.onCreateOptionsMenu(menu, inflater)
        if (!isSearchEnabled()) return
        val search = SearchView(requireContextOrApp())
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                onSearchTextChanged(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean = false
        })
        menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.search)
            .setActionView(search)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        searchView = search
    }
}
