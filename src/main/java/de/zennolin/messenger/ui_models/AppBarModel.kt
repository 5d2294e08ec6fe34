package de.zennolin.messenger.ui_models

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR

/**
 * What a screen shows in its host's top bar (TopBarBaseFragment.configureAppBar); the host binds
 * it to its toolbar (ActionBarInterface.updateAppBar).
 */
class AppBarModel : BaseObservable() {

    @get:Bindable
    var title: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.title)
        }

    /** A view the top bar shows in place of the title (a chat's own title bar), or null. */
    var customView: View? = null

    fun setTitle(context: Context, @StringRes titleRes: Int) {
        title = context.getString(titleRes)
    }

    /** The address of the screen's help page. */
    var helpUrl: String? = null

    fun setHelpUrl(context: Context, @StringRes urlRes: Int) {
        helpUrl = context.getString(urlRes)
    }

    /** Whether the top bar shows [navigationIcon] (a screen's back arrow once it shows what it made). */
    var showNavigationIcon = false
        private set

    fun setShowNavigationIcon(show: Boolean) {
        showNavigationIcon = show
    }

    var navigationIcon = 0
        private set

    fun setNavigationIcon(iconRes: Int) {
        navigationIcon = iconRes
    }
}
