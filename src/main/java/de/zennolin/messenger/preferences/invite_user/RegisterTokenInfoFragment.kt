/*
 * Shows one registration token taken from the arguments, and lets the user extend its validity or
 * list the users who registered with it. readArguments takes the token from the bundle, and
 * hasRequiredArguments accepts the page only when that worked. setupViews hands the token and an
 * ActionHandler to the data-bound layout. The handler's two listeners either open
 * TokenUsersFragment or call extendValidity, which asks the server for a later expiry and stores
 * the answer in the token.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RegistertokensInfoFragmentBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_helpers.ToastHelper
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * An invitation's details (from the invitations page): its key, role, validity, creation, the end
 * of the membership it gives and its registrations, which open the users registered with it.
 */
class RegisterTokenInfoFragment : TopBarBaseFragment() {

    /** What the page's registrations row and its button do. */
    interface ActionHandler {
        /**
         * Each method gives a listener that the bound layout can attach.
         */
        fun onRegisterUserClick(): View.OnClickListener
        fun onExtendValidityClick(): View.OnClickListener
    }

    companion object {
        /**
         * createArguments writes the token under this key, and readArguments reads it back with
         * the same key.
         */
        private const val KEY_TOKEN = "key_token"

        @JvmStatic
        fun createArguments(token: TokenUIModel): FragmentCreationBundle =
            FragmentCreationBundle.Builder(RegisterTokenInfoFragment::class.java, TopBarActivity::class.java)
                .putParcelable(KEY_TOKEN, token)
                .build()
    }

    lateinit var binding: RegistertokensInfoFragmentBinding
    private var token: TokenUIModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RegistertokensInfoFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.invite_token_key)
    }

    override fun readArguments(arguments: Bundle) {
        // Stays null if the bundle holds no token under KEY_TOKEN, which hasRequiredArguments then
        // reports.
        token = BundleCompat.getParcelable(arguments, KEY_TOKEN, TokenUIModel::class.java)
    }

    override fun hasRequiredArguments(): Boolean = token != null

    override fun setupViews(view: View, context: Context) {
        // The row titles are set in code, and the token goes to the layout through setToken below.
        binding.rowKey.setTitle(R.string.invite_token_key)
        binding.rowRole.setTitle(R.string.invite_token_role)
        binding.rowCreation.setTitle(R.string.invite_token_created)
        binding.rowMembershipExpiration.setTitle(R.string.invite_token_membership_expiry)
        binding.rowValidity.setTitle(R.string.invite_token_validity)
        binding.rowRegistrationCount.setTitle(R.string.invite_token_registrations)
        binding.setToken(token)
        binding.setActionHandler(object : ActionHandler {
            override fun onRegisterUserClick() = View.OnClickListener {
                token?.let { openFragment(TokenUsersFragment.createArguments(it)) }
            }

            override fun onExtendValidityClick() = View.OnClickListener { extendValidity() }
        })
    }

    /** The token stays valid one day longer than it would (or than now, when it ran out). */
    private fun extendValidity() {
        // Without a token there is nothing to extend.
        val token = token ?: return
        // The new end counts from the later of the current end and now. A token ending in three
        // days will end in four, and one that ended yesterday will end one day from now. A missing
        // end counts as 0, so now is used.
        val from = maxOf(token.validity?.time ?: 0L, System.currentTimeMillis())
        val expiry = Date(from + TimeUnit.DAYS.toMillis(1))
        viewLifecycleOwner.lifecycleScope.launch {
            // The server takes the expiry in seconds, hence the division by 1000.
            when (val response = ConnectionUtils.getInstance().getUserConn().extendRegistrationToken(token.id, expiry.time / 1000)) {
                is ApiSuccessResponse -> {
                    // The token keeps the expiry the server answered, and later extensions count
                    // from it.
                    token.validity = response.body.expiry
                    ToastHelper.createToastFromRes(requireContext(), R.string.invite_token_extended, Toast.LENGTH_SHORT).show()
                }
                is ApiErrorResponse -> ToastHelper.createToast(
                    requireContext(), ServerErrorUtils.getTranslatedError(response.error, requireContext()), Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
