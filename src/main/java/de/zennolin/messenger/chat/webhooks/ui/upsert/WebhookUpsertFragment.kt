/*
 * Hosts the form for adding or renaming a webhook. The launch arguments pick the view model's
 * mode, the data-bound layout passes the typed name to the view model, and the view model's state
 * flow drives both the name field's error text and the closing of the screen. The companion builds
 * the launch bundle with either a channel id or a webhook id, and the view model's extras depend
 * on which one is present.
 */
package de.zennolin.messenger.chat.webhooks.ui.upsert

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.weldetia.zennolin.databinding.FragmentWebhookUpsertBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.webhooks.data.WebhookRepository
import de.zennolin.messenger.error.translateAppError
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * Adds a webhook to a channel or renames one (in [TopBarActivity]). A saved webhook ends the
 * screen with RESULT_OK, which the opening [de.zennolin.messenger.chat.webhooks.WebhooksNavigator]
 * confirms; a refused name or a failed call shows its error at the name field.
 */
class WebhookUpsertFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentWebhookUpsertBinding

    /**
     * A webhook id in the arguments means edit mode and wins over any channel id; without one the
     * screen adds to the channel under KEY_CHANNEL_ID, and Bundle.getLong yields 0 when that key
     * is absent too.
     */
    private val viewModel: WebhookUpsertViewModel by viewModels(
        extrasProducer = {
            val args = requireArguments()
            BundleCompat.getParcelable(args, KEY_WEBHOOK_ID, WebhookID::class.java)
                ?.let { WebhookUpsertViewModel.createEditExtras(it, WebhookRepository) }
                ?: WebhookUpsertViewModel.createAddExtras(args.getLong(KEY_CHANNEL_ID), WebhookRepository)
        },
        factoryProducer = { WebhookUpsertViewModel.factory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebhookUpsertBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        // Reading mode here creates the view model, so the arguments must already be set or
        // requireArguments throws.
        appBarModel.setTitle(context, viewModel.mode.titleRes)
        appBarModel.setShowNavigationIcon(true)
    }

    override fun setupViews(view: View, context: Context) {
        // Binding to the view lifecycle lets the layout's observable fields update while the view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
    }

    override fun observeData(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and the state flow replays
            // its current value then, so a result reached while stopped is still shown.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state -> showResult(state) }
            }
        }
    }

    private fun showResult(state: UpsertWebhookState) {
        val result = state.result
        // No result yet means nothing to report, so any earlier error is cleared.
        if (result == null) {
            binding.tilName.error = null
            return
        }
        result.onSuccess {
            // When the fragment is detached, activity is null and the result is dropped; RESULT_OK
            // is set before finish so the opener receives it.
            activity?.apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }.onFailure { binding.tilName.error = it.translateAppError(requireContext()) }
    }

    companion object {
        private const val KEY_CHANNEL_ID = "key_channel_id"
        private const val KEY_WEBHOOK_ID = "key_webhook_id"

        /**
         * Each bundle carries only one of the two keys, which is what decides the mode in the view
         * model's extras.
         */
        fun createBundleForChannel(channelID: Long): FragmentCreationBundle =
            FragmentCreationBundle.Builder(WebhookUpsertFragment::class.java, TopBarActivity::class.java)
                .putLong(KEY_CHANNEL_ID, channelID)
                .build()

        fun createBundleForEdit(webhookID: WebhookID): FragmentCreationBundle =
            FragmentCreationBundle.Builder(WebhookUpsertFragment::class.java, TopBarActivity::class.java)
                .putParcelable(KEY_WEBHOOK_ID, webhookID)
                .build()
    }
}
