/*
 * Shows the stored do-not-disturb periods in a list that is read again from doNotDisturbSettings()
 * each time the fragment resumes. A row's switch writes its period's active flag straight to the
 * settings through onActiveChanged. A long press asks for confirmation, removes the period by its
 * id and reloads the list. The adapter is made with the fragment as its listener, and setupViews
 * binds it to the RecyclerView.
 */
package de.weldetia.zennolin.settings.ui.notification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.doNotDisturbSettings
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The do-not-disturb periods: each switched on or off in its row, removed after a long press, and
 * a new one added through [DoNotDisturbCreationFragment].
 */
class DoNotDisturbPreferenceFragment : TopBarBaseFragment(), DoNotDisturbAdapter.DnDListener {

    companion object {
        @JvmStatic
        fun createBundle(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(DoNotDisturbPreferenceFragment::class.java, TopBarActivity::class.java).build()
    }

    /**
     * Made together with the fragment, so it already exists when setupViews attaches it and when
     * onResume fills it.
     */
    private val adapter = DoNotDisturbAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dnd_preference, container, false)

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.notification_settings_dnd)
    }

    override fun setupViews(view: View, context: Context) {
        view.findViewById<RecyclerView>(R.id.dnd_list).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.fab_add_dnd).setOnClickListener {
            openFragment(DoNotDisturbCreationFragment.createBundle())
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is loaded here rather than once in setupViews, so a period added in
        // DoNotDisturbCreationFragment shows once this fragment resumes.
        adapter.setItems(DoNotDisturbAdapter.DoNotDisturbUIModel.fromDnds(doNotDisturbSettings().getAll()))
    }

    /**
     * A plain click does nothing: only long presses and the row switches change anything.
     */
    override fun onItemClick(item: View?, type: Int, position: Int) {}

    override fun onItemLongClick(item: View?, type: Int, position: Int) {
        // A position with no item (getItemAt gives null) shows no dialog.
        val model = adapter.getItemAt(position) ?: return
        requireContext().createDialogBuilder()
            .setMessage(R.string.dnd_delete_confirm_message)
            .setPositiveButton(R.string.delete) { _, _ ->
                doNotDisturbSettings().removeByIds(setOf(model.getId()))
                // After the removal the rows are rebuilt from the stored periods, not by dropping
                // one row, so the list always matches the settings.
                adapter.setItems(DoNotDisturbAdapter.DoNotDisturbUIModel.fromDnds(doNotDisturbSettings().getAll()))
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onActiveChanged(model: DoNotDisturbAdapter.DoNotDisturbUIModel) {
        // Only this period's active flag is written, keyed by its id, and the list is not
        // reloaded.
        doNotDisturbSettings().setActive(model.getId(), model.isActive())
    }
}
