/*
 * The view is inflated first, then setupViews gives the layout the UI model and an action handler.
 * The handler's listeners open time pickers whose results go straight into the UI model. Saving
 * reads the period back from the model and then either shows an error or adds the period to the
 * do-not-disturb settings and closes the page.
 */
package de.weldetia.zennolin.settings.ui.notification

import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentDndCreateBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.settings.DoNotDisturb
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.doNotDisturbSettings
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * A new do-not-disturb period: its start and end time and its weekdays. It is stored when it has
 * a day and overlaps no stored period.
 */
class DoNotDisturbCreationFragment : TopBarBaseFragment() {

    companion object {
        @JvmStatic
        fun createBundle(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(DoNotDisturbCreationFragment::class.java, TopBarActivity::class.java).build()
    }

    /**
     * Set in onCreateView; because it is lateinit, setupViews throws if it runs before the view is
     * inflated.
     */
    private lateinit var binding: FragmentDndCreateBinding
    /**
     * Made once with the fragment, not per view, so picked values stay while the fragment lives
     * even if its view is rebuilt.
     */
    private val uiModel = DoNotDisturbAdapter.DoNotDisturbUIModel.createDefault()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDndCreateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.dnd_add)
    }

    override fun setupViews(view: View, context: Context) {
        binding.rowTimeFrom.setTitle(R.string.dnd_time_from)
        binding.rowTimeTo.setTitle(R.string.dnd_time_to)
        binding.uiModel = uiModel
        binding.actionHandler = DnDActionHandler()
    }

    /**
     * An inner class, so its listeners reach uiModel and the fragment's requireContext and
     * getString.
     */
    inner class DnDActionHandler {
        val timeFromClickListener = View.OnClickListener { pickTime(uiModel.getStart()) { uiModel.setStart(it) } }

        val timeToClickListener = View.OnClickListener { pickTime(uiModel.getEnd()) { uiModel.setEnd(it) } }

        val applyClickListener = View.OnClickListener { apply() }

        private fun pickTime(current: DoNotDisturb.SimpleTime, onPicked: (DoNotDisturb.SimpleTime) -> Unit) {
            // The picker opens at the current value in 24-hour mode; picking 22:30 gives
            // SimpleTime(22, 30).
            TimePickerDialog(requireContext(), { _, hour, minute -> onPicked(DoNotDisturb.SimpleTime(hour, minute)) },
                current.hour, current.minute, true).show()
        }

        private fun apply() {
            val dnd = uiModel.getDnd()
            // The checks run in order: a period with no weekday is refused before any overlap
            // check. Errors go into the UI model and the page stays open.
            when {
                !dnd.isRepeating() -> uiModel.setErrorMessage(getString(R.string.dnd_error_no_day))
                doNotDisturbSettings().overlapsExisting(dnd) -> uiModel.setErrorMessage(getString(R.string.dnd_error_overlap))
                else -> {
                    // The period is added only after both checks pass, and then the page closes.
                    doNotDisturbSettings().add(dnd)
                    closeFragment()
                }
            }
        }
    }
}
