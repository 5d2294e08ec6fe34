/*
 * Lists a company's role names, one text view each in rolesList. createArguments copies the names
 * out of the Company, so only strings travel in the bundle. readArguments reads them back, and
 * setupViews adds the rows.
 */
package de.zennolin.messenger.preferences.company

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textview.MaterialTextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentCompanyRolesBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin_api.model.company.Company
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/** The roles a company gives its members, by name. */
class CompanyRolesFragment : TopBarBaseFragment() {

    companion object {
        private const val KEY_COMPANY_ID = "key_company_id"
        private const val KEY_ROLES = "key_roles"

        @JvmStatic
        fun createArguments(companyId: Long, company: Company): FragmentCreationBundle =
            FragmentCreationBundle.Builder(CompanyRolesFragment::class.java, TopBarActivity::class.java)
                .putLong(KEY_COMPANY_ID, companyId)
                .putSerializable(KEY_ROLES, ArrayList(company.roles.map { it.name }))
                .build()
    }

    private lateinit var binding: FragmentCompanyRolesBinding
    private var roles: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCompanyRolesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.company_roles)
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun readArguments(arguments: Bundle) {
        // A missing value, or one that is not a List, gives an empty list; the elements are not
        // checked to be strings.
        roles = arguments.getSerializable(KEY_ROLES) as? List<String> ?: emptyList()
    }

    override fun setupViews(view: View, context: Context) {
        // With no roles, one row with the 'none' text is shown instead of an empty list.
        roles.ifEmpty { listOf(getString(R.string.company_roles_none)) }.forEach { name ->
            binding.rolesList.addView(MaterialTextView(context).apply {
                text = name
                // setPadding takes pixels, so the 16 above and below is not scaled for screen
                // density.
                setPadding(0, 16, 0, 16)
            })
        }
    }
}
