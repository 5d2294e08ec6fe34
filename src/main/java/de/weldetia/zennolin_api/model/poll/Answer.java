/*
 * Models one poll answer that can be built from a server JSON object, from a Parcel or by copying,
 * and can be written back to a Parcel. Several fields mark "not given" with -1, UNSET or null.
 * mergeMissingFromOld fills those gaps from an older copy, and isChanged compares a fresh model
 * against an old one field by field. Equality and the hash depend only on the id. Whether a user
 * picked the answer comes from the selected flag together with the list of user ids.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Model class of a single poll answer.
 */
public class Answer extends ChangeableBaseModel<Answer> {

    /**
     * UNSET stands for a missing type. The Parcel constructor falls back to it, and
     * mergeMissingFromOld replaces it with the old model's type.
     */
    @Nonnull
    @CanBeUnset
    private AnswerType type;
    private long pollId = 0;
    /**
     * isAllDay treats only 1 as true, and hasAllDay treats -1 as not reported. The two id-based
     * constructors leave this at the Java default 0, which counts as reported and not all day.
     */
    @CanBeUnset
    private byte allDay;
    /**
     * Set from whether the JSON key exists, apart from whether startTime holds a value.
     * mergeMissingFromOld does not touch this flag.
     */
    private boolean hasStartTime = false;
    @Nullable
    private APIDate startTime;
    private boolean hasEndTime = false;
    @Nullable
    private APIDate endTime;
    @Nullable
    private String text;
    /**
     * The JSON default is -1. hasAnswerLimit only counts values above 0, so both 0 and -1 mean no
     * limit, but mergeMissingFromOld fills in only -1.
     */
    @CanBeUnset
    private int answerLimit;
    @Nullable
    private APIDate created;
    @Nullable
    private APIDate modified;
    /**
     * isSelectedBy counts a user listed here as having chosen the answer.
     */
    @Nullable
    private ArrayList<Long> userIds;
    /**
     * -1 means unknown, and mergeMissingFromOld fills it in from the old model.
     */
    @CanBeUnset
    private int position = -1;
    /**
     * -1 means unknown. With that value isFull can only be true for a limit below 0, which
     * hasAnswerLimit already rules out.
     */
    private int answerCount = -1;
    private boolean selected = false;
    /**
     * How many answers of its question a user may choose: the question's answer_limit, which the
     * question hands to its answers (-1: unknown).
     */
    private int quantityToSelect = -1;

    /**
     * Android calls this to rebuild an Answer from a Parcel through the Parcel constructor.
     */
    @SuppressWarnings("squid:S2737")
    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    /**
     * Fields not passed in keep their defaults: allDay and answerLimit are 0, not the -1 "unset"
     * marker, while position and answerCount are -1.
     */
    public Answer(long id, long pollId, @Nonnull AnswerType type) {
        super(id, null);
        this.type = type;
        this.pollId = pollId;
    }

    public Answer(long id, @Nonnull AnswerType type, @Nullable String text) {
        super(id, null);
        this.type = type;
        this.text = text;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added or moved
     * must change both methods in step, or every later value is misread. If the enum cannot be
     * read, type becomes UNSET.
     */
    public Answer(Parcel source) {
        super(source);

        allDay = source.readByte();
        pollId = source.readLong();
        answerLimit = source.readInt();
        position = source.readInt();
        hasStartTime = ParcelUtils.readBoolean(source);
        hasEndTime = ParcelUtils.readBoolean(source);
        text = source.readString();
        type = ParcelUtils.readEnum(AnswerType.values(), source, AnswerType.UNSET);

        startTime = source.readParcelable(APIDate.class.getClassLoader());
        endTime = source.readParcelable(APIDate.class.getClassLoader());
        created = source.readParcelable(APIDate.class.getClassLoader());
        modified = source.readParcelable(APIDate.class.getClassLoader());

        userIds = ParcelUtils.readArrayList(Long.class.getClassLoader(), source);
        answerCount = source.readInt();
        selected = ParcelUtils.readBoolean(source);
        quantityToSelect = source.readInt();
    }

    @Keep
    public Answer(ServerJsonObject jsonObject) {
        super(jsonObject);
        type = AnswerType.findByKey(jsonObject.optString("type"));
        allDay = jsonObject.optByte("allday");

        // The key's presence is read separately, because a present key and a null startTime are
        // not the same case.
        hasStartTime = jsonObject.has("start_time");
        startTime = jsonObject.optDate("start_time");

        hasEndTime = jsonObject.has("end_time");
        endTime = jsonObject.optDate("end_time");

        text = jsonObject.optString("answer_text");
        // -1 marks a missing limit, so that mergeMissingFromOld can recognise it.
        answerLimit = jsonObject.optInt("answer_limit", -1);

        created = jsonObject.optDate("created");
        modified = jsonObject.optDate("modified");

        userIds = jsonObject.optArrayList("users", Long.class);
        position = jsonObject.optInt("position", -1);
        answerCount = jsonObject.optInt("answer_count", -1);
        selected = jsonObject.optBoolean("is_selected", false);
    }

    /**
     * Gives the copy its own userIds list, so adding or removing ids on one object does not change
     * the other. The APIDate objects and text are shared references.
     */
    private Answer(Answer copyFrom) {
        super(copyFrom);

        this.type = copyFrom.type;
        this.allDay = copyFrom.allDay;
        this.hasStartTime = copyFrom.hasStartTime;
        this.startTime = copyFrom.startTime;
        this.hasEndTime = copyFrom.hasEndTime;
        this.endTime = copyFrom.endTime;
        this.text = copyFrom.text;
        this.answerLimit = copyFrom.answerLimit;
        this.created = copyFrom.created;
        this.modified = copyFrom.modified;

        this.userIds = copyFrom.userIds != null ? new ArrayList<>(copyFrom.userIds) : null;
        this.pollId = copyFrom.pollId;
        this.position = copyFrom.position;
        this.answerCount = copyFrom.answerCount;
        this.selected = copyFrom.selected;
        this.quantityToSelect = copyFrom.quantityToSelect;
    }

    /**
     * Two answers with the same id are equal even if their text, times or counts differ. Use
     * isChanged to find content differences.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Answer)) return false;
        return ((Answer) obj).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        // The hash is 1043 plus the id cut to int: id 7 gives 1050. This stays consistent with
        // equals, since equal ids give equal hashes.
        int hash = 1043;
        hash += getId().intValue();
        return hash;
    }

    /**
     * The write order must mirror the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(allDay);
        dest.writeLong(pollId);
        dest.writeInt(answerLimit);
        dest.writeInt(position);

        ParcelUtils.writeBoolean(hasStartTime, dest);
        ParcelUtils.writeBoolean(hasEndTime, dest);

        dest.writeString(text);

        ParcelUtils.writeEnum(type, dest);

        dest.writeParcelable(startTime, flags);
        dest.writeParcelable(endTime, flags);
        dest.writeParcelable(created, flags);
        dest.writeParcelable(modified, flags);

        ParcelUtils.writeArrayList(userIds, dest);

        dest.writeInt(answerCount);
        ParcelUtils.writeBoolean(selected, dest);
        dest.writeInt(quantityToSelect);
    }

    @Nullable
    public Date getCreated() {
        return created;
    }

    @CanBeUnset
    public int getAnswerLimit() {
        return answerLimit;
    }

    @CanBeUnset
    public byte getAllDay() {
        return allDay;
    }

    public boolean isSelected() {
        return selected;
    }

    @Nullable
    public Date getEndTime() {
        return endTime;
    }

    @Nullable
    public ArrayList<Long> getUserIds() {
        return userIds;
    }

    @Nullable
    public Date getModified() {
        return modified;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public Date getStartTime() {
        return startTime;
    }

    @Nonnull
    public AnswerType getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public long getPollId() {
        return pollId;
    }

    /**
     * If selected is true, every user counts as selected. Otherwise only listed users count: with
     * userIds [3, 5] and selected false, 5 returns true and 4 returns false. With no list, only
     * the flag counts.
     */
    public boolean isSelectedBy(long userId) {
        if (userIds == null) return selected;
        else return selected || userIds.contains(userId);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(@Nonnull AnswerType type) {
        this.type = type;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getQuantityToSelect() {
        return quantityToSelect;
    }

    public void setQuantityToSelect(int quantityToSelect) {
        this.quantityToSelect = quantityToSelect;
    }

    /**
     * Only 1 counts, so both 0 and the unset marker -1 return false.
     */
    public boolean isAllDay() {
        return allDay == 1;
    }

    /** Whether the server said if the answer lasts all day (-1: it didn't). */
    public boolean hasAllDay() {
        return allDay != -1;
    }

    public boolean hasStartTime() {
        return hasStartTime;
    }

    public boolean hasEndTime() {
        return hasEndTime;
    }

    /**
     * Limits of 0 or below, including the -1 marker, count as no limit.
     */
    public boolean hasAnswerLimit() {
        return answerLimit > 0;
    }

    /**
     * With limit 3, a count of 3 or more makes the answer full, while a count of 2 does not.
     * Without a positive limit the answer is never full.
     */
    public boolean isFull() {
        return hasAnswerLimit() && answerCount >= answerLimit;
    }

    public void setHasStartTime(boolean hasStartTime) {
        this.hasStartTime = hasStartTime;
    }

    public void setHasEndTime(boolean hasEndTime) {
        this.hasEndTime = hasEndTime;
    }

    public void setPollId(long pollId) {
        this.pollId = pollId;
    }

    public void setAllDay(@CanBeUnset byte allDay) {
        this.allDay = allDay;
    }

    /**
     * Wraps the Date through APIDate.fromDate. It does not set hasStartTime, which must be changed
     * separately.
     */
    public void setStartTime(@Nullable Date startTime) {
        this.startTime = APIDate.fromDate(startTime);
    }

    public void setEndTime(@Nullable Date endTime) {
        this.endTime = APIDate.fromDate(endTime);
    }

    public void setText(@Nullable String text) {
        this.text = text;
    }

    public void setAnswerLimit(@CanBeUnset int answerLimit) {
        this.answerLimit = answerLimit;
    }

    public void setCreated(@Nullable Date created) {
        this.created = APIDate.fromDate(created);
    }

    public void setCreated(@Nullable APIDate created) {
        this.created = created;
    }

    public void setModified(@Nullable Date modified) {
        this.modified = APIDate.fromDate(modified);
    }

    public void setModified(@Nullable APIDate modified) {
        this.modified = modified;
    }

    public void setUserIds(@Nullable ArrayList<Long> userIds) {
        this.userIds = userIds;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartTime(@Nullable APIDate startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(@Nullable APIDate endTime) {
        this.endTime = endTime;
    }

    @Override
    public Answer copy() {
        return new Answer(this);
    }

    /**
     * Compares type, allDay, answerLimit, text, the four dates, userIds, answerCount, selected and
     * position. pollId, the hasStartTime/hasEndTime flags and quantityToSelect are not compared.
     * Dates are compared with compareTo, so two objects for the same instant count as unchanged.
     * userIds are compared only by size and null-ness, so [1, 2] against [3, 4] is not a change.
     */
    @Override
    public boolean isChanged(Answer oldModel) {
        if (type != oldModel.type) return true;
        if (getAllDay() != oldModel.getAllDay()) return true;
        if (getAnswerLimit() != oldModel.getAnswerLimit()) return true;
        if (getText() != null && oldModel.getText() != null && !getText().equals(oldModel.getText()))
            return true;
        if (getText() == null && oldModel.getText() != null) return true;
        if (getText() != null && oldModel.getText() == null) return true;
        if (getCreated() != null && oldModel.getCreated() != null && getCreated().compareTo(oldModel.getCreated()) != 0)
            return true;
        if (getCreated() == null && oldModel.getCreated() != null) return true;
        if (getCreated() != null && oldModel.getCreated() == null) return true;
        if (getStartTime() != null && oldModel.getStartTime() != null && getStartTime().compareTo(oldModel.getStartTime()) != 0)
            return true;
        if (getStartTime() == null && oldModel.getStartTime() != null) return true;
        if (getStartTime() != null && oldModel.getStartTime() == null) return true;
        if (getEndTime() != null && oldModel.getEndTime() != null && getEndTime().compareTo(oldModel.getEndTime()) != 0)
            return true;
        if (getEndTime() == null && oldModel.getEndTime() != null) return true;
        if (getEndTime() != null && oldModel.getEndTime() == null) return true;
        if (getModified() != null && oldModel.getModified() != null && getModified().compareTo(oldModel.getModified()) != 0)
            return true;
        if (getModified() == null && oldModel.getModified() != null) return true;
        if (getModified() != null && oldModel.getModified() == null) return true;
        if (getUserIds() != null && oldModel.getUserIds() != null && getUserIds().size() != oldModel.getUserIds().size())
            return true;
        if (getUserIds() == null && oldModel.getUserIds() != null) return true;
        if (getUserIds() != null && oldModel.getUserIds() == null) return true;
        if (answerCount != oldModel.answerCount) return true;
        if (selected != oldModel.selected) return true;

        return position != oldModel.position;
    }

    /**
     * Fills only fields still holding their "missing" marker: UNSET, -1 or null. For example, a
     * new allDay of -1 takes the old value of 1, while a new 0 is kept. selected, pollId, the has*
     * flags and quantityToSelect are never taken from the old model. A null userIds takes the old
     * list by reference.
     */
    @Override
    public void mergeMissingFromOld(Answer oldModel) {
        if (type == AnswerType.UNSET) type = oldModel.type;
        if (allDay == -1) allDay = oldModel.allDay;
        if (startTime == null) startTime = oldModel.startTime;
        if (endTime == null) endTime = oldModel.endTime;
        if (text == null) text = oldModel.text;
        if (answerLimit == -1) answerLimit = oldModel.answerLimit;
        if (created == null) created = oldModel.created;
        if (modified == null) modified = oldModel.modified;
        if (userIds == null) userIds = oldModel.userIds;
        if (position == -1) position = oldModel.position;
        if (answerCount == -1) answerCount = oldModel.answerCount;
    }
}
