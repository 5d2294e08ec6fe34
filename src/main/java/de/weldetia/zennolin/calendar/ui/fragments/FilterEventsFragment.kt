/*
 * Shows one checkbox that decides whether personal calendar events show, and stores the choice in
 * shared preferences. The view is built in code, not from a layout. The companion's
 * showPersonalEvents reads the same preference, so other screens see the choice once the OK button
 * has saved it. newInstance hosts the screen in a full-screen dialog with a top bar.
 */
package de.weldetia.zennolin.calendar.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.SettingsKeys
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The calendar's filter: whether the account's personal events show. Closing it with its button
 * reloads the calendar's events.
 */
class FilterEventsFragment : TopBarBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val personal = CheckBox(context).apply {
            setText(R.string.calendar_filter_personal)
            // The checkbox starts from the stored choice, which is true while nothing has been
            // saved.
            isChecked = showPersonalEvents(context)
        }
        val done = Button(context).apply {
            setText(R.string.ok)
            setOnClickListener {
                // The choice is saved before the dialog closes. The close returns an empty Intent
                // and happens only if the host activity is a FullScreenDialogInterface.
                preferences(context).edit().putBoolean(SettingsKeys.settingsCalendarFilter, personal.isChecked).apply()
                (activity as? FullScreenDialogInterface)?.closeWithResult(Intent())
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(personal)
            addView(done)
        }
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.calendar_filter)
    }

    companion object {
        /**
         * The preference file and the key inside it share the same name.
         */
        private fun preferences(context: Context) =
            context.getSharedPreferences(SettingsKeys.settingsCalendarFilter, Context.MODE_PRIVATE)

        /** Whether the filter lets the personal events show (they do until it is changed). */
        @JvmStatic
        fun showPersonalEvents(context: Context): Boolean =
            preferences(context).getBoolean(SettingsKeys.settingsCalendarFilter, true)

        /**
         * Pairs this fragment with the full-screen top-bar dialog class that hosts it.
         */
        @JvmStatic
        fun newInstance(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(FilterEventsFragment::class.java, FullscreenTopbarDialog::class.java).build()
    }
}
