/*
 * Lets the user create or edit one poll answer, either a text answer or a date answer with an
 * optional end, inside a full-screen dialog. Arguments are read into a ViewModel that holds all
 * editing state and exposes bindable properties to the layout. An ActionHandler turns clicks into
 * picker dialogs and writes the picked values back into that ViewModel. On save the input is
 * checked, an Answer is built from the state, and it is handed to the host activity through
 * FullScreenDialogInterface. setupViews needs both the binding made in onCreateView and the
 * ViewModel and ActionHandler made in readArguments.
 */
package de.weldetia.zennolin.fragments.polls.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Question;
import de.zennolin.messenger.core.extensions.ui.AttributeExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.DialogExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.UIExtensionsKt;
import de.zennolin.messenger.fragments.base.TopBarBaseFragment;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;

public class PollEditAnswerFragment extends TopBarBaseFragment {

    private ViewDataBinding binding;
    private ViewModel viewModel;
    private ActionHandler actionHandler;

    /**
     * The answer passed in the arguments; stays null when the screen was opened through
     * createTypeArguments to create a new answer.
     */
    private Answer answer;

    /**
     * Starts as UNSET and is replaced in onCreateView from the "key_answer_type" argument, which
     * both factory methods always put.
     */
    private AnswerType answerType = AnswerType.UNSET;

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        // Both entries may be absent: "key_answer" is only put by createAnswerArguments and
        // "key_question" only when a question was given, so either may come back as null here.
        answer = arguments.getParcelable("key_answer");
        Question question = arguments.getParcelable("key_question");
        viewModel = new ViewModel(requireContext(), answer, answerType, question);
        actionHandler = new ActionHandler(requireContext(), viewModel);
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        super.setupViews(view, context);

        // Generated data binding variable ids
        binding.setVariable(BR.viewModel, viewModel);
        // Hands both objects to the inflated layout, so every binding expression and listener in
        // the layout reads and writes this one ViewModel.
        binding.setVariable(BR.actionHandler, actionHandler);
    }

    private int getTitleRes() {
        // Reads the ViewModel's answer rather than the fragment's, so the title follows whether an
        // answer object already exists: none gives the create title, one gives the edit title.
        return viewModel.answer == null ? R.string.poll_edit_create_answer : R.string.poll_edit_edit_answer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The layout depends on the answer type, so the type must be known before inflation;
            // this is why it is read here from the raw arguments.
            answerType = AnswerType.findByKey(bundle.getString("key_answer_type"));
        }
        // DATE answers get the date layout; every other type, including UNSET, falls through to
        // the text layout.
        binding = DataBindingUtil.inflate(inflater, answerType == AnswerType.DATE ? R.layout.fragment_edit_poll_answer_date : R.layout.fragment_edit_poll_answer_text, container, false);
        return binding.getRoot();
    }

    private void initViews(@NonNull View v, @NonNull Context c) {

    }

    @Override
    public void configureAppBar(@NonNull AppBarModel appBarModel, @NonNull Context ctx) {
        appBarModel.setTitle(ctx, getTitleRes());
    }

    /**
     * Builds the arguments for editing an existing answer; the answer's own type key is stored as
     * well, so onCreateView picks the matching layout without unpacking the parcelable.
     */
    public static FragmentCreationBundle createAnswerArguments(@NonNull  Answer answer, @Nullable Question question) {
        FragmentCreationBundle.Builder builder = new FragmentCreationBundle.Builder(
                PollEditAnswerFragment.class, FullscreenTopbarDialog.class)
                .requireActivityType(FullScreenDialogInterface.class)
                .putParcelable("key_answer", answer)
                .putString("key_answer_type", answer.getType().getKey());

        if (question != null) {
            builder.putParcelable("key_question", question);
        }
        return builder.build();
    }

    /**
     * Builds the arguments for creating a new answer of the given type; no answer is put, so the
     * ViewModel starts from empty defaults and the delete button reads as cancel.
     */
    public static FragmentCreationBundle createTypeArguments(@NonNull AnswerType answerType, @Nullable Question question) {
        FragmentCreationBundle.Builder builder = new FragmentCreationBundle.Builder(
                PollEditAnswerFragment.class, FullscreenTopbarDialog.class)
                .requireActivityType(FullScreenDialogInterface.class)
                .putString("key_answer_type", answerType.getKey());

        if (question != null) {
            builder.putParcelable("key_question", question);
        }
        return builder.build();
    }

    /**
     * Holds the editing state of one answer and notifies bound views of changes through
     * BaseObservable. A null start or end date-time means the value is unset. All date-times are
     * local, converted to Date or epoch millis through the system default zone.
     */
    public class ViewModel extends BaseObservable {

        /**
         * Stays false while the constructor copies the answer in, so that the date setters skip
         * the start/end colour checks until construction is done.
         */
        private boolean initialized;
        @Nullable
        private Answer answer;
        @NonNull
        private AnswerType answerType;
        @Nullable
        private Question question;

        private LocalDateTime startDateTime = null;
        private LocalDateTime endDateTime = null;
        private boolean allDay;
        private boolean endAdded = false;
        private boolean hasAnswerLimit = false;
        private int answerLimit;
        private String text;
        /**
         * The colour fields hold resolved ARGB values; the four per-field colours start as
         * textColor and are switched to errorColor when the start lies after the end.
         */
        private @ColorInt int textColor;
        private @ColorInt int errorColor;
        private @ColorInt int startDateTextColor;
        private @ColorInt int startTimeTextColor;
        private @ColorInt int endDateTextColor;
        private @ColorInt int endTimeTextColor;
        private Context context;
        @StringRes
        private int titleErrorRes;

        private ViewModel(Context context, @Nullable Answer answer, @NonNull AnswerType answerType,
                          @Nullable Question question) {

            this.context = context;
            TypedValue typedValue = new TypedValue();
            // Resolves the theme attribute into a TypedValue; with resolveRefs set to true a
            // reference is followed, so data holds the final colour value.
            context.getTheme().resolveAttribute(R.attr.textColor, typedValue, true);
            textColor = typedValue.data;

            errorColor = AttributeExtensionsKt.getColorFromAttr(context, R.attr.errorColor);
            startDateTextColor = textColor;
            startTimeTextColor = textColor;
            endDateTextColor = textColor;
            endTimeTextColor = textColor;

            this.answer = answer;
            this.answerType = answerType;
            this.question = question;

            boolean isAllDay = false;

            if (answer != null) {
                // Date is applied before time on purpose: setStartMillis keeps the current time of
                // day, and setStartTime then overwrites hour and minute, so both parts come from
                // the stored start. Because initialized is still false, no colour check runs yet.
                if (answer.getStartTime() != null) {
                    Calendar tempCal = Calendar.getInstance();
                    tempCal.setTime(answer.getStartTime());
                    setStartMillis(tempCal.getTimeInMillis());
                    setStartTime(tempCal.get(Calendar.HOUR_OF_DAY), tempCal.get(Calendar.MINUTE));
                }

                if (answer.getEndTime() != null) {
                    Calendar tempCal = Calendar.getInstance();
                    tempCal.setTime(answer.getEndTime());
                    setEndMillis(tempCal.getTimeInMillis());
                    setEndTime(tempCal.get(Calendar.HOUR_OF_DAY), tempCal.get(Calendar.MINUTE));
                    // An answer with a stored end time opens with the end section already shown.
                    setEndAdded(true);
                }

                text = answer.getText();
                // The stored limit is copied as is, which may be negative for an answer saved
                // without a limit, since buildAnswer stores -1 in that case.
                setAnswerLimit(answer.getAnswerLimit());
                hasAnswerLimit = answer.hasAnswerLimit();
                isAllDay = answer.isAllDay();
            } else {
                // A new answer starts with neither start nor end set, so the date fields show
                // empty text until the user picks a value.
                clearStart();
                clearEnd();
                text = "";
                setAnswerLimit(0);
                hasAnswerLimit = false;
            }

            allDay = isAllDay;
            // Notifies the limit property once, after hasAnswerLimit was assigned directly and
            // bypassed its setter's notification.
            notifyPropertyChanged(BR.answerLimitEnabled);

            initialized = true;
        }

        @Nullable
        public Answer buildAnswer() {
            if (this.answer == null) {
                this.answer = new Answer(-1L, answerType, this.text);
            }

            // Without a start the answer keeps whatever start time it already had; only a set
            // start is written.
            if (hasStartDateTime()) {
                Calendar tempStart = Calendar.getInstance();
                tempStart.setTime(getStartDate());

                // For an allDay poll the time is set to midnight.
                if (allDay) {
                    // Only hour and minute are reset; for an all-day answer picked for day D at
                    // 15:30 the stored start becomes D 00:00.
                    tempStart.set(Calendar.HOUR_OF_DAY, 0);
                    tempStart.set(Calendar.MINUTE, 0);
                }

                answer.setStartTime(tempStart.getTime());
            }

            answer.setHasEndTime(hasEndDateTime());
            if (hasEndDateTime()) {
                Calendar tempEnd = Calendar.getInstance();
                tempEnd.setTime(getEndDate());

                // For an allDay poll the time is set to the latest possible time at the selected day.
                if (allDay) {
                    // For the same day D an all-day end becomes D 23:59, so a one-day all-day
                    // answer spans the whole day.
                    tempEnd.set(Calendar.HOUR_OF_DAY, 23);
                    tempEnd.set(Calendar.MINUTE, 59);
                }


                answer.setEndTime(tempEnd.getTime());
            } else {
                // The end time is cleared explicitly so that an end removed with clearEnd is also
                // removed from an existing answer.
                answer.setEndTime((Date) null);
            }

            answer.setText(text);
            answer.setAllDay((byte) (allDay ? 1 : 0));
            // A limit is only stored when enabled; -1 marks no limit, e.g. a limit of 5 with the
            // switch off is stored as -1.
            answer.setAnswerLimit(isHasAnswerLimit() ? answerLimit : -1);

            return answer;
        }


        // region Class
        // region Getter

        @Bindable
        public @StringRes
        int getTitleErrorRes() {
            return titleErrorRes;
        }

        private boolean hasStartDateTime() {
            return startDateTime != null;
        }

        @NonNull
        private LocalDateTime getStartDateTime() {
            // Lazily falls back to a default, and the default is kept in the field, so after this
            // call hasStartDateTime returns true. The date and time pickers read their initial
            // selection through this method.
            if (startDateTime != null) return startDateTime;
            // The default is the next full hour: at 14:37 this gives 15:00 on the same day, or the
            // next day when now is in the 23 o'clock hour. Seconds and nanoseconds of now are
            // kept.
            return startDateTime = LocalDateTime.now().withMinute(0).plusHours(1);
        }

        private boolean hasEndDateTime() {
            return endDateTime != null;
        }

        @NonNull
        private LocalDateTime getEndDateTime() {
            if (endDateTime != null) return endDateTime;
            // Same pattern as the start but one hour later, so at 14:37 the default end is 16:00
            // and a start and end both left at defaults are one hour apart.
            return endDateTime = LocalDateTime.now().withMinute(0).plusHours(2);
        }

        private Date getStartDate() {
            // Interprets the local date-time in the device's default zone; all before/after checks
            // compare these Date values.
            return Date.from(getStartDateTime().atZone(ZoneId.systemDefault()).toInstant());
        }

        private Date getEndDate() {
            return Date.from(getEndDateTime().atZone(ZoneId.systemDefault()).toInstant());
        }

        private long getStartMillis() {
            return getStartDateTime().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }

        private long getEndMillis() {
            return getEndDateTime().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }

        @Bindable("allDay")
        public int getAllDayVisibility() {
            // Views bound to this are hidden for all-day answers, since only the date part matters
            // then.
            return allDay ? View.GONE : View.VISIBLE;
        }

        @Bindable("endAdded")
        public int getAddEndVisibility() {
            // The add-end button and the end section are shown in turn: exactly one of
            // getAddEndVisibility and getEndVisibility returns VISIBLE for a given endAdded.
            return isEndAdded() ? View.GONE : View.VISIBLE;
        }

        @Bindable("endAdded")
        public int getEndVisibility() {
            return isEndAdded() ? View.VISIBLE : View.GONE;
        }

        @Bindable({"allDay", "endAdded"})
        public int getEndTimeVisibility() {
            // The end time needs both an added end and a non-all-day answer; all-day hides it even
            // when the end was added.
            if (allDay) return View.GONE;
            return isEndAdded() ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getStartTimeText() {
            // An unset start shows as empty text instead of reading getStartDate, which would
            // otherwise create the default start.
            return hasStartDateTime() ? DateUtils.formatTime(context, getStartDate()) : "";
        }

        @Bindable
        public String getStartDateText() {
            return hasStartDateTime() ? DateUtils.formatDate(context, getStartDate()) : "";
        }

        @Bindable
        public String getEndTimeText() {
            return hasEndDateTime() ? DateUtils.formatTime(context, getEndDate()) : "";
        }

        @Bindable
        public String getEndDateText() {
            return hasEndDateTime() ? DateUtils.formatDate(context, getEndDate()) : "";
        }

        @Bindable
        public boolean isEndAdded() {
            return endAdded;
        }

        @Bindable
        public int getStartDateTextColor() {
            return startDateTextColor;
        }

        @Bindable
        public int getStartTimeTextColorValue() {
            return startTimeTextColor;
        }

        @Bindable
        public int getEndDateTextColor() {
            return endDateTextColor;
        }

        @Bindable
        public int getEndTimeTextColor() {
            return endTimeTextColor;
        }

        @Bindable
        public boolean isHasAnswerLimit() {
            return hasAnswerLimit;
        }

        @Bindable("answerLimit")
        public String getAnswerLimitText() {
            // Always shows the raw value, so a stored -1 shows as "-1".
            return String.valueOf(answerLimit);
        }

        @Bindable
        public int getAnswerLimitValue() {
            return answerLimit;
        }

        @Bindable
        public String getText() {
            return text;
        }

        @Bindable
        public boolean isAllDay() {
            return allDay;
        }

        public int getDoneTitle() {
            return R.string.done;
        }


        public int getDeleteOrCancelTitle() {
            // An existing answer offers delete, a new one offers cancel; onPrimaryAction uses the
            // same null check to choose what happens.
            return answer == null ? R.string.cancel : R.string.delete;
        }
        // endregion

        // region Setter
        public void setTitleError(@StringRes int titleErrorStringRes) {
            this.titleErrorRes = titleErrorStringRes;
                notifyPropertyChanged(BR.titleErrorStringRes);
        }

        public void setAllDay(boolean allDay) {
            // Setters compare before notifying, so bound views only refresh on a real change and
            // two-way bindings do not loop.
            if (allDay != this.allDay) {
                this.allDay = allDay;
                notifyPropertyChanged(BR.allDay);
            }
        }

        public void setHasAnswerLimit(boolean hasAnswerLimit) {
            if (this.hasAnswerLimit != hasAnswerLimit) {
                this.hasAnswerLimit = hasAnswerLimit;
                // A negative limit, as stored for an answer without a limit, is reset to 0 when
                // the switch is toggled, so the input never starts at -1.
                if (this.answerLimit < 0) {
                    setAnswerLimit(0);
                }
                notifyPropertyChanged(BR.answerLimitEnabled);
            }
        }

        public void setAnswerLimit(int answerLimit) {
            if (this.answerLimit != answerLimit) {
                this.answerLimit = answerLimit;
                notifyPropertyChanged(BR.answerLimit);
            }
        }

        /**
         * Parses text typed into the limit field; anything that is not an integer, including an
         * empty string, becomes 0, while "12" becomes 12.
         */
        public void setAnswerLimitFromText(String answerLimit) {
            try {
                setAnswerLimit(Integer.parseInt(answerLimit));
            } catch (NumberFormatException ignored) {
                setAnswerLimit(0);
            }
        }

        /**
         * Signature of TextWatcher.onTextChanged so the layout can bind it directly; null and
         * unchanged text return early so each real edit notifies once.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) return;
            if (text.equals(s.toString())) return;

            text = s.toString();
            notifyPropertyChanged(BR.title);
        }

        public void setEndDateTextColor(int endDateTextColor) {
            this.endDateTextColor = endDateTextColor;
            notifyPropertyChanged(BR.endDateTextColor);
        }

        public void setEndTimeTextColor(int endTimeTextColor) {
            this.endTimeTextColor = endTimeTextColor;
            notifyPropertyChanged(BR.endTimeTextColor);
        }

        public void setEndAdded(boolean endAdded) {
            if (isEndAdded() != endAdded) {
                this.endAdded = endAdded;
                notifyPropertyChanged(BR.endAdded);
            }
        }

        public void setStartDateTextColor(int startDateTextColor) {
            this.startDateTextColor = startDateTextColor;
            notifyPropertyChanged(BR.startDateTextColor);
        }

        public void setStartTimeTextColor(int startTimeTextColor) {
            this.startTimeTextColor = startTimeTextColor;
            notifyPropertyChanged(BR.startTimeTextColor);
        }
        // endregion

        // region Methods

        public void setStartTime(int hour, int minute) {
            startDateTime = getStartDateTime().withHour(hour).withMinute(minute);
            notifyPropertyChanged(BR.startDateString);
            notifyPropertyChanged(BR.startTimeString);

            // The colour check runs only when both ends exist and construction has finished.
            if (hasEndDateTime() && initialized) {
                applyStartColors();
            }
        }

        public void setEndTime(int hour, int minute) {
            endDateTime = getEndDateTime().withHour(hour).withMinute(minute);
            notifyPropertyChanged(BR.endDateString);
            notifyPropertyChanged(BR.endTimeString);

            if (hasStartDateTime() && initialized) {
                applyEndColors();
            }
        }

        public void setStartMillis(long millis) {
            // Takes only the calendar date of the given instant in the local zone and keeps the
            // current time of day, so picking a new day never changes the chosen time.
            LocalDate localDate = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
            startDateTime = LocalDateTime.of(localDate, getStartDateTime().toLocalTime());
            notifyPropertyChanged(BR.startDateString);
            notifyPropertyChanged(BR.startTimeString);

            if (hasEndDateTime() && initialized) {
                applyStartColors();
            }
        }

        /**
         * Marks only the start fields as errors when the start lies after the end; a valid range
         * resets all four fields, clearing an error earlier shown on the end.
         */
        private void applyStartColors() {
            if (hasEndDateTime()) {
                // Date.after is strict, so a start equal to the end counts as valid.
                if (getStartDate().after(getEndDate())) {
                    setStartTimeTextColor(errorColor);
                    setStartDateTextColor(errorColor);
                } else {
                    setStartTimeTextColor(textColor);
                    setStartDateTextColor(textColor);
                    setEndTimeTextColor(textColor);
                    setEndDateTextColor(textColor);
                }
            }
        }

        public void setEndMillis(long millis) {
            LocalDate localDate = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
            endDateTime = LocalDateTime.of(localDate, getEndDateTime().toLocalTime());
            notifyPropertyChanged(BR.endDateString);
            notifyPropertyChanged(BR.endTimeString);

            if (hasStartDateTime() && initialized) {
                applyEndColors();
            }
        }

        /**
         * Mirror of applyStartColors for edits to the end: only the end fields are marked, but a
         * valid range resets all four.
         */
        private void applyEndColors() {
            if (hasEndDateTime()) {
                if (getStartDate().after(getEndDate())) {
                    setEndTimeTextColor(errorColor);
                    setEndDateTextColor(errorColor);
                } else {
                    setStartTimeTextColor(textColor);
                    setStartDateTextColor(textColor);
                    setEndTimeTextColor(textColor);
                    setEndDateTextColor(textColor);
                }
            }
        }

        public void clearStart() {
            this.startDateTime = null;
            notifyPropertyChanged(BR.startDateString);
            notifyPropertyChanged(BR.startTimeString);
        }

        public void clearEnd() {
            this.endDateTime = null;

            // Also hides the end section, so after clearing, the add-end button is shown again.
            setEndAdded(false);
            notifyPropertyChanged(BR.endDateString);
            notifyPropertyChanged(BR.endTimeString);
        }

        public void onPrimaryAction() {
            // An existing answer goes through finishWithExistingAnswer, which closes without a
            // result; a new answer has nothing to hand back.
            if (answer != null) {
                finishWithExistingAnswer();
            } else {
                closeFragment();
            }
        }

        private boolean validateDates() {
            // Shows a hint and returns false if no start is set
            // or the start lies after the end
            if (!hasStartDateTime()) {
                // The dialog is only dismissed by its button; no state changes, so the user stays
                // on the form to fix the dates.
                DialogExtensionsKt.createDialogBuilder(context, false).setTitle(R.string.hint)
                        .setMessage(R.string.poll_edit_answer_no_start_set)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
                return false;
            }
            else if (hasEndDateTime() && getStartDate().after(getEndDate())) {
                DialogExtensionsKt.createDialogBuilder(context, false).setTitle(R.string.hint)
                        .setMessage(R.string.error_start_before_end)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
                return false;
            }

            return true;
        }

        public void onSaveClick(View v) {
            // Text answers need non-blank text; "  " fails because the text is trimmed first.
            // Focus moves to the subject field and the keyboard opens so the user can type right
            // away.
            if (answerType == AnswerType.TEXT && (text == null || text.trim().isEmpty())) {
                setTitleError(R.string.field_cannot_be_empty);
                View textView = binding.getRoot().findViewById(R.id.tv_subject);
                textView.requestFocus();
                UIExtensionsKt.showSoftKeyboard(binding.getRoot().findViewById(R.id.tv_subject), context);
                return;
            }

            // The keyboard is hidden before validation so any hint dialog is not covered by it.
            UIExtensionsKt.hideSoftInput(v, v.getContext());
            // Date checks apply only to DATE answers; text answers skip straight to building the
            // result.
            if (answerType == AnswerType.DATE && !validateDates()) {
                return;
            }

            finishWithAnswer();
        }

        public void finishWithAnswer() {
            // The host activity is cast to the dialog interface; when the fragment is not
            // attached, getActivity returns null and the call does nothing.
            FullScreenDialogInterface dialogInterface = (FullScreenDialogInterface) getActivity();
            if (dialogInterface == null) return;

            Intent intent = new Intent();
            // buildAnswer runs here first, before the original answer is read for the next extra.
            intent.putExtra("key_answer", buildAnswer());
            intent.putExtra("key_original_answer", answer);
            dialogInterface.closeWithResult(intent);
        }

        public void finishWithExistingAnswer() {
            // Only reachable with an existing answer; it is returned unchanged under the same key,
            // but through closeWithoutResult instead of closeWithResult.
            if (answer == null) return;
            FullScreenDialogInterface dialogInterface = (FullScreenDialogInterface) getActivity();
            if (dialogInterface == null) return;

            Intent intent = new Intent();
            intent.putExtra("key_answer", answer);
            dialogInterface.closeWithoutResult(intent);
        }
        // endregion
        // endregion
    }

    /**
     * Holds the listeners the layout binds to; each one reads from or writes into the ViewModel
     * passed in, and the picker listeners show Material date and time pickers in the parent
     * fragment manager.
     */
    public class ActionHandler {

        public final View.OnFocusChangeListener focusClickListener;
        public final View.OnClickListener addEndClickListener;
        public final View.OnClickListener answerLimitClickListener;
        public final View.OnClickListener saveClickListener;
        public final View.OnClickListener primaryActionClickListener;
        public final View.OnClickListener startDateClickListener, clearStartClickListener, startTimeClickListener, endDateClickListener, endTimeClickListener;

        public ActionHandler(Context context, ViewModel viewModel) {
            // Turned into 1 or 0 because MaterialTimePicker.setTimeFormat takes an int, where 1 is
            // the 24-hour clock and 0 the 12-hour clock.
            int is24HourFormat = DateFormat.is24HourFormat(context) ? 1 : 0;

            focusClickListener = (v, hasFocus) -> {
                // Fields that take focus open their picker on the first tap instead of needing a
                // second tap after gaining focus.
                if (hasFocus) v.performClick();
            };
            addEndClickListener = v -> viewModel.setEndAdded(true);
            answerLimitClickListener = v -> {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_number_input, null);
                EditText tvInput = dialogView.findViewById(R.id.tv_input);
                // A limit of 0 or less shows as empty so the "all" hint is visible; a limit of 3
                // shows as "3".
                tvInput.setText(viewModel.answerLimit <= 0 ? "" : String.valueOf(viewModel.answerLimit));
                tvInput.setHint(R.string.all);
                DialogExtensionsKt.createDialogBuilder(context, false).setView(dialogView)
                        .setMessage(R.string.poll_edit_option_settings_selection)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Empty or non-numeric input falls back to 0 and finally always stores
                            // the result, so OK always updates the limit. The limit switch itself
                            // is not changed here.
                            int limit = 0;
                            try
                            {
                                limit = Integer.parseInt(tvInput.getText().toString());
                            }
                            catch (NumberFormatException e)
                            {
                                limit = 0;
                            }
                            finally
                            {
                                viewModel.setAnswerLimit(limit);
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .show();
            };
            saveClickListener = viewModel::onSaveClick;
            primaryActionClickListener = v -> viewModel.onPrimaryAction();

            startDateClickListener = (v) -> {
                // The picker opens on the current start; reading it through getStartMillis also
                // sets the default start when none exists yet.
                MaterialDatePicker picker = MaterialDatePicker.Builder.datePicker().setTitleText(R.string.start).setSelection(viewModel.getStartMillis()).build();
                // The picker's selection is UTC midnight of the chosen day and must be converted
                // before setStartMillis reads its local date.
                picker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Long>) selection -> viewModel.setStartMillis(pickerDateToLocalMillis(selection)));
                // The tag names the picker within the parent fragment manager.
                picker.show(PollEditAnswerFragment.this.getParentFragmentManager(), "START_DATE");
            };

            clearStartClickListener = (v) -> viewModel.clearStart();

            startTimeClickListener = (v) -> {
                // Start Time
                MaterialTimePicker picker = new MaterialTimePicker.Builder().setTimeFormat(is24HourFormat)
                        .setHour(viewModel.getStartDateTime().getHour()).setMinute(viewModel.getStartDateTime().getMinute()).build();
                picker.addOnPositiveButtonClickListener(vi -> viewModel.setStartTime(picker.getHour(), picker.getMinute()));
                picker.show(PollEditAnswerFragment.this.getParentFragmentManager(), "START_TIME");
            };

            endDateClickListener = (v) -> {
                // End Date
                MaterialDatePicker picker = MaterialDatePicker.Builder.datePicker().setTitleText(R.string.calendar_end).setSelection(viewModel.getEndMillis()).setNegativeButtonText(R.string.cancel).build();
                picker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Long>) selection -> viewModel.setEndMillis(pickerDateToLocalMillis(selection)));
                picker.show(PollEditAnswerFragment.this.getParentFragmentManager(), "END_DATE");
            };

            endTimeClickListener = (v) -> {
                // End Time
                MaterialTimePicker picker = new MaterialTimePicker.Builder().setTimeFormat(is24HourFormat)
                        .setHour(viewModel.getEndDateTime().getHour()).setMinute(viewModel.getEndDateTime().getMinute()).setNegativeButtonText(R.string.cancel).build();
                picker.addOnPositiveButtonClickListener(vi -> viewModel.setEndTime(picker.getHour(), picker.getMinute()));
                picker.show(PollEditAnswerFragment.this.getParentFragmentManager(), "END_TIME");
            };
        }

        // The date picker returns UTC midnight of the chosen day; this gives local midnight of that day.
        private long pickerDateToLocalMillis(long utcMillis) {
            // Reading the instant in UTC gives back the picked day itself; reading it in a zone
            // west of UTC, such as UTC-5, would give 19:00 of the day before and so the wrong
            // date.
            LocalDate day = Instant.ofEpochMilli(utcMillis).atZone(ZoneOffset.UTC).toLocalDate();
            // Local midnight of that day in the default zone; setStartMillis and setEndMillis then
            // take the date from it and keep the time of day already set.
            return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
    }
}
