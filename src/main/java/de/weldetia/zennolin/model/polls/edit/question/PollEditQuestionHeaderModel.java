/*
 * Represents the header row showing a question's name, with an observable ViewModel that a
 * data-binding layout edits. The ViewModel holds the entered question text and an optional error
 * string resource. Setting non-blank text clears that error. isChanged compares only the entered
 * text of two header rows. The ViewModel is parceled after the base state, but the Question itself
 * is not. A copy starts a fresh ViewModel from the question's name.
 */
package de.weldetia.zennolin.model.polls.edit.question;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin_api.model.poll.Question;

/**
 * The header item to display the name of a poll's question in the edit poll fragment
 */
public class PollEditQuestionHeaderModel extends PollEditQuestionBaseModel {

    private ViewModel viewModel;

    @Nullable
    private Question question;

    public PollEditQuestionHeaderModel(@Nullable Question question) {
        // Long.MIN_VALUE is the lowest long, one below the add-option row's id.
        super(Long.MIN_VALUE);
        this.question = question;
        // A null question starts the editor with an empty string.
        this.viewModel = new ViewModel(question != null ? question.getName() : "");
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.HEADER;
    }

    @Override
    public PollEditQuestionBaseModel copy() {
        // The copy's view model starts again from the question's name, not from text entered
        // since, and the error resource goes back to 0.
        return new PollEditQuestionHeaderModel(this.question);
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean isChanged(PollEditBaseModel canary) {
        // Any non-header row counts as unchanged.
        if (!PollEditQuestionHeaderModel.class.isAssignableFrom(canary.getClass()))
            return false;

        // Any difference in the entered text counts; "Lunch?" against "Lunch" gives a non-zero
        // comparison, so the row is changed.
        return ViewModel.extractQuestionText(this.viewModel)
                .compareTo(ViewModel.extractQuestionText(((PollEditQuestionHeaderModel) canary).viewModel)) != 0;
    }

    @Override
    public boolean isReorderable() {
        return false;
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel canary) {

    }

    /**
     * The viewModel for this header view
     */
    public static class ViewModel extends BaseObservable implements Parcelable {

        /**
         * The entered question to be uploaded
         */
        private String questionText;

        /**
         * The resource of an optional error message if something is wrong with {@link #questionText}
         */
        @StringRes
        private int questionTextRes = 0;

        public static final Creator<ViewModel> CREATOR = new Creator<ViewModel>() {
            @Override
            public ViewModel createFromParcel(Parcel in) {
                return new ViewModel(in);
            }

            @Override
            public ViewModel[] newArray(int size) {
                return new ViewModel[size];
            }
        };

        /**
         * Reads the text, then the error resource, matching writeToParcel.
         */
        protected ViewModel(Parcel in) {
            this.questionText = in.readString();
            this.questionTextRes = in.readInt();
        }

        /**
         * Static accessor so the outer class can read the text without a bindable getter.
         */
        static String extractQuestionText(ViewModel viewModel) {
            return viewModel.questionText;
        }

        public void setQuestionTextRes(@StringRes int questionTextRes) {
            this.questionTextRes = questionTextRes;
            // Lets bound views refresh the error display.
            this.notifyPropertyChanged(BR.questionTextRes);
        }

        /**
         * @return The entered question to be uploaded
         */
        @Bindable
        public String getQuestionText() {
            return questionText;
        }

        /**
         * @return The optional error message if {@link #getQuestionText()} is invalid
         */
        @StringRes
        @Bindable
        public int getQuestionTextRes() {
            return questionTextRes;
        }

        public void setQuestionText(String questionText) {
            this.questionText = questionText;
            this.notifyPropertyChanged(BR.questionText);
            // Only non-blank text clears the error; typing "   " keeps an error set earlier. A
            // null argument would throw here.
            if (!questionText.isBlank())
                setQuestionTextRes(0);
        }

        /**
         * Initializes this {@link ViewModel} with the current question name
         */
        public ViewModel(String questionName) {
            // The error resource keeps its default of 0, meaning no error.
            this.questionText = questionName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.questionText);
            dest.writeInt(this.questionTextRes);
        }
    }

    private PollEditQuestionHeaderModel(Parcel in) {
        super(in);
        // The question field is not parceled, so a restored header keeps only its view model.
        this.viewModel = in.readParcelable(ViewModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the view model after the base state, the order the Parcel constructor reads.
        dest.writeParcelable(this.viewModel, flags);
    }

    public static final Creator<PollEditQuestionHeaderModel> CREATOR = new Creator<PollEditQuestionHeaderModel>() {
        @Override
        public PollEditQuestionHeaderModel createFromParcel(Parcel source) {
            return new PollEditQuestionHeaderModel(source);
        }

        @Override
        public PollEditQuestionHeaderModel[] newArray(int size) {
            return new PollEditQuestionHeaderModel[size];
        }
    };
}
