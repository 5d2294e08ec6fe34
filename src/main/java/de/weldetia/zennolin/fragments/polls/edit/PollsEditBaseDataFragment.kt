/*
 * Runs the first step of a poll editor: it shows and checks the poll's subject, privacy type,
 * start and end dates and description, then writes them into the shared working poll. Its view
 * model is built lazily from the working poll or the loaded poll and turns the continue button off
 * while busy. For a poll with a non-negative id, onCreate fetches the server copy and merges local
 * edits over it. onResume fetches user or channel invites once and stores their ids as extras.
 * Both continuing and keeping go through checkAndApply, which validates and then either saves the
 * poll locally or sends it through applyStage.
 */
package de.weldetia.zennolin.fragments.polls.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.TopbarProgressActivity
import de.weldetia.zennolin.customs.MutableBoolean
import de.weldetia.zennolin.databinding.PollsBaseDataFragmentBinding
import de.weldetia.zennolin.dataholder.PollDataManager
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.polls.PollBaseDataViewModel
import de.weldetia.zennolin.model.polls.PollPrivacyTypeUI
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.InputValidationUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.PollInviteType
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.params.poll.PollDetailsData
import de.weldetia.zennolin_api.params.poll.PollInvitesData
import de.zennolin.messenger.core.extensions.isTrue
import de.heinkingmedia.zennolin.stashlog.logException
import de.zennolin.messenger.core.extensions.currentCompanyId
import de.zennolin.messenger.core.extensions.createUnsetPoll
import de.zennolin.messenger.core.extensions.ui.hideSoftInput
import de.zennolin.messenger.core.extensions.ui.showSoftKeyboard
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.ui_models.AppBarModel
import java.util.Date

class PollsEditBaseDataFragment : PollsEditBaseFragment(), ProgressContinueWithBundleInterface {

    private lateinit var binding: PollsBaseDataFragmentBinding

    /**
     * Built on first access. createModel may save a working poll as a side effect, so that first
     * access also seeds the working poll.
     */
    private val model by lazy { createModel() }
    private val privacyTypes = PollPrivacyTypeUI.entries
    private val actionHandler by lazy { createActionHandler() }

    private fun createActionHandler() = PollBaseDataViewModel.ActionHandler(model)

    private fun createModel(): PollBaseDataViewModel {
        // A working poll wins over loadedPoll. With neither, the model starts empty and nothing is
        // saved.
        val model = when (val poll = currentWorkingPoll() ?: loadedPoll) {
            null -> PollBaseDataViewModel(privacyTypes)
            else -> {
                saveWorkingPoll(poll)
                PollBaseDataViewModel(poll, privacyTypes)
            }
        }
        // While the model reports busy, the continue action is disabled; it is enabled again when
        // busy turns false.
        model.setBusyListener { busy ->
            updateBusyState(busy)
        }
        return model
    }

    private fun updateBusyState(busy: Boolean) {
        setContinueEnabled(!busy)
    }

    /**
     * A null response returns early, so setBusy(false) is not reached for it. The server poll
     * becomes loadedPoll unchanged, while a second copy takes the local edits merged over it, so
     * unsaved input survives the refresh.
     */
    private fun onPollLoaded(workingPoll: WorkingPoll, poll: Poll?) {
        val loaded = poll ?: return
        loadedPoll = WorkingPoll(loaded)
        val updatedPoll = WorkingPoll(loaded)
        updatedPoll.mergeFrom(workingPoll)
        saveWorkingPoll(updatedPoll)
        PollDataManager.update(loaded)
        setBusy(false)
    }

    private fun onPollLoadError(error: Error) {
        logException(error)
        setBusy(false)
    }

    /**
     * Only one id list is kept. The list of the other type is removed so a stale list is not read,
     * and the flag is set so onResume does not fetch again.
     */
    private fun onInvitesLoaded(type: PollInviteType, ids: List<Long>) {
        if (type == PollInviteType.USERS) {
            removeExtra("key_channels")
            putExtra("key_users", FragmentCreationBundle.ListWrapper(ids, Long::class.java))
        } else {
            removeExtra("key_users")
            putExtra("key_channels", FragmentCreationBundle.ListWrapper(ids, Long::class.java))
        }
        putExtra("key_updated_invites", MutableBoolean(true))
    }

    /**
     * The flag is set to false, so the next onResume fetches the invites again.
     */
    private fun onInvitesError(error: Error) {
        GUIUtils.showError(context, error)
        putExtra("key_updated_invites", MutableBoolean(false))
    }

    /**
     * Footer spacing is 4 while creating and 0 while editing.
     */
    override fun getFooterSpacing() = if (isCreating) 4 else 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PollsBaseDataFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Shows the create title when nothing was loaded or the working poll is marked as editing;
     * otherwise shows the edit title.
     */
    fun getTitleRes(): Int = when {
        loadedPoll == null || currentWorkingPoll()?.isEditing.isTrue() -> R.string.poll_create
        else -> R.string.poll_edit
    }

    override fun setupAppBar(appBarModel: AppBarModel, context: Context) {
        super.setupAppBar(appBarModel, context)
        appBarModel.setTitle(context, getTitleRes())
    }

    interface OnAppliedCallback {

        fun onValidationFailed()
        fun onApplied(poll: Poll?)
    }

    /**
     * On success the next step is the questions fragment, built from loadedPoll rather than from
     * the poll passed to onApplied.
     */
    override fun progressContinueWithBundle(callback: ProgressActivity.OnContinueWithBundleHandled) {
        checkAndApply(object : OnAppliedCallback {
            override fun onValidationFailed() {
                callback.onCancelled()
            }

            override fun onApplied(poll: Poll?) {
                callback.onBundleReady(PollsEditQuestionsFragment.createWithPoll(loadedPoll))
            }
        })
    }

    /**
     * Closes only after a successful apply. A validation or stage failure cancels the close.
     */
    override fun onKeep(callback: ProgressActivity.OnCloseHandled) {
        checkAndApply(object : OnAppliedCallback {
            override fun onValidationFailed() {
                callback.onCancel()
            }

            override fun onApplied(poll: Poll?) {
                callback.onClose()
            }
        })
    }

    override fun getExtraTextRes(): Int = 0

    override fun getPositiveTextRes() = if (isCreating) R.string.add_question else R.string.save_changes

    /**
     * While creating, the base cancel text is used; while editing, a plain cancel.
     */
    override fun getCancelTextRes(): Int {
        return if (isCreating) super.getCancelTextRes() else R.string.cancel
    }

    override fun onResume() {
        super.onResume()

        // Invites are fetched only for a poll that already has a non-negative id.
        val poll = currentWorkingPoll() ?: return
        if (poll.id < 0) {
            return
        }

        // A true flag means the invites were already loaded and stored, so they are not fetched
        // again.
        val update = getExtra("key_updated_invites") as MutableBoolean?
        if (update?.value.isTrue()) {
            return
        }

        val type = poll.inviteType
        // Other invite types have no id list to load.
        if (type == PollInviteType.USERS || type == PollInviteType.CHANNELS) {
            val data = PollInvitesData(poll.id, type)
            ConnectionUtils.getConnection().pollApi.getPollInvites(data,
                { onInvitesLoaded(type, it) },
                { onInvitesError(it) }
            )
        }
    }

    /**
     * Checks run in this order: subject, then date range, then building the poll, then saving or
     * sending it. Each failed check reports onValidationFailed once and stops.
     */
    fun checkAndApply(callback: OnAppliedCallback) {
        // A null subject is validated as empty text.
        val subject = model.subject ?: ""
        val subjectError = InputValidationUtils.validateSubject(subject)
        // A non-zero result is an error string resource. The error is shown on the field, which
        // gets focus and the keyboard.
        if (subjectError != 0) {
            model.setSubjectError(subjectError)
            binding.titleInput.requestFocus()
            binding.titleInput.showSoftKeyboard(binding.root.context)
            callback.onValidationFailed()
            return
        }

        // Checked only when both dates are set. Equal times fail too, because isAfter is false: a
        // start of 10:00 and an end of 10:00 are rejected.
        if (model.hasStartDate() && model.hasEndDate() && model.endDateTime?.isAfter(model.startDateTime) == false) {
            showToast(R.string.server_message_end_value_has_to_be_greater_than_start_value)
            callback.onValidationFailed()
            return
        }

        val current = currentWorkingPoll()
        val filledPoll: WorkingPoll
        var changed: Boolean
        // A new poll starts from an unset poll and always counts as changed. Otherwise the current
        // working poll is copied, and the change is decided by comparison below.
        if (!model.isEditing() && current == null) {
            filledPoll = WorkingPoll(createUnsetPoll())
            changed = true
        } else {
            filledPoll = WorkingPoll(current)
            changed = false
        }
        filledPoll.name = model.subject
        filledPoll.companyId = currentCompanyId()
        filledPoll.privacyType = model.privacyType.asAPIEnum()
        filledPoll.setStartTime(if (model.hasStartDate()) Date.from(model.startInstant) else null)
        filledPoll.setEndTime(if (model.hasEndDate()) Date.from(model.endInstant) else null)
        filledPoll.description = model.description
        // For a copied poll, changed is true only if the filled fields differ from current.
        if (!changed) {
            changed = filledPoll.isChanged(current)
        }
        filledPoll.isChanged = changed

        // With API version 2, or with no change, the poll is only saved locally and passed on as
        // is. Otherwise it is sent as the BASE_DATA stage, and a stage failure is reported as a
        // validation failure.
        if (APIConfig.getApiVersion() == 2 || !changed) {
            saveWorkingPoll(filledPoll)
            callback.onApplied(filledPoll)
        } else {
            applyStage(
                filledPoll, object : OnStageAppliedCallback {
                    override fun onApplied(poll: Poll?) {
                        callback.onApplied(poll)
                    }

                    override fun onFailed() {
                        callback.onValidationFailed()
                    }
                }, STAGE.BASE_DATA
            )
        }
        // Reached only after validation passed. Validation failures return earlier and leave the
        // keyboard open on the subject field.
        binding.root.hideSoftInput()
    }

    override fun initViews(view: View, context: Context) {
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The server details are fetched only for a working poll with a non-negative id, using the
        // current company.
        currentWorkingPoll()
            ?.takeIf { it.idPrimitive >= 0 }
            ?.also { poll ->
                val data = PollDetailsData(poll.id, currentCompanyId())
                ConnectionUtils.getConnection().pollApi.getPollDetails(data,
                    { onPollLoaded(poll, it) },
                    { onPollLoadError(it) }
                )
            }
    }

    /**
     * The lazy model is created here on its first access, and it is bound to the view before it is
     * initialized.
     */
    private fun setupViews() {
        binding.viewModel = model
        binding.setActionHandler(actionHandler)

        model.initialize()
    }

    /**
     * Outside creation the step can always continue; while creating, the base rule decides.
     */
    override fun canContinue(): Boolean {
        return !isCreating || super.canContinue()
    }

    companion object {

        /**
         * Opens the step for a new, empty poll. It requires a ProgressActivity host.
         */
        fun createBundle(): FragmentCreationBundle = FragmentCreationBundle.Builder(
            PollsEditBaseDataFragment::class.java,
            TopbarProgressActivity::class.java
        ).requireActivityType(ProgressActivity::class.java).build()

        /** A new poll in the chat [chatType]/[chatId]: its members are invited, the chat shows it. */
        fun createBundleForChat(chatType: ChatType, chatId: Long): FragmentCreationBundle = FragmentCreationBundle.Builder(
            PollsEditBaseDataFragment::class.java,
            TopbarProgressActivity::class.java
        ).requireActivityType(ProgressActivity::class.java)
            .putString(KEY_CHAT_TYPE, chatType.text)
            .putLong(KEY_CHAT_ID, chatId)
            .build()

        /**
         * Opens the step for an existing poll, passed as a parcelable WorkingPoll under
         * "key_poll".
         */
        fun createBundleForPoll(poll: Poll): FragmentCreationBundle = FragmentCreationBundle.Builder(
            PollsEditBaseDataFragment::class.java,
            TopbarProgressActivity::class.java
        ).requireActivityType(ProgressActivity::class.java)
            .putParcelable("key_poll", PollsEditBaseFragment.WorkingPoll(poll))
            .build()
    }

}
