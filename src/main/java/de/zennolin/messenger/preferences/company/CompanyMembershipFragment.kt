/*
 * Sends a registration key to CompanyRepository, either to join a company or to extend the
 * membership, and reacts to the answer. createBundle stores the view type by name together with an
 * optional key, and readArguments restores them. setupViews fills the texts from the ViewType and
 * prefills the field. submit checks the field and starts the request for the type, and onAnswer
 * turns each state of the answer into the state of the button and the field.
 */
package de.zennolin.messenger.preferences.company

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.companies.CompanyRepository
import de.weldetia.zennolin.databinding.FragmentCompanyExtendMembershipBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The company membership of the signed-in account by a registration key (given by a link or
 * typed): joins the key's company ([ViewType.ADD_COMPANY]) or extends the membership in it
 * ([ViewType.EXTEND_MEMBERSHIP], whose new end goes back to the caller as "key_membership_expiry").
 */
class CompanyMembershipFragment : TopBarBaseFragment() {

    /**
     * Each type carries the string resources for the bar title, the description and the button.
     */
    enum class ViewType(@StringRes val title: Int, @StringRes val description: Int, @StringRes val button: Int) {
        ADD_COMPANY(
            R.string.company_membership_add_title,
            R.string.company_membership_add_description,
            R.string.company_membership_add_button
        ),
        EXTEND_MEMBERSHIP(
            R.string.company_membership_extend_title,
            R.string.company_membership_extend_description,
            R.string.company_membership_extend_button
        )
    }

    companion object {
        private const val KEY_VIEW_TYPE = "key_view_type"
        private const val KEY_KEY_OR_TOKEN = "key_key_or_token"

        @JvmStatic
        @JvmOverloads
        fun createBundle(viewType: ViewType, keyOrToken: String? = null): FragmentCreationBundle =
            FragmentCreationBundle.Builder(CompanyMembershipFragment::class.java, TopBarActivity::class.java)
                .putString(KEY_VIEW_TYPE, viewType.name)
                .putString(KEY_KEY_OR_TOKEN, keyOrToken)
                .build()

        @JvmStatic
        fun createArguments(viewType: ViewType): FragmentCreationBundle = createBundle(viewType)
    }

    private var viewType: ViewType? = null
    private var keyOrToken: String? = null
    private lateinit var binding: FragmentCompanyExtendMembershipBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCompanyExtendMembershipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun readArguments(arguments: Bundle) {
        // valueOf throws IllegalArgumentException for a name that matches no constant; a missing
        // entry leaves viewType null and hasRequiredArguments false.
        viewType = arguments.getString(KEY_VIEW_TYPE)?.let { ViewType.valueOf(it) }
        keyOrToken = arguments.getString(KEY_KEY_OR_TOKEN)
    }

    override fun hasRequiredArguments(): Boolean = viewType != null

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        viewType?.let { appBarModel.setTitle(context, it.title) }
    }

    override fun setupViews(view: View, context: Context) {
        val type = viewType ?: return
        binding.description.setText(type.description)
        binding.submitButton.setText(type.button)
        // Only an empty field is prefilled, so text already in it is not overwritten by the
        // argument.
        if (binding.keyInput.text.isNullOrEmpty()) binding.keyInput.setText(keyOrToken)
        binding.submitButton.setOnClickListener { submit(type, viewLifecycleOwner) }
    }

    private fun submit(type: ViewType, owner: LifecycleOwner) {
        // The key is trimmed, so an entry of only spaces counts as empty and sends no request.
        val key = binding.keyInput.text?.toString()?.trim().orEmpty()
        if (key.isEmpty()) {
            binding.keyInputLayout.error = getString(R.string.field_cannot_be_empty)
            return
        }
        // A previous error is cleared before the new request starts.
        binding.keyInputLayout.error = null
        when (type) {
            ViewType.ADD_COMPANY -> CompanyRepository.joinCompany(key).asLiveData().observe(owner) { res ->
                if (onAnswer(res)) {
                    showToast(R.string.company_membership_add_success)
                    // On joining, a toast confirms it and the fragment closes.
                    closeFragment()
                }
            }
            ViewType.EXTEND_MEMBERSHIP -> CompanyRepository.extendMembership(key).asLiveData().observe(owner) { res ->
                if (onAnswer(res)) {
                    val activity = activity ?: return@observe
                    // The result goes to the activity that started this one, and that whole
                    // activity is then finished, not just this fragment.
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra("key_membership_expiry", res.data as Parcelable?))
                    activity.finish()
                }
            }
        }
    }

    /** Shows the answer's state; true once the server agreed. */
    private fun onAnswer(res: Resource<*>): Boolean {
        // The button is disabled while a request is loading, so the same key cannot be sent twice
        // at once.
        binding.submitButton.isEnabled = !res.isLoading
        if (res.isLoading) return false
        // Error answers and answers without data both show the error text under the field and
        // count as not agreed.
        if (res.isError || res.data == null) {
            binding.keyInputLayout.error = res.errorText(requireContext())
            return false
        }
        return true
    }
}
