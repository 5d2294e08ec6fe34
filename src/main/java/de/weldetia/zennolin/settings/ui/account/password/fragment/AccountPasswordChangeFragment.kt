/*
 * Specialises the shared password change screen for the account password: it binds the account
 * model and supplies the account password title to the base class's app bar setup.
 */
package de.weldetia.zennolin.settings.ui.account.password.fragment

import android.content.Context
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.settings.ui.account.password.model.AccountPasswordChangeUIModel

/**
 * Class for displaying [AccountPasswordChangeUIModel]
 */
class AccountPasswordChangeFragment : BasePasswordChangeFragment() {
    override fun setupViews(view: View, context: Context) {
        dataBinding.model = AccountPasswordChangeUIModel(view.context)
    }

    fun shouldUseBackStack(): Boolean {
        return true
    }

    override fun getTitleRes(): Int {
        return R.string.account_password
    }
}
