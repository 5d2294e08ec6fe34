/*
 * Holds one chat message and builds it from a server JSON object, from an Android parcel, or as a
 * copy of another message. Many fields start at a sentinel such as -1, NONE or UNSET that means
 * the server did not send them, and mergeMissingFromOld fills only those from an older copy of the
 * same message, so a partial update keeps the values already known. Byte flags use -1 for unset, 0
 * for false and 1 for true. differsFrom, hasChangedFields and isChanged compare against another
 * copy, while equals and hashCode identify a message by verification, or else by id, sequence
 * number, chat type and hash. The parcel constructor and writeToParcel must read and write the
 * same fields in the same order.
 */
package de.weldetia.zennolin_api.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.Serializers;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.mx_events.messages.megolm.MxEncryptedEventContent;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.model.user.location.Location;
import de.weldetia.zennolin_api.model.user.location.factory.DefaultLocationFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adds message content, chat placement, flags and delivery state to the base model; copy() returns
 * a copy made by the copy constructor.
 */
public class Message extends ChangeableBaseModel<Message> implements Parcelable, Serializable {
    /**
     * Id of the conversation, channel or thread; -1 until the JSON names one or setChat sets it,
     * and -1 is what mergeMissingFromOld treats as missing.
     */
    @CanBeUnset
    private long                                                 chatId                 = -1;
    /**
     * NONE counts as unset in mergeMissingFromOld; the JSON constructor leaves it NONE when there
     * is no positive chat id and no broadcast flag.
     */
    private ChatType                                             chatType               = ChatType.NONE;
    /**
     * Server-supplied hash, compared in equals and folded into hashCode; an empty value is
     * replaced from the old copy on merge.
     */
    private String                                               hash                   = "";
    /**
     * Digest from createHash; a non-empty value alone makes two messages equal and alone decides
     * hashCode.
     */
    @Nullable
    private String                                               verification           = null;
    private boolean                                              broadcast              = false;
    /**
     * Byte flag: -1 unset, 0 false, 1 true, the same scheme as the other byte flags marked
     * CanBeUnset.
     */
    @CanBeUnset
    private byte                                                 alarm                  = -1;
    @CanBeUnset
    private byte                                                 forwarded              = -1;
    /**
     * Send time in seconds, possibly with a fraction; 0 means unset.
     */
    private double                                               microTime              = 0;
    /**
     * Id of the sending user, -1 when the JSON has no sender model.
     */
    private long                                                 senderId               = -1;
    @CanBeUnset
    private MessageKind                                          kind                   = MessageKind.UNSET;
    @CanBeUnset
    private ContentType                                          contentType            = ContentType.NONE;
    /**
     * Starts as an empty list; the JSON, parcel and copy constructors also always leave a list
     * here.
     */
    private List<File>                                           files                  = new ArrayList<>();
    /**
     * Like count; -1 until known, and a merge only replaces -1.
     */
    private int                                                  likes                  = -1;
    @Deprecated
    @Nullable
    private List<Tag>                                            tags                   = null;
    private List<Link>                                           links                  = new ArrayList<>();
    /**
     * Raw JSON array text of the same links that are held parsed in links.
     */
    private String                                               linksJson              = "";
    /**
     * Number of entries in the JSON "seen" list; stays -1 when that key is absent, and any value
     * above 0 makes getSendState report READ.
     */
    @CanBeUnset
    private int                                                  seenCount              = -1;
    @CanBeUnset
    private byte                                                 seenByOthers           = -1;
    private boolean                                              encrypted              = false;
    private boolean                                              hidden                 = false;
    private String                                               iv                     = "";
    @Nullable
    private ReplyMessageModel                                    replyTo                = null;
    @Nullable
    private MetaInfo                                             metaInfo               = null;
    @CanBeUnset
    private byte                                                 hasFileAttached        = -1;
    @Nullable
    private MessageWebhook                                       webhook                = null;
    @CanBeUnset
    private byte                                                 liked                  = -1;
    @CanBeUnset
    private byte                                                 unread                 = -1;
    @CanBeUnset
    private byte                                                 flagged                = -1;
    /**
     * -1 means no sequence number; hashCode leaves it out then, while equals still compares it.
     */
    private long                                                 sequenceNumber         = -1;
    private long                                                 activityObjectTypeId   = -1;
    @Nullable
    private MxEncryptedEventContent                              encryptedContent       = null;
    @Nullable
    private String                                               text;
    @Nullable
    private APIDate                                              sentTime;
    @Nullable
    private APIDate                                              deletedDate;
    @Nullable
    private Location                                             location;
    /**
     * Local receive time; 0 or below counts as missing on merge.
     */
    private long                                                 receivedTime;
    /**
     * Null until set; getSendState turns null into TRANSMITTED.
     */
    private SendState                                            sendState;
    @Nullable
    private ActivityObjectType                                   activityObjectType;

    /**
     * Builds the verification digest from the message content. The parts are joined as strings in
     * a fixed order: text, the JSON array of file ids, latitude and longitude run together, the
     * configured salt, the date, the chat id, the chat type's text and the encoded encrypted
     * content, and the result goes to CryptoUtils.hashString. A null text, date or content joins
     * as the word "null", so equal inputs always give the same string. Example: latitude 52.5 and
     * longitude 13.4 give the location part "52.513.4". Changing the order or format of any part
     * changes every digest.
     */
    @Nonnull
    public static String createHash(long chatId, ChatType chatType, final String text, @Nullable Location location, final Collection<File> files, APIDate date, final @Nullable MxEncryptedEventContent content) {
        String locStr = "";

        // A null location adds nothing, so the digest then rests only on the other parts.
        if (location != null) {
            locStr = Double.toString(location.getLatitude()) + location.getLongitude();
        }
        String encryptedContentString = encryptContent(content);

        String str = (text + fileIdsJson(files) + locStr + APIConfig.getHashSalt() + date + chatId + chatType.getText() + encryptedContentString);

        return CryptoUtils.hashString(str);
    }

    private void setChatId(long chatId) {
        this.chatId = chatId;
    }

    private boolean isSeenByOthers() {
        return seenByOthers == 1;
    }

    private void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /**
     * Encodes the event content to its string form with the shared encoder from Serializers; null
     * in gives null out. setEncryptedContentFromJson decodes the same form back.
     */
    @Nullable
    public static String encryptContent(final @Nullable MxEncryptedEventContent content) {
        if (content == null) {
            return null;
        }
        return Serializers.getEncoder().encodeToString(MxEncryptedEventContent.Companion.serializer(), content);
    }

    /**
     * Writes the file ids into a JSON array in the collection's iteration order, so the same files
     * in another order give another string and another digest; an empty collection gives "[]".
     */
    public static String fileIdsJson(final Collection<File> files) {
        JSONArray array = new JSONArray();
        for (File file : files) {
            array.put(file.getId());
        }
        return array.toString();
    }

    /**
     * Parses a server message. The base class reads its part of the object first, then each field
     * is read with a default that marks it unset when the key is absent, such as -1 for numbers
     * and null for optional objects.
     */
    @Keep
    public Message(@Nonnull ServerJsonObject aJsonObject) {
        super(aJsonObject);

        final ServerJsonObject js = aJsonObject;
        final ChangeableBaseModel sender = js.optModel("sender", User.class);
        // Only the sender's id is kept, not the user model.
        senderId = (sender != null ? sender.getId() : -1);
        long convId = js.optLong("conversation_id", -1);
        long chanId = js.optLong("channel_id", -1);
        long threadId = js.optLong("thread_id", -1);
        broadcast = js.optBoolean("broadcast", false);

        // Takes the chat from the first positive id in the order conversation, channel, thread.
        // Example: conversation_id 0 and channel_id 7 give CHANNEL with chatId 7. A broadcast with
        // no id gets BROADCAST and keeps chatId -1; with none of these the type stays NONE.
        if (convId > 0) {
            chatType = ChatType.CONVERSATION;
            chatId = convId;
        } else if (chanId > 0) {
            chatType = ChatType.CHANNEL;
            chatId = chanId;
        } else if (threadId > 0) {
            chatType = ChatType.THREAD;
            chatId = threadId;
        } else if (isBroadcast()) {
            chatType = ChatType.BROADCAST;
        }

        // Missing text stays null, which mergeMissingFromOld and differsFrom treat as no text
        // sent.
        text = js.optString("text", null);
        hash = js.optString("hash");
        verification = js.optString("verification", null);

        alarm = js.optByte("alarm");
        forwarded = js.optByte("is_forwarded");

        // "time" is in whole seconds and is multiplied by 1000 for APIDate milliseconds, so 12
        // gives 12000; -1 marks it absent and leaves sentTime null.
        long timeStamp = js.optLong("time", -1);
        this.sentTime = timeStamp != -1 ? new APIDate(timeStamp * 1000) : null;
        microTime = js.optDouble("micro_time", 0);

        // Example: time 12 with no micro_time gives microTime 12.0, so getMicroTimeAsDate and
        // sentTime agree at 12000 ms.
        if (microTime == 0 && timeStamp != -1) {
            microTime = 1.0 * timeStamp;
        }

        deletedDate = js.optAPIDate("deleted");

        // kind is only read when the key exists, so an absent key keeps UNSET for merging, while
        // contentType is always looked up from "type".
        if (js.has("kind")) {
            final String grr = js.optString("kind");
            kind = MessageKind.findByKey(grr);
        }
        contentType = ContentType.findByKey(js.optString("type"));

        // For live locations the message id and sender id are written into the location JSON when
        // missing, before the factory builds the Location for this content type; a failed put is
        // rethrown unchecked.
        ServerJsonObject jLocation = js.optJSONObject("location");
        if (jLocation != null) {
            if (contentType == ContentType.LIVE_LOCATION) {
                if (!jLocation.has("message_id")) {
                    try {
                        jLocation.put("message_id", getId());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (!jLocation.has("user_id")) {
                    try {
                        jLocation.put("user_id", senderId);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            DefaultLocationFactory defaultLocationFactory = new DefaultLocationFactory();
            location = defaultLocationFactory.createForContentType(contentType, jLocation);
        }
        files = js.optList("files", new ArrayList<>(), File.class);

        likes = js.optInt("likes", -1);
        // Tags stay null when absent, unlike files, which default to an empty list.
        tags = js.optArrayList("tags", null, Tag.class);

        // Links are kept as parsed Link objects and as raw array text from the same JSON array;
        // without the key both keep their defaults.
        ServerJsonArray jLinks = js.optJSONArray("links");
        if (jLinks != null) {
            links = jLinks.toList(new ArrayList<>(), Link.class);
            linksJson = jLinks.toString();
        }
        // Only the count of "seen" entries is kept; without the key seenCount stays -1.
        if (js.has("seen")) {
            seenCount = js.optList("seen", new ArrayList<>(), Seen.class).size();
        }

        seenByOthers = js.optByte("seen_by_others");

        // The flag is read both as a number and as a boolean; the message counts as encrypted when
        // the boolean read is true or the number read equals 1.
        long enc = js.optLong("encrypted");
        encrypted = js.optBoolean("encrypted");
        if (!encrypted) {
            encrypted = enc == 1;
        }

        iv = js.optString("iv");

        replyTo = js.optModel("reply_to", ReplyMessageModel.class);
        liked = js.optByte("liked");
        unread = js.optByte("unread");
        flagged = js.optByte("flagged");

        metaInfo = js.optModel("metainfo", MetaInfo.class);
        hasFileAttached = js.optByte("has_file_attached");
        webhook = js.optSerializable("webhook", MessageWebhook.Companion.serializer());

        // The payload is decoded only when present and non-empty; otherwise encryptedContent stays
        // null and isMegolmEncrypted returns false.
        String msgContentJsonString = js.optString("messagePayload", null);
        if (msgContentJsonString != null && !msgContentJsonString.isEmpty()) {
            encryptedContent = Serializers.getDecoder().decodeFromString(MxEncryptedEventContent.Companion.serializer(), msgContentJsonString);
        }

        // The activity object type is looked up by its key; its id defaults to -1.
        String aop = js.optString("activity_object_type");
        activityObjectType = ActivityObjectType.Companion.findByKey(aop);
        activityObjectTypeId = js.optLong("activity_object_type_id", -1);
    }

    /**
     * Parses the JSON as above and then sets the given chat id and type, so the caller's chat
     * replaces any chat read from the JSON.
     */
    public Message(@Nonnull ChatType chatType, long chatId, @Nonnull ServerJsonObject aJsonObject) {
        this(aJsonObject);
        setChatId(chatId);
        setChatType(chatType);
    }

    /**
     * Restores a message written by writeToParcel; each read must match the write order there
     * field for field, or every later field is read from the wrong bytes.
     */
    protected Message(@Nonnull Parcel in) {
        super(in);
        text = in.readString();
        chatId = in.readLong();
        chatType = ParcelUtils.readEnum(ChatType.values(), in);
        hash = in.readString();
        verification = in.readString();
        broadcast = ParcelUtils.readBoolean(in);
        alarm = in.readByte();
        forwarded = in.readByte();
        sentTime = in.readParcelable(APIDate.class.getClassLoader());
        microTime = in.readDouble();
        senderId = in.readLong();
        deletedDate = in.readParcelable(APIDate.class.getClassLoader());
        kind = ParcelUtils.readEnum(MessageKind.values(), in);
        contentType = ParcelUtils.readEnum(ContentType.values(), in);
        Location locRead = in.readParcelable(Location.class.getClassLoader());
        if (locRead != null) {
            location = locRead;
        }
        // readList adds into an existing list, so a fresh list is created first.
        files = new ArrayList<>();
        in.readList(files, File.class.getClassLoader());
        if (files == null) {
            files = new ArrayList<>();
        }
        likes = in.readInt();
        // Tags go through ParcelUtils, matching ParcelUtils.writeList on the writing side.
        tags = ParcelUtils.readList(new ArrayList<>(), Tag.class.getClassLoader(), in);
        links = new ArrayList<>();
        in.readList(links, Link.class.getClassLoader());
        if (links == null) {
            links = new ArrayList<>();
        }
        linksJson = in.readString();
        seenCount = in.readInt();
        seenByOthers = in.readByte();
        encrypted = ParcelUtils.readBoolean(in);
        hidden = ParcelUtils.readBoolean(in);
        iv = in.readString();
        replyTo = in.readParcelable(ReplyMessageModel.class.getClassLoader());
        liked = in.readByte();
        unread = in.readByte();
        flagged = in.readByte();
        receivedTime = in.readLong();
        sendState = ParcelUtils.readEnum(SendState.values(), in);
        sequenceNumber = in.readLong();
        metaInfo = in.readParcelable(MetaInfo.class.getClassLoader());
        hasFileAttached = in.readByte();
        // The webhook uses the nullable helper, matching writeNullableParcelable in writeToParcel.
        webhook = ParcelUtils.readNullableParcelable(in);
        encryptedContent = in.readParcelable(MxEncryptedEventContent.class.getClassLoader());
        activityObjectType = ParcelUtils.readEnum(ActivityObjectType.values(), in);
        activityObjectTypeId = in.readLong();
    }

    /**
     * Copies another message. Location, files and tags are rebuilt from their own copy() calls;
     * links, replyTo, metaInfo, webhook, encryptedContent and the two dates are assigned by
     * reference and so shared with the source.
     */
    protected Message(Message other) {
        super(other);
        text = other.text;
        chatId = other.chatId;
        chatType = other.chatType;
        hash = other.hash;
        verification = other.verification;
        broadcast = other.broadcast;
        alarm = other.alarm;
        forwarded = other.forwarded;
        sentTime = other.sentTime;
        microTime = other.microTime;
        senderId = other.senderId;
        deletedDate = other.deletedDate;
        kind = other.kind;
        contentType = other.contentType;

        if (other.location != null) {
            this.location = other.location.copy();
        }

        files = new ArrayList<>(other.files.size());
        for (File file : other.files) {
            files.add(file.copy());
        }

        likes = other.likes;
        // Tags stay null when the source has none.
        if (other.tags != null) {
            tags = new ArrayList<>(other.tags.size());
            for (Tag tag : other.tags) {
                tags.add(tag.copy());
            }
        }

        links = other.links;
        linksJson = other.linksJson;
        seenCount = other.seenCount;
        seenByOthers = other.seenByOthers;
        encrypted = other.encrypted;
        hidden = other.hidden;
        iv = other.iv;
        replyTo = other.replyTo;
        liked = other.liked;
        unread = other.unread;
        flagged = other.flagged;
        receivedTime = other.receivedTime;
        sendState = other.sendState;
        sequenceNumber = other.sequenceNumber;
        metaInfo = other.metaInfo;
        hasFileAttached = other.hasFileAttached;
        webhook = other.webhook;
        encryptedContent = other.encryptedContent;
        activityObjectType = other.activityObjectType;
        activityObjectTypeId = other.activityObjectTypeId;
    }

    /**
     * Creates a message with every field at its default, unset value.
     */
    public Message() {
        super();
    }

    public double getMicroTime() {
        return microTime;
    }

    public void setMicroTime(double microTime) {
        this.microTime = microTime;
    }

    public byte getFlagged() {
        return flagged;
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setHasFileAttached(boolean hasFileAttached) {
        this.hasFileAttached = (byte) (hasFileAttached ? 1 : 0);
    }

    /**
     * Converts the seconds in microTime to milliseconds; 1.5 gives 1500, and the cast drops any
     * part below one millisecond.
     */
    public APIDate getMicroTimeAsDate() {
        return new APIDate((long) (microTime * 1000));
    }

    /**
     * Only 1 counts; -1 (unset) and 0 both read as false, as in the other is-getters over byte
     * flags.
     */
    public boolean isForwarded() {
        return forwarded == 1;
    }

    public void setReplyTo(@Nullable ReplyMessageModel replyTo) {
        this.replyTo = replyTo;
    }

    public boolean isLiked() {
        return liked == 1;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setSeenByOthersByte(byte seenByOthers) {
        this.seenByOthers = seenByOthers;
    }

    public void setSentTime(@Nullable APIDate sentTime) {
        this.sentTime = sentTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public byte getForwardedByte() {
        return forwarded;
    }

    public void setSeenCount(int seenCount) {
        this.seenCount = seenCount;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setSendState(SendState sendState) {
        this.sendState = sendState;
    }

    @Deprecated
    public ChatType getChatTypeLegacy() {
        return chatType;
    }

    public void setAlarm(byte alarm) {
        this.alarm = alarm;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    @CanBeUnset
    public byte getHasFileAttached() {
        return hasFileAttached;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    @Nullable
    public ReplyMessageModel getReplyTo() {
        return replyTo;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Returns the text form of the replied-to content, or an empty string when there is no reply.
     */
    @Nullable
    public String getReplyToText() {
        if (replyTo != null) {
            return replyTo.getContent().toString();
        }
        return "";
    }

    /**
     * True only when encrypted event content is present, whatever the encrypted flag says.
     */
    public boolean isMegolmEncrypted() {
        return encryptedContent != null;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public boolean isValidKind() {
        return MessageKind.isMessageKind(kind);
    }

    public void setUnreadByte(@CanBeUnset byte unread) {
        this.unread = unread;
    }

    public void setDeletedDate(@Nullable APIDate deletedDate) {
        this.deletedDate = deletedDate;
    }

    @Deprecated
    public void setTags(@Nullable ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public boolean isUnread() {
        return unread == 1;
    }

    public void setKind(MessageKind kind) {
        this.kind = kind;
    }

    public void setText(@Nullable String text) {
        this.text = text;
    }

    @NonNull
    @Override
    public Message copy() {
        return new Message(this);
    }

    public String getIv() {
        return iv;
    }

    /**
     * Looks up kind by its server key, as the JSON constructor does.
     */
    public void setKindByKey(String kind) {
        this.kind = MessageKind.findByKey(kind);
    }

    public void setUnread(boolean unread) {
        this.unread = (byte) (unread ? 1 : 0);
    }

    /**
     * For each of this message's files that the other message also has, found with List.indexOf
     * and so by equals, fills missing fields on this file from the other one. Files in only one of
     * the lists are left as they are, and a null message or file list does nothing.
     */
    public void mergeFiles(Message message) {
        if (message != null && message.getFiles() != null) {
            List<File> otherFiles = message.getFiles();

            for (File myFile : getFiles()) {
                int idx = otherFiles.indexOf(myFile);
                if (idx < 0) continue;

                File otherFile = otherFiles.get(idx);
                if (otherFile == null) {
                    continue;
                }

                myFile.mergeMissingFromOld(otherFile);
            }
        }
    }

    public void setVerification(@Nullable String verification) {
        this.verification = verification;
    }

    public byte getAlarm() {
        return alarm;
    }

    public byte getSeenByOthers() {
        return seenByOthers;
    }

    /**
     * Fills each field still unset here from the older copy aOld. The test depends on the field:
     * -1 for ids, counts and byte flags, null or empty for strings, null for objects, NONE or
     * UNSET for enums, 0 for microTime and 0 or below for receivedTime. Example: an update with
     * liked -1 and likes 3 over an old copy with liked 1 and likes 2 ends with liked 1 and likes
     * 3.
     */
    @Override
    public void mergeMissingFromOld(@NonNull Message aOld) {
        if (text == null || text.isEmpty()) {
            text = aOld.text;
        }
        if (chatId == -1) {
            chatId = aOld.chatId;
        }
        if (chatType == null || chatType == ChatType.NONE) {
            chatType = aOld.chatType;
        }
        if (hash == null || hash.isEmpty()) {
            hash = aOld.hash;
        }
        if (verification == null || verification.isEmpty()) {
            verification = aOld.verification;
        }
        // Booleans take the old value whenever this one is false, so a merge can turn them from
        // false to true but never back.
        if (!broadcast) {
            broadcast = aOld.broadcast;
        }
        if (alarm == -1) {
            alarm = aOld.alarm;
        }
        if (forwarded == -1) {
            forwarded = aOld.forwarded;
        }
        if (sentTime == null) {
            sentTime = aOld.sentTime;
        }
        if (microTime == 0) {
            microTime = aOld.microTime;
        }
        if (senderId == -1) {
            senderId = aOld.senderId;
        }
        if (kind == null || kind == MessageKind.UNSET) {
            kind = aOld.kind;
        }
        if (contentType == null || contentType == ContentType.NONE) {
            contentType = aOld.contentType;
        }
        // deletedDate is merged before the content block below, so a deletion date taken from the
        // old copy also keeps location, files and links from coming back.
        if (deletedDate == null) {
            deletedDate = aOld.deletedDate;
        }

        // A deleted message does not regain location, files or links from its older copy. Location
        // follows the other fields: the old one is only taken when this one is null.
        if ((deletedDate == null) && (kind != MessageKind.DELETED)) {
            if (location == null) {
                location = aOld.location;
            }
            if (files == null || files.isEmpty()) {
                files = aOld.files;
            }
            if (links == null || links.isEmpty()) {
                links = aOld.links;
            }
            if (linksJson == null || linksJson.isEmpty()) {
                linksJson = aOld.linksJson;
            }
        }

        if (seenCount == -1) {
            seenCount = aOld.seenCount;
        }
        if (seenByOthers == -1) {
            seenByOthers = aOld.seenByOthers;
        }
        if (!encrypted) {
            encrypted = aOld.encrypted;
        }
        if (!hidden) {
            hidden = aOld.hidden;
        }
        if (iv == null || iv.isEmpty()) {
            iv = aOld.iv;
        }
        // replyTo is restored under the same not-deleted rule as the content fields above.
        if (deletedDate == null && (kind != MessageKind.DELETED) && (replyTo == null)) {
            replyTo = aOld.replyTo;
        }

        if (likes == -1) {
            likes = aOld.likes;
        }
        if (liked == -1) {
            liked = aOld.liked;
        }
        if (unread == -1) {
            unread = aOld.unread;
        }
        if (hasFileAttached == -1) {
            hasFileAttached = aOld.hasFileAttached;
        }
        if (flagged == -1) {
            flagged = aOld.flagged;
        }
        if (receivedTime <= 0) {
            receivedTime = aOld.receivedTime;
        }
        if (sendState == null) {
            sendState = aOld.sendState;
        }
        if (sequenceNumber == -1) {
            sequenceNumber = aOld.sequenceNumber;
        }
        if (metaInfo == null) {
            metaInfo = aOld.metaInfo;
        }
        if (encryptedContent == null) {
            encryptedContent = aOld.encryptedContent;
        }
    }

    @CanBeUnset
    public byte getUnreadByte() {
        return unread;
    }

    /**
     * Compares the parts a reader sees: text, files, location and deletion time. Text and location
     * count only when set here, so a null on this side never counts as a difference. Files must
     * match in count, and every file of the other message must be found here and not changed per
     * File.isChanged.
     */
    public boolean differsFrom(@Nonnull Message other) {
        if (text != null && !text.equals(other.text)) {
            return true;
        }

        if (files.size() != other.files.size()) {
            return true;
        }

        for (File file : other.files) {
            int myIdx = files.indexOf(file);
            if (myIdx == -1) {
                return true;
            }
            File myFile = files.get(myIdx);
            if (myFile.isChanged(file)) {
                return true;
            }
        }

        if (location != null && !location.equals(other.location)) {
            return true;
        }

        // Deletion time is -1 for a message not deleted, so a deletion on only one side counts as
        // a difference.
        return getDeletedTimeMillis() != other.getDeletedTimeMillis();
    }

    public void setLikedByte(@CanBeUnset byte liked) {
        this.liked = liked;
    }

    /**
     * Computes the verification only when none is set, from the current chat, text, location,
     * files, sent time and encrypted content; set these first, since a later change does not
     * refresh a verification already stored.
     */
    public void updateVerification() {
        if (verification == null || verification.isEmpty()) {
            setVerification(createHash(chatId, chatType, text, getLocation(), getFiles(), sentTime, encryptedContent));
        }
    }

    public MessageKind getKind() {
        return kind;
    }

    @CanBeUnset
    public byte getLiked() {
        return liked;
    }

    public int getSeenCount() {
        return seenCount;
    }

    public void setActivityObjectType(@Nullable ActivityObjectType activityObjectType) {
        this.activityObjectType = activityObjectType;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * Derives the state as well as returning it: seenByOthers 1 or a seenCount above 0 overwrites
     * the stored state with READ, and a still-null state becomes TRANSMITTED. The field is changed
     * by this call, so hasChangedFields and writeToParcel see the derived value only after the
     * getter has run.
     */
    public SendState getSendState() {
        if (isSeenByOthers() || seenCount > 0) {
            sendState = SendState.READ;
        }

        if (sendState == null) {
            sendState = SendState.TRANSMITTED;
        }

        return sendState;
    }

    public void setLiked(boolean liked) {
        this.liked = (byte) (liked ? 1 : 0);
    }

    /**
     * A null list is replaced by an empty one and stored, so callers never get null.
     */
    public List<Link> getLinks() {
        if (links == null) {
            links = new ArrayList<>();
        }
        return links;
    }

    public void setActivityObjectTypeId(long activityObjectTypeId) {
        this.activityObjectTypeId = activityObjectTypeId;
    }

    @Nullable
    public APIDate getSentTime() {
        return sentTime;
    }

    public void setWebhook(@Nullable MessageWebhook webhook) {
        this.webhook = webhook;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    /**
     * Compares the fields that can change on an existing message: text, liked, likes, sent and
     * micro time, send state, seen state, files, location and flagged. Text and location count
     * only when set here. sentTime counts as changed when both are set and differ, or when only
     * the other message has one; a time only on this side does not count.
     */
    public boolean hasChangedFields(@Nonnull Message other) {
        if (text != null && !text.equals(other.text)) {
            return true;
        }
        if (liked != other.liked) {
            return true;
        }
        if (likes != other.likes) {
            return true;
        }
        if (sentTime != null && other.sentTime != null) {
            if (sentTime.compareTo(other.sentTime) != 0) {
                return true;
            }
        } else if (other.sentTime != null) {
            return true;
        }
        if (microTime != other.microTime) {
            return true;
        }
        if (sendState != other.sendState) {
            return true;
        }
        if (seenCount != other.seenCount) {
            return true;
        }
        if (seenByOthers != other.seenByOthers) {
            return true;
        }

        if (files.size() != other.files.size()) {
            return true;
        }

        for (File file : other.files) {
            int myIdx = files.indexOf(file);
            if (myIdx == -1) {
                return true;
            }
            File myFile = files.get(myIdx);
            if (myFile.isChanged(file)) {
                return true;
            }
        }

        if (location != null && !location.equals(other.location)) {
            return true;
        }

        if (flagged != other.flagged) {
            return true;
        }

        return false;
    }

    @Nullable
    public ActivityObjectType getActivityObjectType() {
        return activityObjectType;
    }

    /**
     * Never returns null: a null is replaced by an empty string and stored.
     */
    public String getLinksJson() {
        if (linksJson == null) linksJson = "";
        return linksJson;
    }

    @Nullable
    public Location getLocation() {
        return location;
    }

    @Nullable
    public MxEncryptedEventContent getEncryptedContent() {
        return encryptedContent;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    @Deprecated
    @Nullable
    public List<Tag> getTags() {
        return tags;
    }

    public long getActivityObjectTypeId() {
        return activityObjectTypeId;
    }

    @Nullable
    public String getText() {
        return text;
    }

    /**
     * Sets chat id and type together; the private setters are reached only through here and the
     * chat-taking constructor.
     */
    public void setChat(long chatId, ChatType chatType) {
        setChatId(chatId);
        setChatType(chatType);
    }

    /**
     * Returns the encoded content only when encrypted content exists, otherwise null.
     */
    @Nullable
    public String getEncryptedContentString() {
        String msgText = null;

        if (isMegolmEncrypted()) {
            msgText = Message.encryptContent(getEncryptedContent());
        }

        return msgText;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setLinks(@Nullable List<Link> links) {
        this.links = links;
    }

    public long getSenderId() {
        return senderId;
    }

    @Nullable
    public String getVerification() {
        return verification;
    }

    /**
     * Stores the raw text and, when it is non-empty, parses it into links. On a parse error the
     * stack trace is printed and links keeps its earlier value, so the two can disagree; a null or
     * empty value leaves links unchanged.
     */
    public void setLinksJson(@Nullable String linksJson) {
        this.linksJson = linksJson;
        if (linksJson != null && !linksJson.isEmpty()) {
            try {
                ServerJsonArray jLinks = new ServerJsonArray(linksJson);
                links = jLinks.toList(new ArrayList<>(), Link.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    @Nullable
    public MessageWebhook getWebhook() {
        return webhook;
    }

    /**
     * -1 clears the deletion date; any other value is taken as milliseconds.
     */
    public void setDeletedTime(long deletedTime) {
        deletedDate = (deletedTime != -1) ? new APIDate(deletedTime) : null;
    }

    public long getChatId() {
        return chatId;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    /**
     * True only for 1; -1 means the server did not say.
     */
    public boolean isFileAttached() {
        return hasFileAttached == 1;
    }

    public void setLocation(@Nullable Location location) {
        this.location = location;
    }

    @Nullable
    public APIDate getDeletedDate() {
        return deletedDate;
    }

    public boolean isActionKind() {
        return MessageKind.isActionKind(kind);
    }

    public void setFlaggedByte(@CanBeUnset byte flagged) {
        this.flagged = flagged;
    }

    public long getDeletedTimeMillis() {
        return deletedDate != null ? deletedDate.getTime() : -1;
    }

    public MessageKind getMessageKind() {
        return kind;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = (byte) (flagged ? 1 : 0);
    }

    @Nullable
    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setForwardedByte(byte forwarded) {
        this.forwarded = forwarded;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Runs every check of hasChangedFields, then compares tags, links, encrypted content and seen
     * state. Tags count as unchanged when both are null, as changed when only one is null, and
     * otherwise must match in size with each of the other's tags found here and equal.
     */
    @Override
    public boolean isChanged(@Nonnull Message other) {
        /* First the simple checks, then the more complex ones */
        if (hasChangedFields(other)) return true;

        if (tags != null && other.tags != null) {
            if (tags.size() != other.tags.size()) {
                return true;
            }
        } else if (tags != other.tags) {
            return true;
        }
        // The case where only one side is null has already returned, so other.tags is non-null
        // whenever tags is here.
        if (tags != null) {
            for (Tag tag : other.tags) {
                int idx = tags.indexOf(tag);
                if (idx == -1) {
                    return true;
                }
                if (!tags.get(idx).equals(tag)) {
                    return true;
                }
            }
        }
        // Links must match in count, and each link of the other message must be found here and be
        // equal.
        if (links.size() != other.links.size()) {
            return true;
        }
        for (Link link : other.links) {
            int idx = links.indexOf(link);
            if (idx == -1) {
                return true;
            }
            if (!links.get(idx).equals(link)) {
                return true;
            }
        }

        // Objects.equals treats two null contents as equal.
        if (!Objects.equals(encryptedContent, other.encryptedContent)) {
            return true;
        }

        if (seenCount != other.seenCount) {
            return true;
        }
        return (seenByOthers != other.seenByOthers);
    }

    public void setEncryptedContent(@Nullable MxEncryptedEventContent encryptedContent) {
        this.encryptedContent = encryptedContent;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFileAttached(@CanBeUnset byte hasFileAttached) {
        this.hasFileAttached = hasFileAttached;
    }

    /**
     * Decodes the string form made by encryptContent; null clears the content.
     */
    public void setEncryptedContentFromJson(@Nullable String content) {
        encryptedContent = (content == null) ? null : Serializers.getDecoder().decodeFromString(MxEncryptedEventContent.Companion.serializer(), content);
    }

    public boolean isFlagged() {
        return flagged == 1;
    }

    public void setMetaInfo(@Nullable MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields after the base class part, in exactly the order the parcel constructor
     * reads them; a new field goes at the same position in both.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(text);
        dest.writeLong(chatId);
        ParcelUtils.writeEnum(chatType, dest);
        dest.writeString(hash);
        dest.writeString(verification);
        ParcelUtils.writeBoolean(broadcast, dest);
        dest.writeByte(alarm);
        dest.writeByte(forwarded);
        dest.writeParcelable(sentTime, flags);
        dest.writeDouble(microTime);
        dest.writeLong(senderId);
        dest.writeParcelable(deletedDate, flags);
        ParcelUtils.writeEnum(kind, dest);
        ParcelUtils.writeEnum(contentType, dest);
        dest.writeParcelable(location, flags);
        dest.writeList(files);
        dest.writeInt(likes);
        ParcelUtils.writeList(tags, dest);
        dest.writeList(links);
        dest.writeString(linksJson);
        dest.writeInt(seenCount);
        dest.writeByte(seenByOthers);
        ParcelUtils.writeBoolean(encrypted, dest);
        ParcelUtils.writeBoolean(hidden, dest);
        dest.writeString(iv);
        dest.writeParcelable(replyTo, flags);
        dest.writeByte(liked);
        dest.writeByte(unread);
        dest.writeByte(flagged);
        dest.writeLong(receivedTime);
        ParcelUtils.writeEnum(sendState, dest);
        dest.writeLong(sequenceNumber);
        dest.writeParcelable(metaInfo, flags);
        dest.writeByte(hasFileAttached);
        ParcelUtils.writeNullableParcelable(webhook, flags, dest);
        dest.writeParcelable(encryptedContent, flags);
        ParcelUtils.writeEnum(activityObjectType, dest);
        dest.writeLong(activityObjectTypeId);
    }

    /**
     * Parcelable factory that rebuilds messages through the parcel constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * A non-empty verification equal on both sides makes the messages equal at once. Otherwise id,
     * sequence number and chat type must match, and then the hashes decide: equal text when both
     * are set, or both null. Example: same id, sequence number and type with hashes "a" and "a"
     * are equal, while "" against null are not. isAssignableFrom also lets subclass instances
     * through.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!Message.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final Message other = (Message) obj;

        // A differing verification does not end the check; it falls through to the id comparison.
        if (this.verification != null && !this.verification.isEmpty() && this.verification.equals(other.verification)) {
            return true;
        } else
            if (!this.getId().equals(other.getId())) {
            return false;
        }
        if (this.sequenceNumber != other.sequenceNumber) {
            return false;
        }
        if (this.chatType != other.chatType) {
            return false;
        }

        if (this.hash != null && other.hash != null) {
            return this.hash.equals(other.hash);
        }

        return this.hash == other.hash;
    }

    public ContentType getContentType() {
        return contentType;
    }

    /**
     * A non-empty verification alone gives the hash, as it alone makes two messages equal.
     * Otherwise combines the id with the hash and, when it is set, the sequence number. The id is
     * truncated to int.
     */
    @Override
    public int hashCode() {
        if (verification != null && !verification.isEmpty()) {
            return verification.hashCode();
        }
        // Example: id 5 with a null hash and sequence number -1 gives 219 + 5 = 224.
        int hash = 219 + getId().intValue();
        if (this.hash != null) {
            hash = 73 * hash + this.hash.hashCode();
        }
        if (sequenceNumber != -1) {
            hash = 73 * hash + (int) sequenceNumber;
        }

        return hash;
    }

    /**
     * Flag from the server JSON; isMegolmEncrypted instead checks for event content.
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
