/*
 * Holds one poll question, with its name, type, answer limit, created and modified dates and
 * answers, built from a server JSON object, from another question or from a Parcel. When built
 * from JSON, each parsed answer is handed to linkAnswerToQuestion, which stamps it with this
 * question's id and answer limit. mergeMissingFromOld fills unset fields from an older instance
 * and isChanged compares against one, with null and -1 marking unset values. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package de.weldetia.zennolin_api.model.poll;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Question extends ChangeableBaseModel<Question> {

    @Nullable
    private String name;
    @Nullable
    private String type;
    @CanBeUnset
    private int answerLimit;
    @Nullable
    private APIDate created;
    @Nullable
    private APIDate modified;
    @Nullable
    private ArrayList<Answer> answers;


    public Question() {
    }

    @Keep
    public Question(@Nonnull ServerJsonObject json) {
        super(json);

        this.name = json.optString("name");
        this.type = json.optString("type");
        // This must come before the answers are read, because linkAnswerToQuestion reads
        // answerLimit and getId() for each answer.
        this.answerLimit = json.optInt("answer_limit", -1);

        this.created = json.optAPIDate("created");
        this.modified = json.optAPIDate("modified");

        // linkAnswerToQuestion is the per-answer callback, so each parsed Answer gets this
        // question's id as its poll id and answerLimit as its quantity to select.
        this.answers = json.optArrayListWithCallback("answers", Answer.class, this::linkAnswerToQuestion);
    }

    public Question(@Nonnull Question old) {
        super(old);
        this.name = old.name;
        this.type = old.type;
        this.answerLimit = old.answerLimit;
        this.created = old.created;
        this.modified = old.modified;

        // The copy gets its own list, but it holds the same Answer objects, so editing an answer
        // through either question affects both.
        this.answers = (old.answers != null) ? new ArrayList<>(old.answers) : null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality rests only on the id, so two questions with the same id but different text or
        // answers are equal.
        return (obj instanceof Question) && ((Question) obj).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        // Derived from the id alone, which matches equals; for example, id 9 gives 1991 + 9 =
        // 2000.
        return 1991 + getId().intValue();
    }

    private void linkAnswerToQuestion(ServerJsonObject json, Answer answer) {
        answer.setPollId(getId());
        answer.setQuantityToSelect(answerLimit);
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }

    public int getAnswerLimit() {
        return this.answerLimit;
    }

    public void setAnswerLimit(int answerLimit) {
        this.answerLimit = answerLimit;
    }

    @Nullable
    public ArrayList<Answer> getAnswers() {
        return this.answers;
    }

    public void setAnswers(@Nullable ArrayList<Answer> answers) {
        this.answers = answers;
    }

    /**
     * Creates the list on first use, so a question whose answers were never set or were null can
     * still take answers.
     */
    public synchronized void addAnswer(@Nonnull Answer answer) {
        if (this.answers == null) {
            this.answers = new ArrayList<>();
        }
        this.answers.add(answer);
    }

    /**
     * An ArrayList argument is kept as is rather than copied, so later changes to it show up here.
     * Other lists are copied, and null becomes an empty list, unlike setAnswers, which stores
     * null.
     */
    @Deprecated
    public void setAnswersFromList(@Nullable List<Answer> answers) {
        if (answers instanceof ArrayList) {
            this.answers = (ArrayList<Answer>) answers;
        } else if (answers != null) {
            this.answers = new ArrayList<>(answers);
        } else {
            this.answers = new ArrayList<>(0);
        }
    }

    @Nullable
    public Date getCreated() {
        return this.created;
    }

    public void setCreated(@Nullable APIDate created) {
        this.created = created;
    }

    /**
     * Converts through APIDate.fromDate so the stored field stays an APIDate.
     */
    public void setCreatedDate(@Nullable Date created) {
        this.created = APIDate.fromDate(created);
    }

    @Nullable
    public Date getModified() {
        return this.modified;
    }

    public void setModified(@Nullable APIDate modified) {
        this.modified = modified;
    }

    public void setModifiedDate(@Nullable Date modified) {
        this.modified = APIDate.fromDate(modified);
    }

    /**
     * Each field left unset in this instance is taken from old: null for the objects, -1 for
     * answerLimit. For example, a question parsed without "answer_limit" holds -1 and takes old's
     * limit. The answers list is shared with old rather than copied.
     */
    @Override
    public void mergeMissingFromOld(@Nonnull Question old) {
        if (this.name == null) {
            this.name = old.name;
        }
        if (this.type == null) {
            this.type = old.type;
        }
        if (this.answerLimit == -1) {
            this.answerLimit = old.answerLimit;
        }
        if (this.created == null) {
            this.created = old.created;
        }
        if (this.modified == null) {
            this.modified = old.modified;
        }
        if (this.answers == null) {
            this.answers = old.answers;
        }
    }

    @Override
    public boolean isChanged(Question old) {
        // A null field in this instance counts as unknown, not as a change, so only set fields are
        // compared.
        if (this.name != null && !Objects.equals(this.name, old.name))
            return true;
        if (this.type != null && !Objects.equals(this.type, old.type))
            return true;
        // answerLimit is compared even when it is -1, so an instance parsed without a limit
        // reports a change against an old one that has a limit.
        if (this.answerLimit != old.answerLimit)
            return true;
        if (this.created != null && !Objects.equals(this.created, old.created))
            return true;
        if (this.modified != null && !Objects.equals(this.modified, old.modified))
            return true;
        if (this.answers != null) {
            // Answers are matched by id, then compared field by field, so an edited answer text
            // counts as a change.
            if (old.answers == null || this.answers.size() != old.answers.size())
                return true;
            for (Answer answer : old.answers) {
                // indexOf relies on Answer.equals to find the counterpart in this list. Any old
                // answer with no counterpart reports a change.
                int index = this.answers.indexOf(answer);
                if (index == -1 || this.answers.get(index).isChanged(answer))
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns true as soon as one answer's isSelectedBy accepts the given id, and false when the
     * list is null or empty.
     */
    public boolean hasAnswerWithId(long answerId) {
        if (this.answers != null && !this.answers.isEmpty()) {
            for (Answer answer : this.answers) {
                if (answer.isSelectedBy(answerId))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its fields first, so the Parcel constructor must call super(in) first
        // to read them back in step.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeInt(this.answerLimit);
        dest.writeParcelable(this.created, flags);
        dest.writeParcelable(this.modified, flags);
        ParcelUtils.writeArrayList(this.answers, dest);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any reordering on either
     * side shifts every later value.
     */
    public Question(Parcel in) {
        super(in);
        this.name = in.readString();
        this.type = in.readString();
        this.answerLimit = in.readInt();
        this.created = in.readParcelable(APIDate.class.getClassLoader());
        this.modified = in.readParcelable(APIDate.class.getClassLoader());
        this.answers = ParcelUtils.readArrayList(Answer.class.getClassLoader(), in);
    }

    @Override
    public Question copy() {
        return new Question(this);
    }

    /**
     * Lets Android rebuild a Question from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
