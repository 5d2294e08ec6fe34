/*
 * Models the settings row of a question's edit list, which holds an answer limit in an observable
 * ViewModel. The view edits the ViewModel through a switch, setShowUnlimited, and a text field,
 * setLimit. The switch toggles limitEnabled, and the text is parsed into answerLimit, with 0 for
 * unparsable input. Each change notifies data binding and clears the limit's error resource.
 * isChanged compares only the numeric limit of two settings rows. copy builds a new row with its
 * own ViewModel, so edits to a copy do not reach the original.
 */
package de.weldetia.zennolin.model.polls.edit.question;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

/**
 * An item to display an "edit poll settings" view in a recyclerView
 */
public class PollEditQuestionSettingsModel extends PollEditQuestionBaseModel {

    private final ViewModel viewModel;

    public PollEditQuestionSettingsModel(int answerLimit) {
        // Long.MAX_VALUE as id, the opposite end from the header's Long.MIN_VALUE.
        super(Long.MAX_VALUE);
        this.viewModel = new ViewModel(answerLimit);
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.SETTINGS;
    }

    @NonNull
    @Override
    public PollEditQuestionSettingsModel copy() {
        // Goes through the copy constructor, which deep-copies the view model.
        return new PollEditQuestionSettingsModel(this);
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean isChanged(PollEditBaseModel canary) {
        // Any non-settings row counts as unchanged.
        if (!PollEditQuestionSettingsModel.class.isAssignableFrom(canary.getClass())) {
            return false;
        }

        PollEditQuestionSettingsModel second = (PollEditQuestionSettingsModel) canary;
        // Only the number is compared: limit 3 with the switch on and limit 3 with it off count as
        // unchanged.
        return ViewModel.extractAnswerLimit(this.viewModel) != ViewModel.extractAnswerLimit(second.viewModel);
    }

    @Override
    public boolean isReorderable() {
        return false;
    }

    @Override
    public void mergeMissingFromOld(@NonNull PollEditBaseModel canary) {

    }

    public static class ViewModel extends BaseObservable implements Parcelable {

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
        private boolean limitEnabled = false;
        /**
         * Holds the last parsed value even while the limit is switched off.
         */
        private int answerLimit;
        @StringRes
        private int answerLimitErrorRes = 0;

        /**
         * Only answerLimit and limitEnabled are read here; the error resource keeps its field
         * default.
         */
        protected ViewModel(Parcel in) {
            this.answerLimit = in.readInt();
            this.limitEnabled = in.readByte() != 0;
        }

        public ViewModel(int selection) {
            this.answerLimit = selection;
            // The switch starts from the limit's sign: 0 starts it off, 4 starts it on.
            limitEnabled = (selection > 0);
        }

        /**
         * Accessor for the answer limit of the given view model
         *
         * @return {@link ViewModel#answerLimit}
         */
        static int extractAnswerLimit(ViewModel viewModel) {
            return viewModel.answerLimit;
        }

        @Bindable
        @StringRes
        public int getAnswerLimitErrorRes() {
            return answerLimitErrorRes;
        }

        @Bindable
        public boolean isLimitEnabled() {
            return limitEnabled;
        }

        public void setAnswerLimit(String selectionString) {
            try {
                // Parsing fails on "", "12a" or anything above Integer.MAX_VALUE, and each of
                // these stores 0.
                this.answerLimit = Integer.parseInt(selectionString);
            } catch (NumberFormatException ex) {
                this.answerLimit = 0;
            }
            // Both getAnswerLimit and getAnswerLimitText are bound to "answerLimit", so this one
            // notification refreshes both.
            notifyPropertyChanged(BR.answerLimit);
            // Any new entry clears a shown error until validation sets one again.
            setAnswerLimitErrorRes(0);
        }

        public void setAnswerLimitErrorRes(@StringRes int answerLimitErrorRes) {
            this.answerLimitErrorRes = answerLimitErrorRes;
            notifyPropertyChanged(BR.answerLimitErrorRes);
        }

        public void setLimitEnabled(boolean enabled) {
            // The guard skips notifications, and leaves the error alone, when the switch is set to
            // its current state.
            if (this.limitEnabled != enabled) {
                this.limitEnabled = enabled;
                notifyPropertyChanged(BR.limitEnabled);
                setAnswerLimitErrorRes(0);
            }
        }

        public ViewModel copy() {
            return new ViewModel(this);
        }

        @Bindable
        public int getAnswerLimit() {
            return answerLimit;
        }

        @Bindable(value = "answerLimit")
        public String getAnswerLimitText() {
            // For example, a limit of 0 shows as "0".
            return String.valueOf(answerLimit);
        }

        /** The limit's switch: on while the answers are limited ({@link #isLimitEnabled()}). */
        public boolean getShowUnlimited() {
            return isLimitEnabled();
        }

        public void setShowUnlimited(boolean enabled) {
            setLimitEnabled(enabled);
        }

        /** Whether the limit's field is hidden: while the answers are not limited. */
        public boolean getHideLimit() {
            return !isLimitEnabled();
        }

        /** The limit as its field shows it ({@link #getAnswerLimitText()}). */
        public String getLimit() {
            return getAnswerLimitText();
        }

        public void setLimit(String limit) {
            setAnswerLimit(limit);
        }

        /** The limit's field takes as many digits as an int has, which {@link #setAnswerLimit} parses. */
        public int getMaxLength() {
            // "2147483647" has 10 characters, so the length is 10.
            return String.valueOf(Integer.MAX_VALUE).length();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only answerLimit and limitEnabled are written, and they must stay in step with the
            // Parcel constructor.
            dest.writeInt(this.answerLimit);
            dest.writeByte((byte) (this.limitEnabled ? 1 : 0));
        }

        /**
         * This copies all three fields, unlike the parcel round trip, which carries only
         * answerLimit and limitEnabled.
         */
        public ViewModel(ViewModel toCopy) {
            this.answerLimit = toCopy.answerLimit;
            this.limitEnabled = toCopy.limitEnabled;
            this.answerLimitErrorRes = toCopy.answerLimitErrorRes;
        }
    }

    private PollEditQuestionSettingsModel(Parcel in) {
        super(in);
        // Reads the view model after the base state, in the order writeToParcel writes them.
        this.viewModel = in.readParcelable(ViewModel.class.getClassLoader());
    }

    public static final Creator<PollEditQuestionSettingsModel> CREATOR = new Creator<PollEditQuestionSettingsModel>() {
        @Override
        public PollEditQuestionSettingsModel createFromParcel(Parcel source) {
            return new PollEditQuestionSettingsModel(source);
        }

        @Override
        public PollEditQuestionSettingsModel[] newArray(int size) {
            return new PollEditQuestionSettingsModel[size];
        }
    };

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.viewModel, flags);
    }

    public PollEditQuestionSettingsModel(PollEditQuestionSettingsModel toCopy) {
        // The copy takes the fixed id Long.MAX_VALUE rather than reading one from toCopy.
        super(Long.MAX_VALUE);
        // A deep copy, so later edits to the copy leave toCopy's view model unchanged.
        this.viewModel = toCopy.viewModel.copy();
    }

    @Override
    public boolean isClickable() {
        return true;
    }

}
