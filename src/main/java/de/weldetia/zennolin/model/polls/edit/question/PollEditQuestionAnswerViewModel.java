/*
 * Wraps one poll Answer as a row of the edit list and lets the row's view forward clicks to an
 * AnswerClickListener. getDisplayText turns the answer into a label: date answers become a
 * formatted time range and text answers their text, with the "unknown" string as fallback. Rows
 * are ordered by the answer's position, and isChanged hands change detection to Answer.isChanged
 * against another answer row. The answer goes through a Parcel after the base state, but the
 * listener does not.
 */
package de.weldetia.zennolin.model.polls.edit.question;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.poll.Answer;

/**
 * An item for displaying an answer in a recyclerView
 */
public class PollEditQuestionAnswerViewModel extends PollEditQuestionBaseModel {
    @Nullable
    private Answer answer;
    private AnswerClickListener answerClickListener;

    public PollEditQuestionAnswerViewModel(@NonNull Answer answer, AnswerClickListener answerClickListener) {
        // The row's id is the answer's id, so rows for the same answer match across copies.
        this(answer.getId());
        this.answer = answer;
        this.answerClickListener = answerClickListener;
    }

    /**
     * A field rather than a method so a layout can bind it directly as the view's click handler.
     */
    public View.OnClickListener clickListener = view -> this.handleClick(view);

    private PollEditQuestionAnswerViewModel(long idFallback) {
        super(idFallback);
    }

    private void handleClick(View view) {
        // A row rebuilt from a Parcel has no listener, so clicks on it are ignored.
        if (answerClickListener != null)
            answerClickListener.onAnswerClick(this.answer);
    }


    @Nullable
    public Answer getAnswer() {
        return answer;
    }

    public String getDisplayText(Context context) {
        // The switch reads answer.getType() directly, so it needs a non-null answer; any type
        // other than DATE or TEXT shows the unknown string.
        switch (answer.getType()) {
            case DATE:
                return formatDate(context);
            case TEXT:
                return getAnswerText(context);
            default:
                return context.getString(R.string.unknown);
        }
    }

    private String getAnswerText(Context context) {
        return answer != null ? answer.getText() : context.getString(R.string.unknown);
    }

    private String formatDate(Context context) {
        if (answer == null || answer.getStartTime() == null)
            return context.getString(R.string.unknown);
        // A missing start time gives the unknown string; the end time is passed as it is, with the
        // inverse of the all-day flag.
        return DateUtils.formatTimeRange(context, answer.getStartTime(), answer.getEndTime(), !answer.isAllDay());
    }

    @Override
    public boolean isChanged(PollEditBaseModel canary) {
        // Comparing against a row of another class reports no change rather than throwing.
        if (!PollEditQuestionAnswerViewModel.class.isAssignableFrom(canary.getClass()))
            return false;

        PollEditQuestionAnswerViewModel second = (PollEditQuestionAnswerViewModel) canary;
        // What counts as changed is decided by Answer.isChanged between this answer and the other
        // row's answer.
        return answer.isChanged(second.answer);
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel canary) {

    }

    /**
     * Only answer rows are ordered by the answer's position; any other pairing goes to the base
     * ordering.
     */
    @Override
    public int compareTo(PollEditBaseModel o) {
        if (!(o instanceof PollEditQuestionBaseModel)) {
            return super.compareTo(o);
        }


        PollEditQuestionBaseModel other = (PollEditQuestionBaseModel) o;

        if (other.getIdentifier() == Identifier.ANSWER && other instanceof PollEditQuestionAnswerViewModel) {
            // For example, positions 2 and 5 give a negative result, so the row at position 2
            // sorts first; equal positions fall through to the base comparison.
            int primaryCompareResult = Integer.compare(this.getAnswer().getPosition(), ((PollEditQuestionAnswerViewModel) other).getAnswer().getPosition());
            if (primaryCompareResult == 0) {
                return super.compareTo(other);
            } else {
                return primaryCompareResult;
            }
        }
        return super.compareTo(o);
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.ANSWER;
    }

    @Override
    public PollEditQuestionBaseModel copy() {
        return new PollEditQuestionAnswerViewModel(this.answer, this.answerClickListener);
    }

    private PollEditQuestionAnswerViewModel(Parcel in) {
        super(in);
        // Must read in the same order writeToParcel writes: base state first, then the answer.
        this.answer = in.readParcelable(Answer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.answer, flags);
    }

    public static final Creator<PollEditQuestionAnswerViewModel> CREATOR = new Creator<PollEditQuestionAnswerViewModel>() {
        @Override
        public PollEditQuestionAnswerViewModel createFromParcel(Parcel source) {
            return new PollEditQuestionAnswerViewModel(source);
        }

        @Override
        public PollEditQuestionAnswerViewModel[] newArray(int size) {
            return new PollEditQuestionAnswerViewModel[size];
        }
    };

    public interface AnswerClickListener {
        void onAnswerClick(Answer answer);
    }
}
