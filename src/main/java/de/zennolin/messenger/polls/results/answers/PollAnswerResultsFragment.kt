/*
 * Inflates the details header for the answer passed in its arguments, then appends one text row
 * per voter as the user data arrives. The screen's root is a plain vertical LinearLayout, so every
 * row is added to it by hand. The header goes in during setupViews, and the names go in through
 * observeData's observer.
 */
package de.zennolin.messenger.polls.results.answers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.PollViewholderAnswerDetailsHeaderBinding
import de.weldetia.zennolin.fragments.polls.results.model.AnswerDetailHeaderModel
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin_api.model.poll.Answer
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.ui_models.AppBarModel

/** Who chose an answer of a poll: the answer (its details' header), then the names of its voters. */
class PollAnswerResultsFragment : TopBarBaseFragment() {

    private var answer: Answer? = null
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return list
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.poll_answer_votes)
    }

    @Suppress("DEPRECATION")
    override fun readArguments(arguments: Bundle) {
        // Null when the bundle has no answer under KEY_ANSWER, which makes hasRequiredArguments
        // false.
        answer = arguments.getParcelable(KEY_ANSWER)
    }

    override fun hasRequiredArguments() = answer != null

    override fun setupViews(view: View, context: Context) {
        // Inflated with attachToParent false and then added explicitly, so it takes the list's
        // layout params.
        list.addView(PollViewholderAnswerDetailsHeaderBinding.inflate(LayoutInflater.from(context), list, false).apply {
            viewModel = AnswerDetailHeaderModel(answer!!)
            executePendingBindings()
        }.root)
    }

    override fun observeData(owner: LifecycleOwner) {
        // A set drops repeated user ids while keeping their first order, so each voter is asked
        // for once.
        val ids = answer?.userIds.orEmpty().toSet()
        ViewModelProvider(this)[UserViewModel::class.java].loadUsers(ids).observe(owner) { resource ->
            val users = resource.data ?: return@observe
            // Names follow the order of the answer's user ids; ids missing from the loaded map are
            // skipped, and a resource without data adds nothing.
            ids.mapNotNull { users[it] }.forEach { user ->
                list.addView(TextView(list.context).apply { text = "${user.firstName} ${user.lastName}" })
            }
        }
    }

    companion object {
        private const val KEY_ANSWER = "key_answer"

        fun createBundle(answer: Answer): FragmentCreationBundle =
            FragmentCreationBundle.Builder(PollAnswerResultsFragment::class.java, TopBarActivity::class.java)
                .requireActivityType(ActionBarInterface::class.java)
                .putParcelable(KEY_ANSWER, answer)
                .build()
    }
}
