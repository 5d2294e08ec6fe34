/*
 * Lists the blocked users in a vertical LinearLayout inside a ScrollView built in code.
 * observeData feeds each successful result of loadBlockedUsers() to showUsers, which clears and
 * rebuilds every row. Each row's trailing button calls unblockUser. On success, observeData runs
 * again, which starts a new load and replaces the rows. Errors are shown through the resource only
 * while the fragment has a context.
 */
package de.weldetia.zennolin.settings.ui.privacy.user_blocking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin_api.model.user.User
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.ui.row.SCRowIcon
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The users the account blocked (opened from the privacy settings), each row with its button that
 * lifts the block; the list is loaded anew after each.
 */
class BlockedUsersFragment : TopBarBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(BlockedUsersFragment::class.java, TopBarActivity::class.java).build()
    }

    /**
     * Lazy, so the provider is first asked only after the fragment is attached. It is scoped to
     * this fragment, so the load and the unblock calls share one view model.
     */
    private val viewModel by lazy { ViewModelProvider(this)[AccountSettingsViewModel::class.java] }

    /**
     * Set in onCreateView; showUsers must not run before that.
     */
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            addView(list)
        }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.blocked_users)
    }

    override fun observeData(owner: LifecycleOwner) {
        viewModel.loadBlockedUsers().observe(owner) { resource ->
            resource.data?.takeIf { resource.isSuccess }?.let(::showUsers)
            // context?.let skips showing the error when the fragment is no longer attached.
            if (resource.isError) context?.let(resource::showError)
        }
    }

    private fun showUsers(users: List<User>) {
        list.removeAllViews()
        // An empty list gets one placeholder row, and the forEach below then adds nothing.
        if (users.isEmpty()) {
            list.addView(SCRowIcon(list.context).apply { setTitle(R.string.blocked_users_none) })
        }
        users.forEach { user ->
            list.addView(SCRowIcon(list.context).apply {
                title = "${user.firstName} ${user.lastName}"
                setTrailingTextButton(context.getString(R.string.unblock_user))
                setOnTrailingButtonClickListener { unblock(user) }
            })
        }
    }

    private fun unblock(user: User) {
        // Observed with viewLifecycleOwner, so the observer ends with the view; each tap registers
        // its own observer.
        viewModel.unblockUser(user.id.toLong()).observe(viewLifecycleOwner) { resource ->
            if (resource.isSuccess) observeData(viewLifecycleOwner)
            if (resource.isError) context?.let(resource::showError)
        }
    }
}
