/*
 * Lists the users who registered with one registration token, which is taken from the arguments.
 * setupViews binds the token to the layout and sets up a list whose adapter reads the users field.
 * observeData fetches the users from the server, replaces that field and tells the adapter to
 * redraw. A swipe down runs observeData again, and every answer, success or error, ends the
 * refresh indicator.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RegistertokensFragmentUsersBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.ui.row.SCRowIcon
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_helpers.ToastHelper
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/** The users who registered with an invitation (from its details' registrations row). */
class TokenUsersFragment : TopBarBaseFragment() {

    companion object {
        /**
         * createArguments and readArguments use this same key.
         */
        private const val KEY_TOKEN = "key_token"

        @JvmStatic
        fun createArguments(token: TokenUIModel): FragmentCreationBundle =
            FragmentCreationBundle.Builder(TokenUsersFragment::class.java, TopBarActivity::class.java)
                .putParcelable(KEY_TOKEN, token)
                .build()
    }

    lateinit var binding: RegistertokensFragmentUsersBinding
    private var token: TokenUIModel? = null
    /**
     * Empty until the first answer. The adapter reads this field directly, so every change must be
     * followed by a notify call.
     */
    private var users: List<User> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RegistertokensFragmentUsersBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.invite_token_registered_users)
    }

    override fun readArguments(arguments: Bundle) {
        token = BundleCompat.getParcelable(arguments, KEY_TOKEN, TokenUIModel::class.java)
    }

    override fun hasRequiredArguments(): Boolean = token != null

    override fun setupViews(view: View, context: Context) {
        binding.setModel(token)
        binding.noResultsView.setText(R.string.invite_token_users_none)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each row is a plain SCRowIcon made in code. The holder needs no fields of its own,
            // since binding casts itemView.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(SCRowIcon(parent.context)) {}

            // The row's title is the user's first and last name with a space between them.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as SCRowIcon).title = users[position].let { "${it.firstName} ${it.lastName}" }
            }

            override fun getItemCount() = users.size
        }
        // Reloads with the view's lifecycle owner, so the request stops when the view is
        // destroyed.
        binding.swipeRefreshLayout.setOnRefreshListener { observeData(viewLifecycleOwner) }
    }

    override fun observeData(owner: LifecycleOwner) {
        // Without a token nothing is loaded.
        val token = token ?: return
        owner.lifecycleScope.launch {
            val response = ConnectionUtils.getInstance().getUserConn().listRegistrationTokenUsers(token.id)
            // Stopped before the result is checked, so a success and an error both end the
            // refresh.
            binding.swipeRefreshLayout.isRefreshing = false
            when (response) {
                is ApiSuccessResponse -> {
                    users = response.body
                    // The whole list is redrawn, since the new users may differ in any row.
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                }
                is ApiErrorResponse -> ToastHelper.createToast(
                    requireContext(), ServerErrorUtils.getTranslatedError(response.error, requireContext()), Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
