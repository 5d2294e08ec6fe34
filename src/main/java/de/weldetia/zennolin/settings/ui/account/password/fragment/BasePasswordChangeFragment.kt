/*
 * Inflates the shared password change layout through an inflater re-themed with the user's chosen
 * theme. It keeps the binding so subclasses can attach their model, and titles the app bar from
 * the subclass's getTitleRes.
 */
package de.weldetia.zennolin.settings.ui.account.password.fragment

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.databinding.FragmentChangePasswordBinding
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

abstract class BasePasswordChangeFragment : TopBarBaseFragment(), ResourceActionBarInterface {

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException, so subclasses may touch it only after the view has
     * been created.
     */
    protected lateinit var dataBinding: FragmentChangePasswordBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var theme = Settings.getInstance().getThemeSettings().getTheme().getThemeRes()

        val contextThemeWrapper = ContextThemeWrapper(inflater.context, theme)
        // The cloned inflater resolves the layout's theme attributes against the chosen theme
        // instead of the host's theme.
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        dataBinding =
                FragmentChangePasswordBinding.inflate(localInflater, container, false)
        return dataBinding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: android.content.Context) {
        appBarModel.setTitle(context, getTitleRes())
    }
}
