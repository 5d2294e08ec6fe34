/*
 * Runs a full-screen editor for one poll question, in create mode when no question is passed in
 * and in edit mode when one is. The fragment reads the working poll, the optional question and the
 * answer type from its arguments, then builds a ViewModel and ActionHandler that data binding
 * wires to the list and the two buttons. The ViewModel lazily builds an adapter of header,
 * add-option, settings and answer rows. It opens a nested answer dialog whose save and close
 * callbacks update the adapter and the poll's new, changed and deleted answer lists. On confirm it
 * validates the rows, writes the question into the working poll and closes the host activity with
 * the question and poll as the result.
 */
package de.weldetia.zennolin.fragments.polls.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.adapter.polls.PollEditQuestionAdapter;
import de.weldetia.zennolin.databinding.FragmentEditPollQuestionBinding;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAddOptionModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Question;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.core.extensions.ui.DialogExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.UIExtensionsKt;
import de.zennolin.messenger.fragments.base.TopBarBaseFragment;
import de.zennolin.messenger.other.MaterialItemDecoration;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to edit a poll question.
 *
 * @see PollsEditBaseFragment
 */
public class PollEditQuestionFragment extends TopBarBaseFragment {

    /**
     * Turns the two bound button clicks into the view model's positive and negative actions, so
     * the layout holds no logic of its own.
     */
    public class ActionHandler {
        public final View.OnClickListener positiveClickListener;
        public final View.OnClickListener negativeClickListener;

        public ActionHandler(ViewModel viewModel) {
            this.positiveClickListener = (view) -> viewModel.onPositiveAction();
            this.negativeClickListener = (view) -> viewModel.onNegativeAction();
        }
    }

    /**
     * Holds the editing state for one screen: the shared working poll, which every save, delete
     * and answer callback mutates, and the question, which stays null until a new question is
     * created.
     */
    public class ViewModel {

        @NonNull
        private final Context context;
        @NonNull
        private final PollsEditBaseFragment.WorkingPoll poll;
        @Nullable
        private Question question;

        /**
         * Built on the first getAdapter call; each save and answer callback returns early or
         * dereferences it, so they depend on the list having been bound first.
         */
        private PollEditQuestionAdapter adapter;

        public ViewModel(@NonNull Context context, @NonNull PollsEditBaseFragment.WorkingPoll poll, @Nullable Question question) {
            this.context = context;
            this.poll = poll;
            this.question = question;
        }

        /**
         * Builds the adapter once and then returns the same instance, so rows edited in place
         * survive rebinding. Answers go to the adapter constructor, and the three fixed rows go in
         * through updateItems. In create mode the answer list is empty.
         */
        public PollEditQuestionAdapter getAdapter() {
            if (adapter == null) {
                List items = new ArrayList<>();

                ArrayList<Answer> answers;
                if (question != null) {
                    answers = question.getAnswers();
                } else {
                    answers = new ArrayList<>(0);
                }

                items.add(new PollEditQuestionHeaderModel(question));
                items.add(new PollEditQuestionAddOptionModel(this::onAddOptionClick));
                // Only a positive stored limit is shown; a stored -1, which is what save writes
                // when the limit is off, shows as 0.
                items.add(new PollEditQuestionSettingsModel(question != null && question.getAnswerLimit() > 0 ? question.getAnswerLimit() : 0));


                adapter = new PollEditQuestionAdapter(answers, this::showAnswerDialog);

                adapter.updateItems(items);
            }
            return adapter;
        }

        public RecyclerView.ItemDecoration getItemDecoration() {
            return new MaterialItemDecoration(context);
        }

        @StringRes
        public int getDeleteButtonTitle() {
            // The negative button reads Cancel while creating and Delete while editing, matching
            // the two branches of onNegativeAction.
            return question == null ? R.string.cancel : R.string.delete;
        }

        @StringRes
        public int getDoneButtonTitle() {
            return R.string.done;
        }

        /**
         * Returns true when the check fails, that is for a null list or fewer than two answers,
         * after showing an OK dialog; callers stop saving on true. Example: one answer row gives
         * size 1 < 2, so the dialog shows and true comes back.
         */
        private boolean validateAnswerCount(List<PollEditQuestionAnswerViewModel> answers) {
            if (answers == null || answers.size() < 2) {
                DialogExtensionsKt.createDialogBuilder(this.context)
                        .setTitle(R.string.poll_create_question_check_answer_count_failed_dialog_title)
                        .setMessage(R.string.poll_create_question_check_answer_count_failed_dialog_message)
                        .setPositiveButton(R.string.ok, ViewModel::dismissDialog)
                        .show();
                return true;
            }

            return false;
        }

        private static void dismissDialog(DialogInterface dialog, int button) {
            dialog.dismiss();
        }

        /**
         * Validates the form rows in order (question text, answer limit, answer count) and stops
         * at the first failure, showing an error on the field and focusing it. It then builds a
         * new Question from the rows, adds it to the poll and closes with a result.
         */
        private void createQuestion() {
            if (adapter == null) {
                return;
            }
            // The header and settings rows are looked up by the fixed ids Long.MIN_VALUE and
            // Long.MAX_VALUE, so the adapter must keep those ids for those rows.
            PollEditQuestionHeaderModel headerModel = ((PollEditQuestionHeaderModel) adapter.findById(Long.MIN_VALUE));
            PollEditQuestionSettingsModel settingsModel = ((PollEditQuestionSettingsModel) adapter.findById(Long.MAX_VALUE));

            List<PollEditQuestionAnswerViewModel> answerViewModels = adapter.getAnswerViewModels();


            if (headerModel == null || settingsModel == null) {
                return;
            }

            // Rejects null, empty and whitespace-only text.
            if (headerModel.getViewModel().getQuestionText() == null || headerModel.getViewModel().getQuestionText().isBlank()) {
                headerModel.getViewModel().setQuestionTextRes(R.string.poll_create_question_title_error);
                getBinding(PollEditQuestionFragment.this).getRoot().findViewById(R.id.tv_subject).requestFocus();
                return;
            }


            // A limit only fails when it is switched on and larger than the number of answers.
            // Example: limit 3 with 2 answers fails; limit 2 with 2 answers passes.
            if (settingsModel.getViewModel().isLimitEnabled() && settingsModel.getViewModel().getAnswerLimit() > answerViewModels.size()) {
                settingsModel.getViewModel().setAnswerLimitErrorRes(R.string.poll_edit_questions_answer_limit_exceeded_error);
                getBinding(PollEditQuestionFragment.this).getRoot().findViewById(R.id.tv_limit).requestFocus();
                return;
            }

            if (validateAnswerCount(answerViewModels)) {
                return;
            }

            question = new Question();

            question.setName(headerModel.getViewModel().getQuestionText());
            // negative random id for a question that is not saved yet
            question.setId((int) ((Math.random() * -10000)));
            question.setType(getAnswerType(PollEditQuestionFragment.this).getKey());
            // A disabled limit is stored as -1, which getAdapter later shows as 0.
            question.setAnswerLimit(settingsModel.getViewModel().isLimitEnabled() ? settingsModel.getViewModel().getAnswerLimit() : -1);

            ArrayList<Answer> answers = new ArrayList<>();
            for (PollEditQuestionAnswerViewModel answerViewModel : answerViewModels) {
                // Each answer starts as a copy of the row's answer, so the rows in the adapter are
                // not shared with the saved question.
                Answer answer = answerViewModel.getAnswer().copy();
                if (getAnswerType(PollEditQuestionFragment.this) == AnswerType.TEXT) {
                    answer.setText(answerViewModel.getAnswer().getText());
                } else {
                    // Date answers always get a start time, but an end time only when the row has
                    // one; the all-day flag is copied only when the row sets it.
                    answer.setHasStartTime(true);
                    answer.setStartTime(answerViewModel.getAnswer().getStartTime());

                    answer.setHasEndTime(answerViewModel.getAnswer().getEndTime() != null);
                    if (answer.hasEndTime()) {
                        answer.setEndTime(answerViewModel.getAnswer().getEndTime());
                    }

                    if (answerViewModel.getAnswer().hasAllDay()) {
                        answer.setAllDay(answerViewModel.getAnswer().getAllDay());
                    }
                }
                // A per-answer limit is copied only when positive; otherwise the copy keeps
                // whatever copy() carried over.
                if (answerViewModel.getAnswer().getAnswerLimit() > 0) {
                    answer.setAnswerLimit(answerViewModel.getAnswer().getAnswerLimit());
                }
                answer.setPollId(question.getId());
                answers.add(answer);
            }

            question.setAnswers(answers);

            poll.addQuestion(question);
            poll.hasChanges = true; // mark the poll as changed

            // Records which question was touched last, after it has been added so the id refers to
            // a question that is in the poll.
            poll.setLastEditedQuestionId(question.getId());

            // The cast assumes the host activity implements FullScreenDialogInterface, which the
            // creation bundles require through requireActivityType.
            FullScreenDialogInterface fsdi = (FullScreenDialogInterface) getActivity();

            if (fsdi != null) {
                UIExtensionsKt.hideKeyboardFromActivity(getActivity());
                Intent data = new Intent();
                data.putExtra("key_question", question);
                data.putExtra("key_poll", poll);
                fsdi.closeWithResult(data);
            }
        }

        /**
         * Runs the same validation as createQuestion, but edits a copy of the existing question.
         * The id and type are kept, and the copy replaces the old question in the poll only when
         * isChanged reports a difference.
         */
        private void updateQuestion() {
            if (question == null || adapter == null) {
                return;
            }

            PollEditQuestionHeaderModel headerModel = ((PollEditQuestionHeaderModel) adapter.findById(Long.MIN_VALUE));
            PollEditQuestionSettingsModel settingsModel = ((PollEditQuestionSettingsModel) adapter.findById(Long.MAX_VALUE));

            List<PollEditQuestionAnswerViewModel> answerViewModels = adapter.getAnswerViewModels();


            if (headerModel == null || settingsModel == null) {
                return;
            }

            if (headerModel.getViewModel().getQuestionText() == null || headerModel.getViewModel().getQuestionText().trim().isEmpty()) {
                headerModel.getViewModel().setQuestionTextRes(R.string.poll_create_question_title_error);
                getBinding(PollEditQuestionFragment.this).getRoot().findViewById(R.id.tv_subject).requestFocus();
                return;
            }

            if (settingsModel.getViewModel().isLimitEnabled() && settingsModel.getViewModel().getAnswerLimit() > answerViewModels.size()) {
                settingsModel.getViewModel().setAnswerLimitErrorRes(R.string.poll_edit_questions_answer_limit_exceeded_error);
                getBinding(PollEditQuestionFragment.this).getRoot().findViewById(R.id.tv_limit).requestFocus();
                return;
            }

            if (validateAnswerCount(answerViewModels)) {
                return;
            }

            // Working on a copy leaves the original untouched, so isChanged below can compare
            // against it.
            Question updateQuestion = question.copy(); // is changed here.

            updateQuestion.setName(headerModel.getViewModel().getQuestionText());
            updateQuestion.setAnswerLimit(settingsModel.getViewModel().isLimitEnabled() ? settingsModel.getViewModel().getAnswerLimit() : -1);


            ArrayList<Answer> answers = new ArrayList<>();
            for (PollEditQuestionAnswerViewModel answerViewModel : answerViewModels) {
                Answer answer = answerViewModel.getAnswer().copy();
                if (getAnswerType(PollEditQuestionFragment.this) == AnswerType.TEXT) {
                    answer.setText(answerViewModel.getAnswer().getText());
                } else {
                    // Unlike createQuestion, the has-start-time and has-end-time flags are not set
                    // here; they keep whatever the copied answer already had.
                    answer.setStartTime(answerViewModel.getAnswer().getStartTime());
                    if (answerViewModel.getAnswer().getEndTime() != null) {
                        answer.setEndTime(answerViewModel.getAnswer().getEndTime());
                    }
                    if (answerViewModel.getAnswer().hasAllDay()) {
                        answer.setAllDay(answerViewModel.getAnswer().getAllDay());
                    }
                }
                if (answerViewModel.getAnswer().getAnswerLimit() > 0) {
                    answer.setAnswerLimit(answerViewModel.getAnswer().getAnswerLimit());
                }
                answer.setPollId(updateQuestion.getId());
                answers.add(answer);
            }


            updateQuestion.setAnswers(answers);

            // An unchanged question leaves the poll and its hasChanges flag as they were, but the
            // screen still closes with a result.
            if (updateQuestion.isChanged(question)) {
                poll.replaceQuestion(updateQuestion.getId(), updateQuestion);
                poll.hasChanges = true;
            }

            poll.setLastEditedQuestionId(updateQuestion.getId());


            FullScreenDialogInterface fsdi = (FullScreenDialogInterface) getActivity();

            if (fsdi != null) {
                UIExtensionsKt.hideKeyboardFromActivity(getActivity());
                Intent data = new Intent();
                data.putExtra("key_question", updateQuestion);
                data.putExtra("key_poll", poll);
                fsdi.closeWithResult(data);
            }
        }

        /**
         * Removes the question from the working poll and marks the poll changed. The close is then
         * posted through GUIUtils.runOnUiThread so that it happens on the UI thread.
         */
        private void deleteQuestion() {
            if (question == null) {
                return;
            }
            poll.removeQuestion(question);
            poll.hasChanges = true; // mark the poll as changed

            GUIUtils.runOnUiThread(getActivity(), this::sendDeleteResult);
        }

        /**
         * Closes through closeWithoutResult but still passes the removed question and the poll in
         * the Intent, so the receiver can tell which question went away.
         */
        private void sendDeleteResult() {
            FullScreenDialogInterface fsdi = (FullScreenDialogInterface) getActivity();

            if (fsdi != null) {
                UIExtensionsKt.hideKeyboardFromActivity(getActivity());
                Intent data = new Intent();
                data.putExtra("key_question", question);
                data.putExtra("key_poll", poll);
                fsdi.closeWithoutResult(data);
            }
        }


        /**
         * Clearing focus first takes focus away from any field on this screen before the answer
         * dialog opens; a null answer opens that dialog in new-answer mode.
         */
        private void onAddOptionClick() {
            getBinding(PollEditQuestionFragment.this).getRoot().clearFocus();
            showAnswerDialog(null);
        }

        /**
         * Static, so it gets this fragment as the caller and reaches its view model through it
         * instead of capturing an instance. It puts the returned answer into the adapter and then
         * sorts it into the poll's answer bookkeeping.
         */
        private static void onAnswerSaved(Object caller, Intent data, Bundle extras) {
            PollEditQuestionFragment.ViewModel viewModel = getViewModel((PollEditQuestionFragment) caller);
            LogUtils.debug(getLogTag(), "positiveResultListener() -> Received data");

            if (data != null) {
                // find extras
                Answer changedAnswer = data.getParcelableExtra("key_answer");
                Answer originAnswer = data.getParcelableExtra("key_original_answer");

                if (changedAnswer == null) {
                    return;
                }

                // A position of -1 marks an answer that has no slot yet; it is given the adapter's
                // next position before insertion.
                if (changedAnswer.getPosition() == -1) {
                    changedAnswer.setPosition(viewModel.adapter.getNextPosition());
                }

                viewModel.adapter.addOrUpdateAnswer(changedAnswer);

                // An answer with an original and a non-negative id counts as an edit of a stored
                // answer. If nothing differs the method returns before touching the poll lists;
                // the adapter has already been updated.
                if (originAnswer != null && changedAnswer.getId() >= 0) {
                    if (!changedAnswer.isChanged(originAnswer)) {
                        return;
                    }

                    viewModel.poll.newAnswers.remove(originAnswer);
                    viewModel.poll.changedAnswers.add(changedAnswer);
                } else {
                    // add/remove "new" answers
                    viewModel.poll.newAnswers.remove(changedAnswer);
                    viewModel.poll.newAnswers.add(changedAnswer);
                }
            }
        }

        /**
         * Handles the answer dialog's close path as a delete: the answer is taken out of the
         * adapter and out of the poll's new answers.
         */
        private static void onAnswerDeleted(Object caller, Intent data, Bundle extras) {
            PollEditQuestionFragment.ViewModel viewModel = getViewModel((PollEditQuestionFragment) caller);
            LogUtils.debug(getLogTag(), "negativeResultListener() -> Received data");

            if (data != null) {
                Answer changedAnswer = data.getParcelableExtra("key_answer");

                if (changedAnswer != null) {
                    viewModel.adapter.removeAnswer(changedAnswer);
                    viewModel.poll.newAnswers.remove(changedAnswer);
                    // Only answers with a positive id are recorded as deleted. Others are just
                    // removed from the adapter and the new answers.
                    if (changedAnswer.getId() > 0) {
                        viewModel.poll.deletedAnswers.add(changedAnswer);
                    }
                }
            }
        }

        /**
         * A null question means create mode, so this is the single place where confirm chooses
         * between creating and updating.
         */
        private void onPositiveAction() {
            if (question == null) {
                createQuestion();
            } else {
                updateQuestion();
            }
        }

        /**
         * In create mode there is nothing to delete, so the negative button just closes the
         * screen.
         */
        private void onNegativeAction() {
            if (question != null) {
                deleteQuestion();
            } else {
                closeFragment();
            }
        }

        /**
         * Opens the answer editor inside a FullscreenTopbarDialog. Existing answers are passed as
         * answer arguments, and new ones as type arguments carrying this screen's answer type.
         * Both carry the question, which is null in create mode. Returns early when the fragment
         * has no activity.
         */
        private void showAnswerDialog(Answer originalAnswer) {
            BaseActivity activity = (BaseActivity) getActivity();

            if (activity == null) {
                return;
            }


            // Only date answers hide the keyboard before the dialog opens; text answers leave it
            // as it is.
            if (getAnswerType(PollEditQuestionFragment.this) == AnswerType.DATE) {
                UIExtensionsKt.hideKeyboardFromActivity(activity);
            }
            FragmentCreationBundle answerBundle;
            if (originalAnswer != null) {
                answerBundle = PollEditAnswerFragment.createAnswerArguments(originalAnswer, question);
            } else {
                answerBundle = PollEditAnswerFragment.createTypeArguments(getAnswerType(PollEditQuestionFragment.this), question);
            }
            new FullscreenTopbarDialog.Builder(activity, 5000)
                    .setContent(answerBundle)
                    .setOnResultListener(ViewModel::onAnswerSaved)
                    .setOnCloseListener(ViewModel::onAnswerDeleted)
                    .show(PollEditQuestionFragment.this.getClass(), getTag());
        }
    }

    /**
     * Log tag returned by getLogTag for the static answer callbacks.
     */
    private static final String TAG = PollEditQuestionFragment.class.getSimpleName();

    private FragmentEditPollQuestionBinding binding;

    private Question question;
    private ViewModel viewModel;
    private ActionHandler actionHandler;

    /**
     * Set in readArguments, from the question's type when editing, or from the passed key when
     * creating.
     */
    private AnswerType answerType;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditPollQuestionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void configureAppBar(@NonNull AppBarModel model, @NonNull Context context) {
        model.setTitle(context, getTitleRes());
    }

    /**
     * Picks the app bar title from the same create/edit split that the view model uses.
     */
    private int getTitleRes() {
        return question == null
                ? R.string.poll_edit_create_question
                : R.string.poll_edit_edit_question;
    }

    /**
     * Reads the poll, the optional question and the answer type. It only builds the view model
     * when a poll is present, and it reads the context from binding, so it depends on onCreateView
     * having run first.
     */
    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);

        PollsEditBaseFragment.WorkingPoll poll = arguments.getParcelable("key_poll");
        this.question = arguments.getParcelable("key_question");
        // In edit mode the question's own type wins over any passed key.
        this.answerType = AnswerType.findByKey(question != null ? question.getType() : arguments.getString("key_answer_type"));

        // Without a poll the view model and action handler stay null, and hasRequiredArguments
        // then reports false.
        if (poll == null) {
            return;
        }

        this.viewModel = new ViewModel(binding.getRoot().getContext(), poll, question);
        this.actionHandler = new ActionHandler(viewModel);
    }

    /**
     * Hands the view model and action handler to data binding, which is where the list adapter,
     * decoration and button labels and clicks come from.
     */
    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        super.setupViews(view, context);
        binding.setViewModel(viewModel);
        binding.setActionHandler(actionHandler);

    }

    /**
     * Also needs the objects built in readArguments, so a missing poll argument fails this check.
     */
    @Override
    protected boolean hasRequiredArguments() {
        return super.hasRequiredArguments() && viewModel != null && actionHandler != null;
    }

    private void initViews(@NonNull View contentView, @NonNull Context context) {

    }

    /**
     * Creation bundle for create mode: only the poll and an answer type key are passed, with no
     * question.
     */
    public static FragmentCreationBundle newAnswerBundle(PollsEditBaseFragment.WorkingPoll poll, AnswerType type) {
        return new FragmentCreationBundle.Builder(PollEditQuestionFragment.class, FullscreenTopbarDialog.class)
                .requireActivityType(FullScreenDialogInterface.class)
                .putParcelable("key_poll", poll)
                .putString("key_answer_type", type.getKey())
                .build();
    }

    /**
     * Creation bundle for edit mode: the question is passed, and its type later supplies the
     * answer type.
     */
    public static FragmentCreationBundle newQuestionBundle(PollsEditBaseFragment.WorkingPoll poll, Question question) {
        return new FragmentCreationBundle.Builder(PollEditQuestionFragment.class, FullscreenTopbarDialog.class)
                .requireActivityType(FullScreenDialogInterface.class)
                .putParcelable("key_poll", poll)
                .putParcelable("key_question", question)
                .build();
    }

    /**
     * Static accessors that let the static answer callbacks and the inner view model reach this
     * fragment's fields.
     */
    private static ViewModel getViewModel(PollEditQuestionFragment fragment) {
        return fragment.viewModel;
    }

    private static FragmentEditPollQuestionBinding getBinding(PollEditQuestionFragment fragment) {
        return fragment.binding;
    }

    private static AnswerType getAnswerType(PollEditQuestionFragment fragment) {
        return fragment.answerType;
    }

    private static String getLogTag() {
        return TAG;
    }
}
