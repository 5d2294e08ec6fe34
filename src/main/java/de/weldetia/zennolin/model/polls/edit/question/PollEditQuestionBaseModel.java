package de.weldetia.zennolin.model.polls.edit.question;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

/**
 * A row of the question editor (PollEditQuestionAdapter): the question's name, an answer, the
 * "add an option" row or the settings; its identifier picks the row's view.
 */
public abstract class PollEditQuestionBaseModel extends PollEditBaseModel {

    public enum Identifier {HEADER, ANSWER, ADD_ANSWER, SETTINGS}

    protected PollEditQuestionBaseModel(long id) {
        super(id);
    }

    protected PollEditQuestionBaseModel(Parcel in) {
        super(in);
    }

    @NonNull
    public abstract Identifier getIdentifier();

    public abstract PollEditQuestionBaseModel copy();

    public boolean isClickable() {
        return false;
    }

    public boolean isRemovable() {
        return false;
    }

    public boolean isReorderable() {
        return false;
    }
}
