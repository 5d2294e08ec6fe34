/*
 * Hosts the form for adding a collaboard link to a channel or editing an existing one, depending
 * on the arguments it was created with. The arguments choose the view-model extras: a parcelable
 * CollaboardID selects edit mode, otherwise a channel id selects add mode. The FAB or the
 * keyboard's done action calls submit, and observeData reacts to each state emission. A success
 * shows a snackbar and closes the fragment, while a failure is routed to a field error, a dialog
 * or a toast. Each result is marked handled so it is not processed twice.
 */
package de.zennolin.messenger.chat.collaboard.ui.add

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentCollaboardBinding
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface as ActivityFloatingActionButtonInterface
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.collaboard.data.CollaboardRepository
import de.zennolin.messenger.chat.collaboard.data.ICollaboardRepository
import de.zennolin.messenger.chat.collaboard.ui.list.CollaboardsListFragment
import de.zennolin.messenger.core.extensions.unsetId
import de.zennolin.messenger.core.extensions.ui.anchorView
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.createSnackbar
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import de.zennolin.messenger.error.translateAppError
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

import kotlinx.coroutines.launch

class CollaboardFragment : TopBarBaseFragment(), FloatingActionButtonInterface {

    /**
     * Scoped to this fragment, with extras and factory from the companion, so the arguments read
     * in createViewModelExtras decide whether hasCollaboardId is true for the fragment's lifetime.
     */
    private val viewModel: CollaboardViewModel by viewModels(
        ownerProducer = { this },
        extrasProducer = { createViewModelExtras(this) },
        factoryProducer = { viewModelFactory() }
    )

    /**
     * Assigned in onCreateView; touching it earlier, for example from showError, throws because
     * the property is still uninitialized.
     */
    lateinit var binding: FragmentCollaboardBinding

    /**
     * Runs on every state emission so the activity can refresh the FAB for this fragment; if the
     * host activity does not implement the interface, the safe cast yields null and nothing
     * happens.
     */
    private fun attachToActivityFab() {
        ((activity as? ActivityFloatingActionButtonInterface)).apply {
            this?.updateFabForFragment(this@CollaboardFragment)
        }
    }

    /**
     * The when expression picks the input layout whose error text becomes errorMessage, and
     * branches that show their own UI return before that assignment.
     */
    private fun showError(error: Throwable) {
        // The context is null while the fragment is detached, so the error is only logged and
        // dropped.
        val ctx = context ?: run {
            logError(this, "Context is null, couldn't show error message.")
            return
        }
        val errorMessage = error.translateAppError(ctx)
        val errorCause = error.cause
        when {
            error is InvalidCollaboardNameException -> binding.collaboardNameInputLayout
            error is ZennolinAppErrorException &&
                    error.error == AppErrors.INVALID_COLLABOARD_LINK_FORMAT -> binding.collaboardLinkInputLayout

            // Matches the server's exact message text, so any change in its wording sends the
            // error to the toast branch instead.
            errorCause is ServerErrorException &&
                    errorCause.error.message == "the given link does not look like a collaboard link" -> binding.collaboardLinkInputLayout

            errorCause is ServerErrorException &&
                    errorCause.error.message == "cannot create more collaboard links, limit reached" -> {
                // The limit-reached case gets a dialog rather than a field error; MAX_COLLABOARDS
                // is passed as the message's format argument.
                ctx.createDialogBuilder()
                    .setTitle(R.string.collaboard_add_limit_reached_title)
                    .setMessage(ctx.getString(R.string.collaboard_add_limit_reached_message, CollaboardsListFragment.MAX_COLLABOARDS))
                    .setPositiveButton(R.string.ok, null)
                    .show()
                return
            }

            else -> {
                // Unrecognised errors get a toast, and the early return leaves both fields without
                // error text.
                binding.root.context.showToast(errorMessage)
                return
            }
        }.error = errorMessage
    }

    /**
     * Parameters are unused, and returning false leaves the event unconsumed so the default editor
     * handling still runs.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        viewModel.submit()
        return false
    }

    override fun onFabClicked(view: View?) {
        viewModel.submit()
    }

    /**
     * Reads the current state snapshot rather than observing it, so it reflects canSubmit only at
     * the moment of the call.
     */
    fun isFabEnabled(): Boolean {
        return viewModel.state.value.canSubmit
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCollaboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getFabIcon(): Int = R.drawable.ic_check

    /**
     * hasCollaboardId, fixed by the creation arguments, chooses the edit or add title.
     */
    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(
            context,
            if (viewModel.hasCollaboardId) R.string.collaboard_edit_title else R.string.collaboard_add_title
        )
        appBarModel.setShowNavigationIcon(true)
        appBarModel.setNavigationIcon(R.drawable.ic_close)
    }

    override fun getFabTooltip(): Int =
        if (viewModel.hasCollaboardId) R.string.collaboard_placeholder_save_button else R.string.collaboard_placeholder_create_button

    /**
     * Collection restarts each time the lifecycle re-enters STARTED and replays the latest state,
     * which is why resultWasHandled guards against repeating the snackbar, the close or the error.
     */
    override fun observeData(lifecycleOwner: LifecycleOwner) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    // With no pending result, error texts left by an earlier failure are cleared
                    // from both fields.
                    if (it.result == null) {
                        binding.collaboardLinkInputLayout.error = null
                        binding.collaboardNameInputLayout.error = null
                    }
                    attachToActivityFab()

                    if (it.resultWasHandled) return@collect
                    it.result?.onSuccess {
                        activity?.apply {
                            anchorView().createSnackbar(
                                if (!viewModel.hasCollaboardId) R.string.collaboard_result_add else R.string.collaboard_result_edit
                            ).show()
                            // Marked handled before closing, so a later re-collection of the same
                            // state does not show the snackbar again.
                            viewModel.markResultHandled()
                            closeFragment()
                        }
                    }
                    // The error is shown before marking it handled, so a restarted collection
                    // skips it rather than showing it again.
                    it.result?.onFailure { error ->
                        showError(error)
                        viewModel.markResultHandled()
                    }
                }
            }
        }
    }

    /**
     * Exposes the view model and fragment to the data-binding layout; only in edit mode does the
     * link field get a done action that submits.
     */
    override fun setupViews(view: View, context: Context) {
        binding.viewModel = viewModel
        binding.fragment = this
        if (viewModel.hasCollaboardId) {
            binding.collaboardLinkTextInputEditText.apply {
                imeOptions = EditorInfo.IME_ACTION_DONE
                setImeActionLabel(context.getString(R.string.done), imeActionId)
                setOnEditorActionListener(::onEditorAction)
            }
        }
    }

    companion object {
        /**
         * Holds a parcelable CollaboardID rather than a long, so it must be read with
         * BundleCompat.getParcelable.
         */
        const val WEBHOOK_ID_ARG = "WEBHOOK_ID"
        const val CHANNEL_ID_ARG = "CHANNEL_ID"

        /**
         * Read when the view model's extras are built, so a test replacement must be set before
         * the fragment first accesses viewModel.
         */
        @VisibleForTesting
        var repository: ICollaboardRepository = CollaboardRepository

        /**
         * With WEBHOOK_ID present, for example CollaboardID(7), the edit extras receive 7. Without
         * it, the add extras get CHANNEL_ID or unsetId() if that key is missing, and a fragment
         * with no arguments also gets unsetId().
         */
        private fun createViewModelExtras(fragment: CollaboardFragment): CreationExtras {
            return fragment.arguments?.let { args ->
                BundleCompat.getParcelable(args, WEBHOOK_ID_ARG, CollaboardID::class.java)?.let { collaboardId ->
                    CollaboardViewModel.createExtrasForCollaboard(repository, collaboardId.value)
                } ?: CollaboardViewModel.createExtras(
                    repository,
                    args.getLong(CHANNEL_ID_ARG, unsetId())
                )
            } ?: CollaboardViewModel.createExtras(repository, unsetId())
        }

        private fun viewModelFactory(): ViewModelProvider.Factory {
            return CollaboardViewModel.factory
        }

        /**
         * Stores the channel id under CHANNEL_ID_ARG, which createViewModelExtras turns into
         * add-mode extras.
         */
        fun createForChannel(channelId: Long): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                CollaboardFragment::class.java,
                TopBarActivity::class.java
            )
                .putLong(CHANNEL_ID_ARG, channelId)
                .build()
        }

        /**
         * Wraps the id in CollaboardID under WEBHOOK_ID_ARG, which createViewModelExtras checks
         * first to select edit mode.
         */
        fun createForCollaboard(collaboardId: Long): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                CollaboardFragment::class.java,
                TopBarActivity::class.java
            )
                .putParcelable(WEBHOOK_ID_ARG, CollaboardID(collaboardId))
                .build()
        }
    }

}
