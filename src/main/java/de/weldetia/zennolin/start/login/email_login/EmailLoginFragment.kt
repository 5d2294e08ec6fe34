/*
 * Runs the e-mail link login page for one address, wired to the activity-scoped AuthViewModel.
 * onViewCreated builds a LoginEmailUIModel, hands it to the view model and the binding, and
 * observes verified results. It then either sends the request or only resumes the spam timer.
 * sendRequest stamps SpamTimerCache, restarts the countdown and watches the request until its
 * first non-loading value. onVerified reacts only to e-mail link results, and onDestroyView stops
 * the timer's main-thread ticks.
 */
package de.weldetia.zennolin.start.login.email_login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginEmailBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.common.repos.AuthRequestRepository
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.models.SpamTimerCache
import de.weldetia.zennolin.start.login.models.SpamTimerKey
import de.weldetia.zennolin.start.login.models.defaultSpamTimeout
import de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandler
import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * The login by e-mail link: the server mails the account a link that approves this login. The
 * page sends the request (unless it was sent before it opened) and can send it again once the
 * spam timer has run out; once the link is opened, it goes on as the password login does.
 */
class EmailLoginFragment : BaseFragment() {

    /**
     * Bound by fragment_login_email to the resend button; the implementation in onViewCreated
     * calls sendRequest on each click.
     */
    interface HandlerInterface {
        val resendClickListener: View.OnClickListener
    }

    companion object {
        /**
         * Argument keys written by createBundle and read back in onViewCreated; both sides must
         * use the same constants.
         */
        private const val AUTH_REQUEST_SENT_KEY = "auth_request_sent"
        private const val EMAIL_KEY = "email"

        fun createBundle(authRequestWasSent: Boolean, email: String): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(EmailLoginFragment::class.java, StartActivity::class.java)
                .putBoolean(AUTH_REQUEST_SENT_KEY, authRequestWasSent)
                .putString(EMAIL_KEY, email)
                .build()
        }
    }

    private lateinit var binding: FragmentLoginEmailBinding
    private lateinit var uiModel: LoginEmailUIModel
    private lateinit var authViewModel: AuthViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing address becomes an empty string, which keeps isSubmitEnabled false because the
        // address is blank.
        val email = requireArguments().getString(EMAIL_KEY).orEmpty()
        authViewModel = ViewModelProvider(requireActivity())[AuthViewModel::class.java]
        uiModel = LoginEmailUIModel(email, timerKey = SpamTimerKey.EMAIL_LOGIN_REQUEST)
        // The activity's AuthViewModel is pointed at this page's model; each new view replaces the
        // model of the previous one.
        authViewModel.emailUIModel = uiModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setHeaderModel(
            LoginHeaderUIModel(R.string.login_email_sent_title, getString(R.string.login_email_link_sent, email))
        )
        binding.setUiModel(uiModel)
        binding.setHandler(object : HandlerInterface {
            override val resendClickListener = View.OnClickListener { sendRequest() }
        })
        // Observed for the view's lifetime, so an already verified result is also delivered and
        // checked in onVerified.
        authViewModel.loadVerifiedResult().observe(viewLifecycleOwner, ::onVerified)
        // The request is sent only on a fresh view whose caller did not send it already. Example:
        // createBundle(false, email) sends once on first creation; after recreation
        // savedInstanceState is non-null and nothing is sent again.
        if (savedInstanceState == null && !requireArguments().getBoolean(AUTH_REQUEST_SENT_KEY)) {
            sendRequest()
        } else {
            // The countdown resumes from SpamTimerCache, which keeps the end time across page
            // instances, so resend stays off for what is left of the earlier wait.
            uiModel.startSpamTimer()
        }
    }

    /**
     * The spam timer starts with the request, whether or not it succeeds.
     */
    private fun sendRequest() {
        // An error from an earlier attempt is cleared before the new one starts.
        uiModel.setErrorText("")
        uiModel.setLoading(true)
        // Stamped before startSpamTimer so the first tick reads the new 60 000 ms wait; the other
        // way round, the tick could read 0 and would not post itself again.
        SpamTimerCache.put(SpamTimerKey.EMAIL_LOGIN_REQUEST.getKey(), defaultSpamTimeout())
        uiModel.startSpamTimer()
        // Each call observes a new request, bound to the view's lifecycle so it ends with the
        // view.
        authViewModel.observeEmailAuthRequest(uiModel.getEmailAddress()).asLiveData().observe(viewLifecycleOwner) {
            // Loading values are skipped, so the loading flag stays on until the first real
            // result.
            if (it.isLoading) return@observe
            uiModel.setLoading(false)
            // On success the error text stays empty; the login then goes on only through
            // onVerified once the link is opened.
            if (it.isError) uiModel.setErrorText(it.errorText(requireContext()))
        }
    }

    /** The link was opened: logged in with the session the server handed over, or its error. */
    private fun onVerified(result: AuthRequestRepository.VerifiedResult?) {
        // The verified result is shared with the activity's other login pages (the QR sheet reads
        // it too), so null and results of other methods are ignored here.
        if (result == null || result.loginMethod != LoginMethod.EMAIL) return
        val user = result.user ?: return
        if (user.isError) uiModel.setErrorText(user.errorText(requireContext())) else LoginMainActionHandler.onLoggedIn(this)
    }

    override fun onDestroyView() {
        // Removes the pending tick from the main looper; otherwise it would keep updating the
        // model after the view is gone until the timer runs out.
        uiModel.stopSpamTimer()
        super.onDestroyView()
    }
}
