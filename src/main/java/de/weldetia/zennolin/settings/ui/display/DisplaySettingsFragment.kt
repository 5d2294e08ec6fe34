/*
 * Builds the display page's binding and UI model in onCreateView and ties the model's life to the
 * view's. The same model instance that is registered with Settings there is unregistered in
 * onDestroyView.
 */
package de.weldetia.zennolin.settings.ui.display

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentSettingsDisplayBinding
import de.weldetia.zennolin.settings.ui.display.model.DisplaySettingsUIModel
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The display settings page: [DisplaySettingsUIModel] bound to fragment_settings_display, and
 * registered on the settings' bus while the view lives, for the changes it shows.
 */
class DisplaySettingsFragment : TopBarBaseFragment() {

    /**
     * Remembers the registered model so onDestroyView can unregister that same instance; it is
     * null while no view exists.
     */
    private var uiModel: DisplaySettingsUIModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsDisplayBinding.inflate(inflater, container, false)
        // ViewModelProvider(this) scopes the account view model to the fragment, so it outlives a
        // recreated view, while a new UI model is made for each view.
        val model = DisplaySettingsUIModel(this, ViewModelProvider(this)[AccountSettingsViewModel::class.java])
        binding.uiModel = model
        Settings.register(model)
        uiModel = model
        return binding.root
    }

    override fun onDestroyView() {
        // Without this, Settings would keep holding the old model, and through it the fragment,
        // after its view is gone.
        uiModel?.let(Settings::unregister)
        // Cleared so that a later onDestroyView unregisters nothing.
        uiModel = null
        super.onDestroyView()
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.settings_display)
    }
}
