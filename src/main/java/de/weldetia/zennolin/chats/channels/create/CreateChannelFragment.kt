/*
 * Binds the create-channel form to a ChannelModifierUIModel. Each text field writes its text into
 * the model as it changes, and the type spinner sets the model's type and redraws the type
 * description and password fields through showType. The model is lateinit and is created in
 * setupViews, so every listener, showType and createChannel need setupViews to have run first. On
 * the create button, createChannel has the model refresh and show its errors, and only a valid
 * model is handed to ChannelsViewModel.createChannel inside the fragment's lifecycle. That call
 * either closes the screen or shows an error dialog.
 */
package de.weldetia.zennolin.chats.channels.create

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chats.channels.ChannelsViewModel
import de.weldetia.zennolin.coroutines.launchInLifecycle
import de.weldetia.zennolin.databinding.FragmentCreateChannelBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.enums.ChannelType
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.isSet
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.ui.adapter.BoldArrayAdapter
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Creates a channel in the active company: its name, description and type (with a password for a
 * protected one), checked by [ChannelModifierUIModel] before anything goes to the server.
 */
class CreateChannelFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentCreateChannelBinding
    /**
     * Holds the form's input and state. Reading it before setupViews throws.
     */
    private lateinit var model: ChannelModifierUIModel
    private val channelsViewModel by viewModels<ChannelsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreateChannelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.create_channel)
    }

    override fun setupViews(view: View, context: Context) {
        // Each offered type is wrapped with its title text. The adapter and the model share this
        // list, so a spinner position is an index into it.
        val types = OFFERED_TYPES.map { BoldArrayAdapter.StringResWrapper(context.getString(it.titleRes), it) }
        model = ChannelModifierUIModel(channelTypeNames = types)
        binding.channelType.adapter = BoldArrayAdapter(context, types)
        // Starts the spinner on the type the model begins with, before the listener is attached.
        binding.channelType.setSelection(types.indexOfFirst { it.value == model.channelType })
        binding.channelType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The model takes the type by the title text shown at that position, not by the
                // ChannelType.
                model.selectedChannelType = types[position].text
                showType()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.channelName.doAfterTextChanged { model.channelName = it?.toString().orEmpty() }
        binding.channelDescription.doAfterTextChanged { model.description = it?.toString().orEmpty() }
        binding.password.doAfterTextChanged { model.password = it?.toString().orEmpty() }
        binding.repeatPassword.doAfterTextChanged { model.repeatedPassword = it?.toString().orEmpty() }
        binding.createButton.setOnClickListener { createChannel() }
        // Run once here so the description and password fields match the starting type before any
        // selection event arrives.
        showType()
    }

    private fun showType() {
        binding.channelTypeDescription.setText(model.channelTypeDescriptionRes)
        binding.passwordLayout.visibility = model.passwordVisibility
        binding.repeatPasswordLayout.visibility = model.passwordVisibility
    }

    /** The model's checks first: an input it refuses shows its message and nothing is sent. */
    private fun createChannel() {
        // All three refreshes run before any error is read, so every field shows its current error
        // at once, not just the first one.
        model.refreshChannelNameError()
        model.refreshPasswordValidationError()
        model.refreshPasswordError()
        binding.channelNameLayout.error = errorText(model.channelNameErrorRes)
        binding.passwordLayout.error = errorText(model.passwordErrorRes)
        binding.repeatPasswordLayout.error = errorText(model.repeatPasswordErrorRes)
        // A refused form stops here, with its messages shown and nothing sent.
        if (!model.isValid) return

        // The progress state disables the button, so a second tap can't send the channel twice
        // while the call runs.
        showProgress(true)
        launchInLifecycle {
            val result = channelsViewModel.createChannel(model)
            // Runs on both outcomes, so the button is enabled again after a failure.
            showProgress(false)
            if (result.isSuccess) {
                // opening the new channel's chat comes back with the chat screens
                closeFragment()
            } else {
                result.exceptionOrNull()?.logError()
                requireContext().createDialogBuilder()
                    .setTitle(R.string.error)
                    .setMessage(R.string.error_channel_create_failed)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }
    }

    private fun showProgress(inProgress: Boolean) {
        model.isInProgress = inProgress
        binding.progress.visibility = model.inProgressVisibility
        binding.createButton.isEnabled = !inProgress
    }

    /**
     * Gives null, which clears a layout's error, for 0 or where isSet is false. Otherwise it gives
     * the string of res.
     */
    private fun errorText(res: Int): String? = if (res.isSet() && res != 0) getString(res) else null

    companion object {
        /** The kinds of channel a user creates here. */
        private val OFFERED_TYPES = listOf(ChannelType.INVITATION, ChannelType.PUBLIC, ChannelType.PASSWORD_PROTECTED)

        /**
         * The screen opens in a TopBarActivity with no arguments.
         */
        @JvmStatic
        fun createBundle(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(CreateChannelFragment::class.java, TopBarActivity::class.java).build()
    }
}
