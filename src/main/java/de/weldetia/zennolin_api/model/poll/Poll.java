package de.weldetia.zennolin_api.model.poll;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.common.primitives.Longs;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.enums.PollStatus;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A poll.
 */
public class Poll extends ChangeableBaseModel<Poll> implements Comparable<Poll> {
    /**
     * Android uses this creator to rebuild polls from a Parcel through the Poll(Parcel)
     * constructor.
     */
    public static final Parcelable.Creator<Poll> CREATOR = new Parcelable.Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel source) {return new Poll(source);}

        @Override
        public Poll[] newArray(int size) {return new Poll[size];}
    };
    private static int apiVersion = 2;
    @CanBeUnset
    private long creatorId;
    @CanBeUnset
    private long companyId;
    @Nullable
    private String name;
    @Nullable
    private String description;
    @Nullable
    private String location;
    @Nullable
    private APIDate startTime;
    @Nullable
    private APIDate endTime;
    @Nullable
    private APIDate createdAt;
    @Nullable
    private APIDate publishedAt;
    @Nullable
    private APIDate modifiedAt;
    @CanBeUnset
    private byte watched;
    @CanBeUnset
    private byte archived;
    @CanBeUnset
    private byte active;
    @CanBeUnset
    private byte yours;
    @CanBeUnset
    private int invitedUsersCount;
    @CanBeUnset
    private int participantsCount;
    @Nullable
    private List<Question> questions;
    @Nullable
    private List<Long> invitedUsers;
    @Nullable
    private List<Long> participants;
    @Nullable
    private User creator;
    @Nullable
    private PollPrivacyType privacyType;
    @CanBeUnset
    private PollInviteType inviteType = PollInviteType.UNSET;
    @Nullable
    private APIDate participatedAt;
    @CanBeUnset
    private PollStatus status = PollStatus.UNSET;

    /**
     * Constructor for a poll with its id.
     *
     * @param id The id of the new poll.
     */
    public Poll(long id) {
        // Field initializers leave the byte flags at 0, but -1 means unknown. These lines reset
        // them so that mergeMissingFromOld and the boolean getters can tell "unset" from "false".
        super(id);
        inviteType = PollInviteType.UNSET;
        watched = -1;
        invitedUsersCount = -1;
        participantsCount = -1;
        archived = -1;
        active = -1;
        yours = -1;
        status = PollStatus.UNSET;
    }

    /**
     * Gets the type of privacy this poll uses. Null means unknown.
     *
     * @return the privacy type of the poll, or null if unknown
     */
    @Nullable
    public PollPrivacyType getPrivacyType() {
        return privacyType;
    }

    /**
     * Gets the id of the creator.
     *
     * @return The id of the creator.
     */
    @CanBeUnset
    public long getCreatorId() {
        return creatorId;
    }

    /**
     * Sets the date, when the poll was published.
     *
     * @param publishedAt the date to set
     */
    public void setPublishedAt(@Nullable APIDate publishedAt) {
        this.publishedAt = publishedAt;
    }

    /**
     * Gets the date, when the poll was published or null if undefined or not published.
     *
     * @return the date when the poll was published
     */
    @Nullable
    public Date getPublishedAt() {
        return publishedAt;
    }

    /**
     * Sets the creation date.
     *
     * @param createdAt the date, when the poll was created.
     */
    public void setCreatedAt(@Nullable Date createdAt) {
        this.createdAt = APIDate.fromDate(createdAt);
    }

    /**
     * Sets the creator.
     *
     * @param creator The User wo created this poll.
     */
    public void setCreator(@Nullable User creator) {
        this.creator = creator;
    }

    /**
     * Sets the date, when the poll was published.
     *
     * @param publishedAt the date to set
     */
    public void setPublishedAt(@Nullable Date publishedAt) {
        this.publishedAt = APIDate.fromDate(publishedAt);
    }

    /**
     * The description of the poll or null if undefined.
     *
     * @return the description
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * Takes a list of questions and replaces the current questions.
     *
     * @param questions the new questions
     */
    public void setQuestions(@Nullable List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Gets a question with the specific id.
     *
     * @param id The id of the question to look for.
     * @return The question with the wanted id. Or null if not present.
     */
    @Nullable
    public Question getQuestionById(long id) {
        if (this.questions == null || this.questions.isEmpty()) {
            return null;
        }

        for (Question q : this.questions) {
            if (q.getId() == id) {
                return q;
            }
        }

        return null;
    }

    /**
     * Sets the start date of the poll.
     *
     * @param startTime the new start date
     */
    public void setStartTime(@Nullable APIDate startTime) {
        this.startTime = startTime;
    }

    /**
     * Gets the end date when the poll ended or will end or null if undefined.
     *
     * @return the end date of the poll
     */
    @Nullable
    public APIDate getEndTime() {
        return endTime;
    }

    /**
     * Gets a list of all questions that the poll contains.
     *
     * @return a list of the questions of the poll
     */
    @Nullable
    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Gets the date when the poll starts or null if undefined.
     *
     * @return The date when this poll starts.
     */
    @Nullable
    public APIDate getStartTime() {
        return startTime;
    }

    /**
     * Gets the invite type of this poll.
     *
     * @return the invite type
     */
    public PollInviteType getInviteType() {
        return inviteType;
    }

    /**
     * Returns the status of the poll.
     *
     * @return the status of the poll
     */
    public PollStatus getStatus() {
        return status;
    }

    /**
     * Sets the id of the creator.
     *
     * @param creatorId The creator id to set.
     */
    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /**
     * Sets the start date of the poll.
     *
     * @param startTime the new start date
     */
    public void setStartTime(@Nullable Date startTime) {
        this.startTime = APIDate.fromDate(startTime);
    }

    /**
     * Sets the end time of the poll.
     *
     * @param endTime the new end time
     */
    public void setEndTime(@Nullable APIDate endTime) {
        this.endTime = endTime;
    }

    /**
     * Sets the poll status.
     *
     * @param status the new status of the poll
     */
    public void setStatus(PollStatus status) {
        this.status = status;
    }

    /**
     * Adds the given question to the poll.
     *
     * @param question the question to add.
     */
    public void addQuestion(@Nullable Question question) {
        if (question == null) {
            return;
        }
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }

        this.questions.add(question);
    }

    /**
     * Gets the number of users who are invited to this poll.
     *
     * @return the number of invited users
     */
    @CanBeUnset
    public int getInvitedUsersCount() {
        return invitedUsersCount;
    }

    /**
     * Sets if the poll is watched.
     *
     * @param watched if the poll is watched
     */
    public void setWatched(boolean watched) {
        // true is stored as 1 and false as 0. isWatched only checks for 1, so the unknown value -1
        // reads as false.
        setWatched((byte) (watched ? 1 : 0));
    }

    /**
     * Sets the end date of the poll.
     *
     * @param endTime the new end date
     */
    public void setEndTime(@Nullable Date endTime) {
        this.endTime = APIDate.fromDate(endTime);
    }

    /**
     * Checks if the poll is running.
     *
     * @return true when the poll is running.
     */
    public boolean isOpen() {
        // Passing -1 skips the per-user invitation check in isOpenFor.
        return isOpenFor(-1);
    }

    /**
     * Gets all ids of users who are invited to the poll.
     *
     * @return the ids of the invited users
     */
    @Nullable
    public List<Long> getInvitedUsers() {
        return invitedUsers;
    }

    /**
     * Returns true if the Poll is archived by the active user
     *
     * @return if the poll is archived or not
     */
    public boolean isArchived() {
        // Only 1 counts as archived. Both 0 and the unknown value -1 return false.
        return archived == 1;
    }

    /**
     * Sets the invite type.
     *
     * @param inviteType the invite type
     */
    public void setInviteType(PollInviteType inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * Gets the active state of the poll.
     *
     * @return 1, when the poll is active
     */
    public byte getActive() {
        return active;
    }

    /**
     * Sets the number of users that are/can be invited to this poll.
     *
     * @param invitedUsersCount the number of invited users
     */
    public void setInvitedUsersCount(int invitedUsersCount) {
        this.invitedUsersCount = invitedUsersCount;
    }

    /**
     * The active user has created this poll if {@code yours == true}.
     *
     * @param yours {@code false} if not created by the user.
     */
    public void setYours(boolean yours) {
        this.yours = (byte) (yours ? 1 : 0);
    }

    /**
     * Checks if the poll is running for the given user.
     *
     * @param userId the user-id or -1 if not needed to be invited
     * @return true when the poll is running.
     */
    public boolean isOpenFor(long userId) {
        // Remaining invites must be strictly positive. An unset count (-1) therefore makes the
        // poll closed.
        boolean hasInvites = getRemainingInvites() > 0;
        boolean inTime = true;

        if (endTime != null) {
            inTime = endTime.after(new Date());
        }

        boolean invited = true;

        // Membership is checked only when the invited list is known and a real user id is given.
        // With userId -1 or a null list, the check passes.
        if (invitedUsers != null && userId != -1) {
            invited = isInvitedUser(userId);
        }

        // Under API version 2 an unpublished poll is never open. Under version 1 this check always
        // passes.
        boolean notNew = apiVersion != 2 || publishedAt != null;

        return hasInvites && inTime && invited && notNew;
    }

    /**
     * Gets the archived state of the poll.
     *
     * @return true or false or -1 if unknown
     */
    public byte getArchived() {
        return this.archived;
    }

    /**
     * Gets the watched state of the poll.
     *
     * @return 1, when the poll is watched
     */
    public byte getWatched() {
        return watched;
    }

    /**
     * Checks if this poll differs from the given poll.
     *
     * @param poll the poll to check
     * @return true, when they differ, false if not.
     */
    @Override
    public boolean isChanged(Poll poll) {
        if (this.name != null && poll.name != null) {
            if (!this.name.equals(poll.name)) {
                return true;
            }
        } else if (this.name != poll.name) {
            return true;
        }

        if (this.description != null && poll.description != null) {
            if (!this.description.equals(poll.description)) {
                return true;
            }
        } else if (this.description != poll.description) {
            return true;
        }

        if (this.location != null && poll.location != null) {
            if (!this.location.equals(poll.location)) {
                return true;
            }
        } else if (this.location != poll.location) {
            return true;
        }

        if (this.privacyType != poll.privacyType) {
            return true;
        }

        if (this.startTime != null && poll.startTime != null) {
            if (this.startTime.compareTo(poll.startTime) != 0) {
                return true;
            }
        } else if (this.startTime != poll.startTime) {
            return true;
        }

        if (this.endTime != null && poll.endTime != null) {
            if (this.endTime.compareTo(poll.endTime) != 0) {
                return true;
            }
        } else if (this.endTime != poll.endTime) {
            return true;
        }

        if (this.createdAt != null && poll.createdAt != null) {
            if (this.createdAt.compareTo(poll.createdAt) != 0) {
                return true;
            }
        } else if (this.createdAt != poll.createdAt) {
            return true;
        }

        if (this.modifiedAt != null && poll.modifiedAt != null) {
            if (this.modifiedAt.compareTo(poll.modifiedAt) != 0) {
                return true;
            }
        } else if (this.modifiedAt != poll.modifiedAt) {
            return true;
        }

        if (this.watched != poll.watched) {
            return true;
        }

        if (this.archived != poll.archived) {
            return true;
        }

        if (this.active != poll.active) {
            return true;
        }

        if (this.yours != poll.yours) {
            return true;
        }

        if (this.invitedUsersCount != poll.invitedUsersCount) {
            return true;
        }

        if (this.participantsCount != poll.participantsCount) {
            return true;
        }

        if (this.status != poll.status) {
            return true;
        }

        if (this.publishedAt != null && poll.publishedAt != null) {
            if (this.publishedAt.compareTo(poll.publishedAt) != 0) {
                return true;
            }
        } else if (this.publishedAt != poll.publishedAt) {
            return true;
        }

        // A null list and an empty list are treated as different, so they count as a change.
        if ((this.questions == null || poll.questions == null) && this.questions != poll.questions) {
            return true;
        } else {
            if (this.questions != null) {
                // Questions are matched with indexOf, so matching relies on Question.equals. Each
                // match is then compared field by field through Question.isChanged.
                if (this.questions.size() != poll.questions.size()) {
                    return true;
                }

                for (Question q : poll.questions) {
                    int index = this.questions.indexOf(q);
                    if (index == -1) {
                        return true;
                    } else if (this.questions.get(index).isChanged(q)) {
                        return true;
                    }
                }
            }
        }

        if ((this.invitedUsers == null || poll.invitedUsers == null) &&
            this.invitedUsers != poll.invitedUsers) {
            return true;
        } else {
            if (this.invitedUsers != null) {
                // For id lists, only size and membership are compared. A reordered list is not a
                // change.
                if (this.invitedUsers.size() != poll.invitedUsers.size()) {
                    return true;
                }

                for (Long i : poll.invitedUsers) {
                    if (!this.invitedUsers.contains(i)) {
                        return true;
                    }
                }
            }
        }

        if ((this.participants == null || poll.participants == null) &&
            this.participants != poll.participants) {
            return true;
        } else {
            if (this.participants != null) {
                if (this.participants.size() != poll.participants.size()) {
                    return true;
                }

                for (Long i : poll.participants) {
                    if (!this.participants.contains(i)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Takes a list of userIds and replaced the current invited users.
     *
     * @param invitedUsers the new invited users
     */
    public void setInvitedUsers(@Nullable List<Long> invitedUsers) {
        this.invitedUsers = invitedUsers;
        // The count is derived from the list only while it is still unset (-1). A count already
        // received from the server is kept even if it differs from the list size.
        if (invitedUsersCount == -1 && invitedUsers != null) {
            invitedUsersCount = invitedUsers.size();
        }
    }

    /**
     * Gets the yours state of the poll.
     *
     * @return 1, when the poll is yours
     */
    public byte getYours() {
        return yours;
    }

    /**
     * Checks if this Poll is in draft state and was therefore not published.
     *
     * @return true, if poll is a draft.
     */
    public boolean isDraft() {
        // Version 2 marks drafts by a missing publish date. Version 1 uses the invite count
        // instead, so an unset count (-1) also counts as a draft.
        if (apiVersion == 2) {
            return publishedAt == null;
        } else {
            return invitedUsersCount <= 0;
        }
    }

    /**
     * This method will update the vote to the value of the given boolean.
     *
     * @param questionId The question-id of which you want to change the answer.
     * @param answerId   The answer-id of the answer from which you want to add/remove the user.
     * @param uid        The userid that answered the question.
     * @param add        If the uid should be added or removed from the answer vote.
     */
    public void updateAnswerVote(long questionId, long answerId, long uid, boolean add) {
        // A null question list is replaced by an empty one, after which nothing is found and the
        // method returns without changing anything.
        if (questions == null) {
            questions = new ArrayList<>();
        }

        Question question = null;
        for (Question q : questions) {
            if (q.getId() == questionId) {
                question = q;
            }
        }
        if (question == null) {
            return;
        }

        List<Answer> answers = question.getAnswers();
        if (answers == null) {
            return;
        }

        Answer answer = null;
        for (Answer a : answers) {
            if (a.getId() == answerId) {
                answer = a;
                break;
            }
        }

        if (answer == null) {
            return;
        }

        // The voter list returned by the answer is changed in place. A missing question, answer or
        // voter list makes the call do nothing.
        List<Long> voters = answer.getUserIds();

        if (voters == null) {
            return;
        }

        if (add) {
            // The check prevents the same user from being added twice to one answer.
            if (!voters.contains(uid)) {
                answer.getUserIds().add(uid);
            }
        } else {
            // uid is a long, so it is boxed and removed by value. It is never treated as a list
            // index, which is why the parameter type must stay long.
            voters.remove(uid);
        }
    }

    /**
     * Gets the location of the poll or null if undefined.
     *
     * @return the location of the poll.
     */
    @Nullable
    public String getLocation() {
        return location;
    }

    /**
     * Sets the invited users from a set of user ids. If {@code participants == null} the old invited users will be deleted.
     *
     * @param participants The user ids to be set.
     */
    public void setParticipants(@Nullable Set<Long> participants) {
        this.setInvitedUsers(participants == null ? null : new ArrayList<>(participants));
    }

    /**
     * Checks if the specific user is invited to the poll.
     *
     * @param userId The user id to look for.
     * @return true, when the user is invited.
     */
    public boolean isInvitedUser(long userId) {
        if (this.invitedUsers == null) {
            return false;
        }
        return this.invitedUsers.contains(userId);
    }

    /**
     * Sets the active state of the poll.
     *
     * @param active the active state to set
     */
    public void setActive(byte active) {
        this.active = active;
    }

    @Override
    public int compareTo(@Nonnull Poll another) {
        // Creation dates are compared only when both polls have one. Otherwise the polls are
        // ordered by id.
        if (createdAt != null && another.createdAt != null) {
            return createdAt.compareTo(another.createdAt);
        } else {
            return Longs.compare(getId(), another.getId());
        }
    }

    /**
     * Gets the date, when the poll was modified or null if undefined.
     *
     * @return the modified date
     */
    @Nullable
    public Date getModifiedAt() {
        return modifiedAt;
    }

    /**
     * Property for Archived state of poll.
     *
     * @param archived true, when poll is archived. false, when not.
     */
    public void setArchived(byte archived) {
        this.archived = archived;
    }

    /**
     * Gets a list of all participants (users who voted in the poll).
     *
     * @return the list of all participants
     */
    @Nullable
    public List<Long> getParticipants() {
        return participants;
    }

    /**
     * Gets the number of users that participated (voted in) the poll.
     *
     * @return the number participated users
     */
    @CanBeUnset
    public int getParticipantsCount() {
        return participantsCount;
    }

    /**
     * If no question has oldId, newQuestion is appended. Otherwise its fields are copied into the
     * existing instance, which keeps that instance's id and every reference already held to it.
     */
    public void replaceQuestion(long oldId, Question newQuestion) {
        if (questions == null) {
            questions = new ArrayList<>();
        }

        Question oldQuestion = getQuestionById(oldId);
        if (oldQuestion == null) {
            questions.add(newQuestion);
        } else {
            // Copy new question into old instance
            oldQuestion.setName(newQuestion.getName());
            oldQuestion.setType(newQuestion.getType());
            oldQuestion.setCreatedDate(newQuestion.getCreated());
            oldQuestion.setAnswerLimit(newQuestion.getAnswerLimit());
            oldQuestion.setModifiedDate(newQuestion.getModified());
            oldQuestion.setAnswers(newQuestion.getAnswers());
        }
    }

    /**
     * Checks if the active user has participated (voted in) the poll.
     *
     * @param userId The user-id to look for.
     * @return true, when the user has participated the poll.
     */
    public boolean hasParticipated(long userId) {
        // A known participation date counts as participation by itself, whatever userId is passed.
        if (participatedAt != null) {
            return true;
        }
        if (participants == null) {
            return false;
        }
        return participants.contains(userId);
    }

    @Override
    public Poll copy() {
        return new Poll(this);
    }

    /**
     * Checks if the given user is in the list of participants.
     *
     * @param userId The user-id to look for.
     * @return true, when the user has participated the poll.
     */
    public boolean isParticipant(long userId) {
        if (participants == null) {
            return false;
        }
        return participants.contains(userId);
    }

    /**
     * Sets if the poll is watched.
     *
     * @param watched the watched state
     */
    public void setWatched(byte watched) {
        this.watched = watched;
    }

    @Nullable
    public Date getParticipatedAt() {
        return this.participatedAt;
    }

    /**
     * Property for owner of poll.
     *
     * @param yours true, when poll is yours. False, when not.
     */
    public void setYours(byte yours) {
        this.yours = yours;
    }

    /**
     * Sets the location of the poll.
     *
     * @param location the location a to set
     */
    public void setLocation(@Nullable String location) {
        this.location = location;
    }

    /**
     * Returns true if this Poll is watched.
     *
     * @return if the poll is watched or not
     */
    public boolean isWatched() {
        return this.watched == 1;
    }

    /**
     * Returns true if this poll was created by the active user.
     *
     * @return if the poll was created by the active user
     */
    public boolean isYours() {
        return this.yours == 1;
    }

    /**
     * Sets the date, when the poll has been modified.
     *
     * @param modifiedAt the modified Date to set
     */
    public void setModifiedAt(@Nullable APIDate modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public boolean removeQuestionById(long id) {
        Question question = getQuestionById(id);
        if (question != null && questions != null) {
            return questions.remove(question);
        }
        return false;
    }

    /**
     * Sets the date, when the poll has been modified.
     *
     * @param modifiedAt the modified Date to set
     */
    public void setModifiedAt(@Nullable Date modifiedAt) {
        this.modifiedAt = APIDate.fromDate(modifiedAt);
    }

    @Override
    public void mergeMissingFromOld(Poll old) {
        // Values present in this poll always win. Only fields still at their unset marker (-1,
        // null, UNKNOWN or UNSET) are taken from old. The question and id lists are shared with
        // old by reference, not copied.
        if (this.creatorId == -1) {
            this.creatorId = old.creatorId;
        }

        if (this.creator == null) {
            this.creator = old.creator;
        }

        if (this.companyId == -1) {
            this.companyId = old.companyId;
        }

        if (this.name == null) {
            this.name = old.name;
        }

        if (this.description == null) {
            this.description = old.description;
        }

        if (this.location == null) {
            this.location = old.location;
        }

        if (this.privacyType == PollPrivacyType.UNKNOWN) {
            this.privacyType = old.privacyType;
        }

        if (this.createdAt == null) {
            this.createdAt = old.createdAt;
        }

        if (this.modifiedAt == null) {
            this.modifiedAt = old.modifiedAt;
        }

        if (this.watched == -1) {
            this.watched = old.watched;
        }

        if (this.invitedUsersCount == -1) {
            this.invitedUsersCount = old.invitedUsersCount;
        }

        if (this.participantsCount == -1) {
            this.participantsCount = old.participantsCount;
        }

        if (this.questions == null) {
            this.questions = old.questions;
        }

        if (this.invitedUsers == null) {
            this.invitedUsers = old.invitedUsers;
        }

        if (this.participants == null) {
            this.participants = old.participants;
        }

        if (this.status == PollStatus.UNSET) {
            this.status = old.status;
        }

        if (this.archived == -1) {
            this.archived = old.archived;
        }

        if (this.active == -1) {
            this.active = old.active;
        }

        if (this.yours == -1) {
            this.yours = old.yours;
        }

        if (this.publishedAt == null) {
            this.publishedAt = old.publishedAt;
        }
    }

    /**
     * Returns the number of users that can still participate int the poll.
     *
     * @return the number of remaining invites
     */
    @CanBeUnset
    public int getRemainingInvites() {
        // Worked example: 10 invited users and 3 participants leave 7 remaining invites. If either
        // count is -1 (unset), the result is -1, which callers read as not open or ended.
        if (this.invitedUsersCount != -1 && this.participantsCount != -1) {
            return this.invitedUsersCount - this.participantsCount;
        }
        return -1;
    }

    /**
     * Setter for the date when the poll has been created.
     *
     * @param createdAt the date to set
     */
    public void setCreatedAt(@Nullable APIDate createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Removes the specific question.
     *
     * @param question the question to be removed.
     */
    public void removeQuestion(@Nullable Question question) {
        if (question == null) {
            return;
        }
        // After this call, questions is never null, even when nothing was removed. isChanged
        // treats this empty list as different from a null one.
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }

        this.questions.remove(question);
    }

    /**
     * Sets the participants. If {@code participants == null} the old participants will be deleted.
     *
     * @param participants The participants to be set.
     */
    public void setParticipants(@Nullable List<Long> participants) {
        this.participants = participants;
    }

    /**
     * Returns the id of the company in an enterprise environment.
     *
     * @return the company-id
     */
    @CanBeUnset
    public long getCompanyId() {
        return companyId;
    }

    /**
     * Returns the date of there this poll was created.
     *
     * @return the creation date of the poll
     */
    @Nullable
    public Date getCreatedAt() {
        return createdAt;
    }

    public PollStatus computeStatus() {
        Date now = new Date(System.currentTimeMillis());

        // The checks run in a fixed order: draft first, then not yet started, then ended. A draft
        // is reported as DRAFT even if its dates have already passed.
        if (isDraft()) {
            return PollStatus.DRAFT;
        }

        // now before start -> NOT_YET_STARTED
        if (startTime != null && now.before(startTime)) {
            return PollStatus.NOT_YET_STARTED;
        }

        // now after end or no remaining invites -> ENDED
        if ((endTime != null && now.after(endTime)) || getRemainingInvites() <= 0) {
            return PollStatus.ENDED;
        }

        // start after end -> UNKNOWN
        if (startTime != null && endTime != null && startTime.after(endTime)) {
            return PollStatus.UNKNOWN;
        }

        return PollStatus.ACTIVE;
    }

    /**
     * Sets the time and date when the poll was participated.
     *
     * @param participatedAt the time and date when the poll was participated.
     */
    public void setParticipatedAt(@Nullable APIDate participatedAt) {
        this.participatedAt = participatedAt;
    }

    public List<PollType> getPollTypes() {
        List<PollType> types = new ArrayList<>();
        if (this.isYours()) {
            types.add(PollType.YOURS);
        }
        // An archived poll is never also listed as ACTIVE. YOURS can be combined with either.
        if (this.isArchived()) {
            types.add(PollType.ARCHIVED);
        } else if (this.isActive()) {
            types.add(PollType.ACTIVE);
        }
        return types;
    }

    /**
     * Property for Active state of poll.
     *
     * @param active true, when poll is active. False, when not.
     */
    public void setActive(boolean active) {
        this.active = (byte) (active ? 1 : 0);
    }

    /**
     * Setter for the time and date when the poll was participated.
     *
     * @param participatedAt the time and date when the poll was participated
     */
    public void setParticipatedAt(@Nullable Date participatedAt) {
        this.participatedAt = APIDate.fromDate(participatedAt);
    }

    /**
     * Property for Archived state of poll.
     *
     * @param archived true, when poll is archived. false, when not.
     */
    public void setArchived(boolean archived) {
        this.archived = (byte) (archived ? 1 : 0);
    }

    /**
     * Returns the User that is the creator of the poll.
     *
     * @return the creator of the poll or null if undefined
     */
    @Nullable
    public IUser getCreator() {
        return this.creator;
    }

    /**
     * Sets the type of privacy this poll should abide by. Null means unknown.
     *
     * @param privacyType the privacy type to set, or null to leave it in unknown state
     */
    public void setPrivacyType(PollPrivacyType privacyType) {
        this.privacyType = privacyType;
    }

    /**
     * Sets the id of the company in an enterprise environment.
     *
     * @param companyId the company-id to set
     */
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /**
     * The sentinel defaults set here are overwritten by the reads below. They only matter if a
     * read step is skipped.
     */
    public Poll(Parcel in) {
        super(in);
        inviteType = PollInviteType.UNSET;
        archived = -1;
        active = -1;
        yours = -1;
        status = PollStatus.UNSET;
        // The read order must match writeToParcel field for field. Any reordering, addition or
        // removal here needs the same change there.
        creatorId = in.readLong();
        companyId = in.readLong();

        name = in.readString();
        description = in.readString();
        location = in.readString();

        // The privacy type is parcelled by its key name, and the same lookup as the JSON path
        // restores it.
        privacyType = PollPrivacyType.getByKeyName(in.readString());

        watched = in.readByte();
        archived = in.readByte();
        active = in.readByte();
        yours = in.readByte();

        invitedUsersCount = in.readInt();
        participantsCount = in.readInt();

        creator = in.readParcelable(User.class.getClassLoader());

        startTime = in.readParcelable(APIDate.class.getClassLoader());
        endTime = in.readParcelable(APIDate.class.getClassLoader());
        createdAt = in.readParcelable(APIDate.class.getClassLoader());
        modifiedAt = in.readParcelable(APIDate.class.getClassLoader());
        publishedAt = in.readParcelable(APIDate.class.getClassLoader());
        participatedAt = in.readParcelable(APIDate.class.getClassLoader());

        // Enums are read in the same order writeToParcel writes them: status first, then
        // inviteType.
        status = ParcelUtils.readEnum(PollStatus.values(), in);
        inviteType = ParcelUtils.readEnum(PollInviteType.values(), in);

        questions = ParcelUtils.readList(Question.class.getClassLoader(), in);
        invitedUsers = ParcelUtils.readList(Long.class.getClassLoader(), in);

        participants = ParcelUtils.readList(Long.class.getClassLoader(), in);
    }

    /**
     * Constructor for creating a poll from server-answer.
     *
     * @param json the json-object of the server.
     */
    @Keep
    public Poll(ServerJsonObject json) {
        super(json);
        inviteType = PollInviteType.UNSET;
        archived = -1;
        active = -1;
        yours = -1;
        status = PollStatus.UNSET;
        // The presence of "published_at" decides the API version. apiVersion is static, so the
        // last poll parsed changes how isDraft and isOpenFor behave for every Poll instance,
        // including ones built earlier.
        if (json.has("published_at")) {
            apiVersion = 2;
        } else {
            apiVersion = 1;
        }

        //Update the APIConfig with the detected API-version.
        APIConfig.setApiVersion(apiVersion);

        creatorId = json.optLong("creator_id");
        creator = json.optObject("creator", User.class);
        companyId = json.optLong("company_id");

        this.name = json.optString("name");
        this.description = json.optString("description");
        this.location = json.optString("location");

        this.privacyType = PollPrivacyType.getByKeyName(json.optString("privacy_type"));
        // When no known privacy key is sent, the value falls back to "hidden_results". A value of
        // 1 gives HIDDEN and 0 gives OPEN. Any other value leaves the type UNKNOWN.
        if (this.privacyType == PollPrivacyType.UNKNOWN) {
            byte hiddenResult = json.optByte("hidden_results");

            if (hiddenResult == 1) {
                this.privacyType = PollPrivacyType.HIDDEN;
            } else if (hiddenResult == 0) {
                this.privacyType = PollPrivacyType.OPEN;
            }
        }

        this.startTime = json.optAPIDate("start_time");
        this.endTime = json.optAPIDate("end_time");
        this.createdAt = json.optAPIDate("created");
        this.modifiedAt = json.optAPIDate("modified");
        this.publishedAt = json.optAPIDate("published_at");
        this.participatedAt = json.optAPIDate("participated_at");

        this.questions = json.optList("questions", Question.class);

        // A missing count becomes -1, meaning unset. getRemainingInvites, isDraft and
        // setInvitedUsers all treat -1 as unknown.
        this.invitedUsersCount = json.optInt("invited_users_count", -1);
        this.participantsCount = json.optInt("participants_count", -1);
        this.invitedUsers = json.optList("invited_users", Long.class);
        this.participants = json.optList("participants", Long.class);

        this.watched = json.optByte("is_watched");
        // When "type" is absent, the lookup falls back to the type string of the current
        // inviteType, which is UNSET at this point.
        this.inviteType =
            PollInviteType.findByKey(json.optString("type", inviteType.getTypeString()));
        // This must stay the last step. computeStatus reads publishedAt, startTime, endTime and
        // both counts, so it needs every one of those fields parsed first.
        this.status = computeStatus();
    }

    protected Poll(Poll other) {
        super(other);
        inviteType = PollInviteType.UNSET;
        archived = -1;
        active = -1;
        yours = -1;
        status = PollStatus.UNSET;
        this.creatorId = other.creatorId;
        // The creator is copied through its own copy method. The date objects are shared with the
        // other poll.
        this.creator = other.creator != null ? other.creator.copy() : null;
        this.companyId = other.companyId;
        this.name = other.name;
        this.description = other.description;
        this.location = other.location;
        this.privacyType = other.privacyType;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
        this.createdAt = other.createdAt;
        this.modifiedAt = other.modifiedAt;
        this.invitedUsersCount = other.invitedUsersCount;
        this.participantsCount = other.participantsCount;
        this.watched = other.watched;
        this.archived = other.archived;
        this.active = other.active;
        this.yours = other.yours;
        this.publishedAt = other.publishedAt;
        this.inviteType = other.inviteType;
        this.participatedAt = other.participatedAt;
        this.status = other.status;

        // The lists are new, but the Question objects inside them are shared with the other poll.
        // replaceQuestion on the copy therefore also changes the original's questions.
        this.questions =
            other.questions != null ? new ArrayList<>(other.questions) : null;
        this.invitedUsers =
            other.invitedUsers != null ? new ArrayList<>(other.invitedUsers) : null;
        this.participants =
            other.participants != null ? new ArrayList<>(other.participants) : null;
    }

    /**
     * Returns the name of this Poll, or {@code null} if not known.
     *
     * @return the name of this Poll
     */
    @Nullable
    public String getName() {

        return this.name;
    }

    @Override
    public int hashCode() {
        // Worked example: id 5 and company 2 give (11 * 89 + 5) * 89 + 2 = 87578. Long values are
        // narrowed back to int by the compound assignment.
        int code = 11 * 89;

        code += this.getId();
        code *= 89;
        code += this.companyId;


        return code;
    }

    public boolean isActive() {
        return active == 1;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Poll(Parcel) constructor exactly, starting with the base
        // class fields.
        super.writeToParcel(dest, flags);

        dest.writeLong(creatorId);
        dest.writeLong(companyId);

        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(location);

        dest.writeString(privacyType != null ? privacyType.getKeyName() : null);

        dest.writeByte(watched);
        dest.writeByte(archived);
        dest.writeByte(active);
        dest.writeByte(yours);

        dest.writeInt(invitedUsersCount);
        dest.writeInt(participantsCount);

        dest.writeParcelable(creator, flags);

        dest.writeParcelable(startTime, flags);
        dest.writeParcelable(endTime, flags);
        dest.writeParcelable(createdAt, flags);
        dest.writeParcelable(modifiedAt, flags);
        dest.writeParcelable(publishedAt, flags);
        dest.writeParcelable(participatedAt, flags);

        ParcelUtils.writeEnum(this.status, dest);
        ParcelUtils.writeEnum(this.inviteType, dest);

        ParcelUtils.writeList(questions, dest);
        ParcelUtils.writeList(invitedUsers, dest);

        ParcelUtils.writeList(participants, dest);
    }
}
