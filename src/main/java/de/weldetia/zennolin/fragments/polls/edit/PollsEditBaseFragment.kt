package de.weldetia.zennolin.fragments.polls.edit

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dataholder.PollDataManager
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.createUnsetPoll
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * A step of the poll editor in TopbarProgressActivity. The steps share the poll being edited (the
 * working poll) and the poll as the server has it (the loaded poll, none while a new poll is made)
 * through the host's extras; a new poll goes to the server when its questions are done, in the
 * chat it was started from.
 */
abstract class PollsEditBaseFragment : TopBarBaseFragment(), ProgressActivity.ProgressFragment {

    enum class STAGE { BASE_DATA, QUESTIONS }

    /** Told whether one stage was applied (kept, or sent to the server). */
    interface OnStageAppliedCallback {
        fun onApplied(poll: Poll?)
        fun onFailed()
    }

    /** Told whether the whole poll was applied, and at which stage it failed. */
    interface OnAppliedCallback {
        fun onApplied(poll: WorkingPoll, workingStage: STAGE)
        fun onApplyError(errorStage: STAGE)
    }

    /** The poll being edited, with what changed since it was loaded. */
    class WorkingPoll : Poll {
        @JvmField
        var hasChanges = false
        @JvmField
        val newAnswers = ArrayList<Answer>()
        @JvmField
        val changedAnswers = ArrayList<Answer>()
        @JvmField
        val deletedAnswers = ArrayList<Answer>()
        var isEditing = false
        var isChanged = false
        var lastEditedQuestionId = -1L

        constructor(poll: Poll?) : super(poll ?: createUnsetPoll()) {
            if (poll is WorkingPoll) {
                hasChanges = poll.hasChanges
                newAnswers.addAll(poll.newAnswers)
                changedAnswers.addAll(poll.changedAnswers)
                deletedAnswers.addAll(poll.deletedAnswers)
                isEditing = poll.isEditing
                isChanged = poll.isChanged
                lastEditedQuestionId = poll.lastEditedQuestionId
            }
        }

        private constructor(parcel: Parcel) : super(parcel) {
            hasChanges = parcel.readInt() == 1
            isEditing = parcel.readInt() == 1
            isChanged = parcel.readInt() == 1
            lastEditedQuestionId = parcel.readLong()
            @Suppress("DEPRECATION")
            listOf(newAnswers, changedAnswers, deletedAnswers).forEach { parcel.readList(it, Answer::class.java.classLoader) }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(if (hasChanges) 1 else 0)
            dest.writeInt(if (isEditing) 1 else 0)
            dest.writeInt(if (isChanged) 1 else 0)
            dest.writeLong(lastEditedQuestionId)
            listOf(newAnswers, changedAnswers, deletedAnswers).forEach { dest.writeList(it) }
        }

        /** Takes the local edits of [other] over this (fresher) copy. */
        fun mergeFrom(other: WorkingPoll) {
            name = other.name
            description = other.description
            privacyType = other.privacyType
            setStartTime(other.startTime)
            setEndTime(other.endTime)
            if (other.hasChanges) questions = other.questions
            hasChanges = other.hasChanges
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<WorkingPoll> {
                override fun createFromParcel(source: Parcel) = WorkingPoll(source)
                override fun newArray(size: Int) = arrayOfNulls<WorkingPoll>(size)
            }
        }
    }

    private val progressActivity get() = activity as? ProgressActivity

    /** The poll as the server has it; none while a new poll is made. */
    var loadedPoll: WorkingPoll?
        get() = getExtra(KEY_LOADED_POLL) as? WorkingPoll
        set(value) = if (value == null) removeExtra(KEY_LOADED_POLL) else putExtra(KEY_LOADED_POLL, value)

    /** A new poll is made (none was loaded). */
    val isCreating: Boolean get() = loadedPoll == null

    fun currentWorkingPoll(): WorkingPoll? = getExtra(KEY_POLL) as? WorkingPoll

    fun saveWorkingPoll(poll: WorkingPoll) = putExtra(KEY_POLL, poll)

    fun putExtra(key: String, data: Parcelable) {
        progressActivity?.putExtra(key, data)
    }

    fun getExtra(key: String): Parcelable? = progressActivity?.getExtra(key)

    fun removeExtra(key: String) {
        progressActivity?.removeExtra(key)
    }

    fun setContinueEnabled(enabled: Boolean) {
        progressActivity?.setContinueEnabled(enabled)
    }

    fun setBusy(busy: Boolean) {
        setContinueEnabled(!busy && canContinue())
    }

    /** The space the step leaves under its content for the host's buttons. */
    open fun getFooterSpacing(): Int = 0

    open fun setupAppBar(appBarModel: AppBarModel, context: Context) {}

    final override fun configureAppBar(appBarModel: AppBarModel, context: Context) = setupAppBar(appBarModel, context)

    open fun initViews(view: View, context: Context) {}

    final override fun setupViews(view: View, context: Context) = initViews(view, context)

    /** Keeps what the step holds before the editor closes. */
    open fun onKeep(callback: ProgressActivity.OnCloseHandled) = callback.onClose()

    open fun getExtraTextRes(): Int = 0

    override fun getPositiveTextRes(): Int = R.string.next

    override fun getCancelTextRes(): Int = R.string.back

    override fun canContinue(): Boolean = true

    override fun getStepCount(): Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments ?: return
        @Suppress("DEPRECATION")
        (arguments.getParcelable<Poll>(KEY_POLL))?.let { poll ->
            if (currentWorkingPoll() == null) {
                loadedPoll = WorkingPoll(poll)
                saveWorkingPoll(WorkingPoll(poll))
            }
        }
        arguments.getString(KEY_CHAT_TYPE)?.let { type ->
            putExtra(KEY_CHAT, Bundle().apply { putString(KEY_CHAT_TYPE, type); putLong(KEY_CHAT_ID, arguments.getLong(KEY_CHAT_ID)) })
        }
    }

    override fun onResume() {
        super.onResume()
        progressActivity?.refreshStep()
    }

    /**
     * Applies a stage of [poll]: the base data of a poll at the server are sent to it, those of a
     * new poll are kept; a new poll is created at the server with its questions, in the chat the
     * editor was started from.
     */
    fun applyStage(poll: WorkingPoll, callback: OnStageAppliedCallback, stage: STAGE) {
        val conn = ConnectionUtils.getConnection().pollApi
        if (stage == STAGE.BASE_DATA && poll.idPrimitive < 0) {
            saveWorkingPoll(poll)
            callback.onApplied(poll)
            return
        }
        val chat = getExtra(KEY_CHAT) as? Bundle
        lifecycleScope.launch {
            val response = if (poll.idPrimitive < 0) {
                conn.createPoll(poll, ChatType.findByKey(chat?.getString(KEY_CHAT_TYPE)), chat?.getLong(KEY_CHAT_ID) ?: -1L)
            } else {
                conn.editPoll(poll)
            }
            when (response) {
                is ApiSuccessResponse -> {
                    PollDataManager.update(response.body)
                    val applied = WorkingPoll(response.body)
                    loadedPoll = applied
                    saveWorkingPoll(applied)
                    callback.onApplied(response.body)
                }
                is ApiErrorResponse -> {
                    GUIUtils.showError(context, response.error)
                    callback.onFailed()
                }
            }
        }
    }

    /** Applies the whole working poll (its questions stage, which sends a new poll). */
    fun applyPoll(callback: OnAppliedCallback) {
        val poll = currentWorkingPoll() ?: return callback.onApplyError(STAGE.BASE_DATA)
        applyStage(poll, object : OnStageAppliedCallback {
            override fun onApplied(poll: Poll?) {
                callback.onApplied(currentWorkingPoll() ?: WorkingPoll(poll), STAGE.QUESTIONS)
            }

            override fun onFailed() = callback.onApplyError(STAGE.QUESTIONS)
        }, STAGE.QUESTIONS)
    }

    companion object {
        const val KEY_POLL = "key_poll"
        private const val KEY_LOADED_POLL = "key_loaded_poll"
        private const val KEY_CHAT = "key_chat"
        const val KEY_CHAT_TYPE = "key_chat_type"
        const val KEY_CHAT_ID = "key_chat_id"
    }
}
