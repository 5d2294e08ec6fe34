/*
 * Contract for fragments that own an app bar model and bind it with a context; the
 * activity-attached hook is optional.
 */
package de.zennolin.messenger.interfaces.fragments

import android.content.Context
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.zennolin.messenger.ui_models.AppBarModel

interface AppBarFragment {
    val appBarModel: AppBarModel
    fun bindAppBar(appBarModel: AppBarModel, context: Context)

    // Does nothing by default
    fun onActivityAttached(activity: FragmentActivityInterface) {
    }
}
