/*
 * Shows a form for a new registration token of the active company: a row to pick the role, a row
 * to pick the validity period and a generate button. setupViews creates the GenerateTokenUIModel,
 * redraws the rows whenever the model reports a change, and turns the dialog picks into model
 * values. generate converts those values into the request's seconds and counts. It disables the
 * button while the request runs and closes the page on success.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.core.ui.row.SCRowIcon
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_helpers.ToastHelper
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * Generates a registration token (an invitation) for the active company with the form of
 * [GenerateTokenUIModel]: the role the new member gets and how long the token stays valid.
 * Back on the invitations page, the new token is listed.
 */
class GenerateTokenFragment : TopBarBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(GenerateTokenFragment::class.java, TopBarActivity::class.java).build()
    }

    /**
     * Created in setupViews, and showModel and generate both read it, so neither may run before
     * setupViews.
     */
    private lateinit var model: GenerateTokenUIModel
    /**
     * The three views are set in onCreateView and used in setupViews, so the view must be created
     * first.
     */
    lateinit var roleRow: SCRowIcon
    lateinit var validityRow: SCRowIcon
    lateinit var generateButton: MaterialButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        roleRow = SCRowIcon(context).apply { setTitle(R.string.invite_token_role) }
        validityRow = SCRowIcon(context).apply { setTitle(R.string.invite_token_validity) }
        generateButton = MaterialButton(context).apply { setText(R.string.invite_token_generate) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(roleRow)
            addView(validityRow)
            addView(generateButton)
        }
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.invite_generate_token)
    }

    override fun setupViews(view: View, context: Context) {
        model = GenerateTokenUIModel()
        // the roles arrive in the background
        model.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // view.post runs showModel on the main thread, where views may be changed.
                view.post(::showModel)
            }
        })
        // Draws the starting state at once, before the model reports any change.
        showModel()
        roleRow.setOnClickListener {
            // Null role names become empty items, and the picked index is stored as selectedRole.
            AlertDialog.Builder(context).setItems(model.roleNames.map { it.orEmpty() }.toTypedArray()) { _, which ->
                model.selectedRole = which
            }.show()
        }
        validityRow.setOnClickListener {
            AlertDialog.Builder(context).setItems(model.validityPeriodLabels.toTypedArray()) { _, which ->
                model.validityPeriods[which]?.let {
                    model.keyExpirationTime = it.duration
                    model.keyExpirationTimeSubtext = it.label
                }
            }.show()
        }
        generateButton.setOnClickListener { generate() }
    }

    private fun showModel() {
        // The role row can be tapped only once roleMap has arrived.
        roleRow.isEnabled = model.roleMap != null
        // A negative selectedRole means no role is picked yet, so the row shows no description.
        roleRow.description = if (model.selectedRole < 0) null else model.selectedRoleName
        validityRow.description = model.keyExpirationTimeSubtext
    }

    private fun generate() {
        // The expiry is in seconds since the epoch. For example, now at 1,000,000,000 ms is
        // 1,000,000 s, and a one-day period adds 86,400, giving 1,086,400.
        val expiry = System.currentTimeMillis() / 1000 + model.keyExpirationTime.inWholeSeconds
        // -1 is sent when the number of registrations is not limited.
        val count = if (model.registrationLimited) model.registrationCount else -1
        // The end of the membership is also sent in seconds, or as unsetLong() when no date is
        // set.
        val membershipExpiry = model.accountValidityDate?.let { it.time / 1000 } ?: unsetLong()
        val companyId = Settings.getInstance().companySettings.activeCompanyId
        // The button stays disabled until the answer comes, so repeated taps during the request
        // send no further requests.
        generateButton.isEnabled = false
        // Launched in the view's lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val response = ConnectionUtils.getInstance().getUserConn()
                .createRegistrationToken(companyId, model.selectedRoleId, expiry, count, membershipExpiry)
            generateButton.isEnabled = true
            when (response) {
                is ApiSuccessResponse -> closeFragment()
                is ApiErrorResponse -> ToastHelper.createToast(
                    requireContext(), ServerErrorUtils.getTranslatedError(response.error, requireContext()), Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
