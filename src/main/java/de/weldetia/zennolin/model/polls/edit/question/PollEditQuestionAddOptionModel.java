/*
 * Models the fixed "add an option" row in a question's edit list. A tap reaches the row through
 * onAddClicked, which forwards it to the AddOptionListener given at construction. The row is
 * clickable but not removable, isChanged returns false, and nothing is merged from an older state.
 * A copy shares the same listener, while an instance rebuilt from a Parcel has none, and
 * onAddClicked then does nothing.
 */
package de.weldetia.zennolin.model.polls.edit.question;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

/**
 * An item to display an "add an option" view in a recyclerView
 */
public class PollEditQuestionAddOptionModel extends PollEditQuestionBaseModel {

    private AddOptionListener addOptionListener;

    public PollEditQuestionAddOptionModel(AddOptionListener addOptionListener) {
        // The id passed to the base is one above Long.MIN_VALUE, the header row's id, so every
        // add-option row gets this same id whatever its listener.
        this(-9223372036854775807L);
        this.addOptionListener = addOptionListener;
    }

    private PollEditQuestionAddOptionModel(long idFallback) {
        super(idFallback);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.ADD_ANSWER;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public PollEditQuestionBaseModel copy() {
        // The copy gets the same listener instance, so taps on either copy reach the same
        // callback.
        return new PollEditQuestionAddOptionModel(this.addOptionListener);
    }

    @Override
    public boolean isChanged(PollEditBaseModel canary) {
        return false;
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel canary) {

    }

    public void onAddClicked() {
        // The null check covers rows restored from a Parcel, where no listener is set.
        if (addOptionListener != null) addOptionListener.onAddOption();
    }


    /**
     * Only the base state is read back; the listener cannot be parceled and stays null.
     */
    private PollEditQuestionAddOptionModel(Parcel in) {
        super(in);
    }

    public static final Creator<PollEditQuestionAddOptionModel> CREATOR = new Creator<PollEditQuestionAddOptionModel>() {
        @Override
        public PollEditQuestionAddOptionModel createFromParcel(Parcel source) {
            return new PollEditQuestionAddOptionModel(source);
        }

        @Override
        public PollEditQuestionAddOptionModel[] newArray(int size) {
            return new PollEditQuestionAddOptionModel[size];
        }
    };

    public interface AddOptionListener {
        void onAddOption();
    }
}
