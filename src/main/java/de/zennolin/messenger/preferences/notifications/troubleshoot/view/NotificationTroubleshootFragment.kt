/*
 * Shows the notification troubleshooting screen. It inflates a data-bound layout under the user's
 * selected theme, gives the binding the view model, and restarts the view model's refresh on every
 * resume. The view model comes from a custom factory that pairs an info provider with an action
 * handler, and the handler's callback opens the do-not-disturb preference screen. Results from
 * settingPending appear as success or error toasts. Because binding is lateinit, setupViews
 * depends on onCreateView having run first.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.view

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentNotificationTroubleshootBinding
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbPreferenceFragment
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.notifications.troubleshoot.data.TroubleshootInfoProvider
import de.zennolin.messenger.preferences.notifications.troubleshoot.handler.DefaultTroubleshootActionHandler
import de.zennolin.messenger.preferences.notifications.troubleshoot.viewmodel.NotificationTroubleshootViewModel
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class NotificationTroubleshootFragment : TopBarBaseFragment() {

    /**
     * The factory ignores modelClass and always builds this one type, so the unchecked cast is
     * suppressed. The activity is wrapped in weak references because the view model can outlive
     * it, for example across rotation.
     */
    private val viewModel: NotificationTroubleshootViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return NotificationTroubleshootViewModel(
                    TroubleshootInfoProvider(WeakReference(activity)),
                    DefaultTroubleshootActionHandler(
                        WeakReference(activity),
                        { openFragment(DoNotDisturbPreferenceFragment.createBundle()) })
                ) as T
            }
        }
    }

    private lateinit var binding: FragmentNotificationTroubleshootBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cloning the inflater with a ContextThemeWrapper makes the layout's theme attributes
        // resolve against the chosen app theme, not the host's theme.
        binding = FragmentNotificationTroubleshootBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    inflater.context,
                    Settings.getInstance().getThemeSettings().getTheme().getThemeRes()
                )
            ),
            container,
            false
        )
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.troubleshoot_setting_title)
    }

    override fun onResume() {
        super.onResume()
        // Launched in the view model's scope, so the refresh keeps going past onPause and is
        // cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.startRefreshing()
        }
    }

    override fun setupViews(view: View, context: Context) {
        // With a lifecycle owner set, LiveData used in layout expressions updates the views only
        // while this view is alive.
        binding.setLifecycleOwner(viewLifecycleOwner)

        binding.viewModel = viewModel

        // The view model keeps the last result, and LiveData hands it to each new observer; a
        // recreated view skips that one, so it shows no stale toast.
        var skipStale = viewModel.settingPending.value != null
        viewModel.settingPending.observe(viewLifecycleOwner) { activationResult ->
            if (!skipStale) showActivationResult(activationResult)
            // Cleared after the first delivery, whether that value was skipped or shown, so every
            // later result shows a toast.
            skipStale = false
        }
    }

    /**
     * Null means no result yet and shows nothing, true shows the success message and false shows
     * the error message.
     */
    private fun showActivationResult(success: Boolean?) {
        success?.let {
            showToast(
                if (it) R.string.troubleshoot_setting_activation_success
                else R.string.troubleshoot_setting_activation_error
            )
        }
    }
}
