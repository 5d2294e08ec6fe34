/*
 * Lists the active company's registration tokens that can still be used, and lets the user open
 * each one, copy its key or go on to generate a new one. The view is a column built in code: a
 * generate button, a text for when there are no tokens, and a list that fills the rest.
 * observeData asks the server for the tokens once, fills the adapter and sets the empty text's
 * visibility. A server error becomes a long toast. The adapter calls back into onClick and
 * onTrailingButtonClick, which give each row its listeners.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_helpers.ToastHelper
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * The invitations of the active company (opened from the settings overview): its registration
 * tokens that can still be used, each opening its details, and a button to generate a new one.
 */
class ActiveRegistrationTokensFragment : TopBarBaseFragment(), ActiveRegistrationTokensAdapter.ActionHandler {

    companion object {
        @JvmStatic
        fun newInstance(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(ActiveRegistrationTokensFragment::class.java, TopBarActivity::class.java).build()
    }

    /**
     * Made with this fragment as its action handler, so every row's tap and trailing button come
     * back to onClick and onTrailingButtonClick.
     */
    private val adapter = ActiveRegistrationTokensAdapter(this)
    /**
     * Set in onCreateView, and observeData writes to it, so the view must exist before the data
     * arrives or the lateinit access throws.
     */
    private lateinit var noTokensView: MaterialTextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(MaterialButton(context).apply {
                setText(R.string.invite_generate_token)
                setOnClickListener { openFragment(GenerateTokenFragment.newInstance()) }
            })
            noTokensView = MaterialTextView(context).apply { setText(R.string.invite_tokens_none) }
            addView(noTokensView)
            // A height of 0 with a weight of 1 makes the list take all the height left under the
            // button and the empty text.
            addView(RecyclerView(context).apply {
                // Android saves and restores a view's state, such as the list's scroll position,
                // only for views that have an id.
                id = R.id.recycler
                layoutManager = LinearLayoutManager(context)
                adapter = this@ActiveRegistrationTokensFragment.adapter
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.settings_invitations)
    }

    override fun observeData(owner: LifecycleOwner) {
        // Read when loading starts, so the list shows the tokens of the company that is active at
        // that moment.
        val companyId = Settings.getInstance().companySettings.activeCompanyId
        owner.lifecycleScope.launch {
            when (val response = ConnectionUtils.getInstance().getUserConn().listRegistrationTokens(companyId)) {
                is ApiSuccessResponse -> {
                    adapter.setItems(TokenUIModel.fromTokens(response.body))
                    // The no-tokens text follows whether the answer is empty, turned into a
                    // visibility flag by toVisibleFlag.
                    noTokensView.visibility = response.body.isEmpty().toVisibleFlag()
                }
                is ApiErrorResponse -> context?.let {
                    ToastHelper.createToast(it, ServerErrorUtils.getTranslatedError(response.error, it), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * A null token gives a listener that does nothing.
     */
    override fun onClick(token: TokenUIModel?): View.OnClickListener = View.OnClickListener {
        token?.let { openFragment(RegisterTokenInfoFragment.createArguments(it)) }
    }

    /** Copies the token's key, to hand it to the one invited. */
    override fun onTrailingButtonClick(token: TokenUIModel?): View.OnClickListener = View.OnClickListener { view ->
        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's label is the invite_token_key string, and its text is the token's key.
        clipboard.setPrimaryClip(ClipData.newPlainText(view.context.getString(R.string.invite_token_key), token?.key))
        ToastHelper.createToastFromRes(view.context, R.string.invite_token_copied, Toast.LENGTH_SHORT).show()
    }
}
