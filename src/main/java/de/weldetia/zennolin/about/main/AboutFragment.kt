/*
 * Shows the about screen: the layout is inflated, the top bar gets the about title, and the name
 * and version fields are filled from the app's name string and the installed package's version.
 */
package de.weldetia.zennolin.about.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.weldetia.zennolin.R
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The about screen (NavigationUtils.openAbout, in TopBarActivity): the app's name and version.
 */
class AboutFragment : TopBarBaseFragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_about, container, false)

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.about_title)
    }

    override fun setupViews(view: View, context: Context) {
        // Flags 0 asks for the package's basic info only; its versionName is formatted into the
        // about_version string below.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        view.findViewById<TextView>(R.id.about_app_name).setText(R.string.app_name)
        view.findViewById<TextView>(R.id.about_version).text =
            context.getString(R.string.about_version, packageInfo.versionName)
    }
}
