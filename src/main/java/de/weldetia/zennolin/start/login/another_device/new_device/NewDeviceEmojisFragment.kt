/*
 * Builds the device-login waiting page from three arguments: whether a request was already sent,
 * the e-mail address and the emoji characters. onViewCreated binds a header, a NewDeviceUIModel
 * for the resend state, an EmojisUIModel and a LoginDeviceActionHandler. It then observes the
 * activity's AuthViewModel, and the handler turns the verified result and the private key into
 * navigation. A request is sent only on first creation when none was sent before; otherwise only
 * the resend timer resumes. onDestroyView stops that timer.
 */
package de.weldetia.zennolin.start.login.another_device.new_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentNewDeviceEmojisBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.another_device.new_device.models.LoginDeviceActionHandler
import de.weldetia.zennolin.start.login.another_device.new_device.models.NewDeviceUIModel
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel

/**
 * The login approved by another device: shows the emojis of this device's key, which the other
 * device shows beside the request, and waits for its answer.
 */
class NewDeviceEmojisFragment : BaseFragment() {

    companion object {
        private const val AUTH_REQUEST_SENT_KEY = "auth_request_sent"
        private const val EMAIL_KEY = "email"
        private const val EMOJI_CHARS_KEY = "emoji_chars"

        /**
         * Passing true for authRequestWasSent means opening the page does not send a request.
         */
        fun createBundle(authRequestWasSent: Boolean, email: String, emojiChars: String): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(NewDeviceEmojisFragment::class.java, StartActivity::class.java)
                .putBoolean(AUTH_REQUEST_SENT_KEY, authRequestWasSent)
                .putString(EMAIL_KEY, email)
                .putString(EMOJI_CHARS_KEY, emojiChars)
                .build()
        }
    }

    private lateinit var binding: FragmentNewDeviceEmojisBinding
    private lateinit var uiModel: NewDeviceUIModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewDeviceEmojisBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing e-mail becomes an empty string instead of failing, and the header then shows
        // it empty.
        val email = requireArguments().getString(EMAIL_KEY).orEmpty()
        // The view model is scoped to the activity, so the results observed here come from the
        // same instance the activity's other fragments use.
        val authViewModel = ViewModelProvider(requireActivity())[AuthViewModel::class.java]
        uiModel = NewDeviceUIModel()
        val handler = LoginDeviceActionHandler(this, authViewModel, uiModel, email)
        // The binding needs a lifecycle owner before it can follow LiveData values bound in its
        // layout.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setHeaderModel(
            LoginHeaderUIModel(R.string.login_new_device_title, getString(R.string.login_new_device_description, email))
        )
        binding.setNewDeviceModel(uiModel)
        binding.setEmojisModel(EmojisUIModel(requireArguments().getString(EMOJI_CHARS_KEY).orEmpty()))
        binding.setActionHandler(handler)
        // Observing with viewLifecycleOwner ends both observations with the view, and a recreated
        // view observes again.
        authViewModel.loadVerifiedResult().observe(viewLifecycleOwner, handler::onVerified)
        authViewModel.loadPrivateKey().observe(viewLifecycleOwner, handler::onPrivateKey)
        // After recreation, savedInstanceState is not null, so no second request goes out. The
        // timer reads the time left from SpamTimerCache, so the resend button stays blocked across
        // recreation.
        if (savedInstanceState == null && !requireArguments().getBoolean(AUTH_REQUEST_SENT_KEY)) {
            handler.sendRequest()
        } else {
            uiModel.startSpamTimer()
        }
    }

    override fun onDestroyView() {
        // Removes the pending tick from the main-thread handler, so no tick runs after the view is
        // gone.
        uiModel.stopSpamTimer()
        super.onDestroyView()
    }
}
