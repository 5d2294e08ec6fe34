/*
 * Sets up the server settings page: it inflates the binding, titles the top bar, and ties the
 * views to one ServerSettingsUIModel that a ServerSettingsHandler shares. The same wrapped proxy
 * entries back both the model and the dropdown. The handler runs on the view lifecycle's scope, so
 * its work stops with the page's views, and it closes the page once it has saved.
 */
package de.zennolin.messenger.settings.server_settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.about.server_settings.ProxyType
import de.weldetia.zennolin.databinding.FragmentServerSettingsBinding
import de.zennolin.messenger.core.ui.adapter.BoldArrayAdapter
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/** The server settings page (from the settings overview): the server's address, checked, and the proxy. */
class ServerSettingsFragment : TopBarBaseFragment() {

    /**
     * Set in onCreateView, so setupViews must run after it.
     */
    private lateinit var binding: FragmentServerSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentServerSettingsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.settings_server)
    }

    override fun setupViews(view: View, context: Context) {
        // One labelled entry for each ProxyType value, in the enum's order. The when has no else,
        // so a new value won't compile until it gets a label here.
        val proxyTypes = ProxyType.entries.map {
            val label = when (it) {
                ProxyType.NONE -> R.string.server_settings_proxy_none
                ProxyType.AUTO -> R.string.server_settings_proxy_auto
                ProxyType.HTTP -> R.string.server_settings_proxy_http
            }
            BoldArrayAdapter.StringResWrapper(context.getString(label), it)
        }
        val model = ServerSettingsUIModel(proxyTypes)
        binding.etProxyOptions.setAdapter(BoldArrayAdapter(context, proxyTypes))
        binding.serverSettingsModel = model
        binding.serverSettingsHandler = ServerSettingsHandler(model, viewLifecycleOwner.lifecycleScope) { closeFragment() }
        // Applies the model and handler to the views now instead of at the next frame.
        binding.executePendingBindings()
    }
}
