package de.weldetia.zennolin_api.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;
import de.weldetia.zennolin_api.model.channel.CryptoProperties;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.MessagePreviewOption;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.IUser;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.Hex;

public abstract class BaseChat extends ChangeableBaseModel<BaseChat> implements Comparable<BaseChat>, Parcelable, ChatImageModel {
    /**
     * -1 means the count is unknown. hasUnread() treats it the same as zero.
     */
    protected int unreadCount = -1;
    
    /**
     * Only 1 means encrypted. -1 is unset, and 0 or any other value reads as not encrypted.
     */
    @CanBeUnset
    protected byte encrypted = -1;
    @Nullable
    protected ChatEncryptionKey encryptionKey;
    @CanBeUnset
    protected String keySignature = "";
    
    /**
     * The epoch-0 default is the "unset" marker that mergeMissingFromOld checks for.
     */
    @Nullable
    protected APIDate signatureExpiry = new APIDate(0);
    @CanBeUnset
    protected long keySender = -1;
    protected boolean muted = false;
    /**
     * With the epoch-0 default, isMutedAt() is false for any date after 1970, so a new chat is not
     * muted.
     */
    @Nullable
    protected APIDate mutedUntil = new APIDate(0);
    @Nonnull
    protected String name = "";

    @CanBeUnset
    protected byte favorite = -1;

    @CanBeUnset
    protected long userCount = -1;
    @CanBeUnset
    protected long deletedUserCount = -1;
    @Nullable
    protected APIDate lastEdit;

    @Nullable
    @CanBeUnset
    private APIDate keyRequested;

    @Nullable
    private String image = null;

    private long membersWithoutKeys = -1;

    @Nullable
    private String uniqueIdentifier = null;

    @Nullable
    private CryptoProperties cryptoProperties = null;

    private boolean flagged = false;

    @Nullable
    protected APIDate lastAction;
    @Nullable
    protected APIDate lastActivity;
    @Nullable
    private APIDate lastSeen;

    /**
     * Only the JSON constructor and mergeMissingFromOld set this. The copy and Parcel constructors
     * leave it false, and so does the JSON constructor for unencrypted chats.
     */
    protected boolean hasKey;

    /** Whether the user archived the chat (the server's "archived"). */
    protected boolean archived;

    /** The chat's newest message as the server's chat list sends it ("last_message"), or null. */
    @Nullable
    protected Message lastMessage;

    /**
     * Returns "" when the hex string or the key is null, when the hex is malformed
     * (DecoderException), or when decryption yields null.
     */
    @Deprecated
    public static String decryptHexString(PrivateKey key, String hex) {
        if (hex != null && key != null) {
            try {
                byte[] bytes = CryptoUtils.decryptWithPrivateKey(Hex.decode(hex), key);
                if (bytes != null) {
                    return Hex.toHexString(bytes);
                }
            } catch (DecoderException e) {
                LogUtils.logException(BaseChat.class.getSimpleName(), "getDecryptedKey", e);
            }
        }
        return "";
    }

    public BaseChat() {
        super();
    }

    /**
     * This is a shallow copy. The key, crypto properties and dates are shared with the source, so
     * decrypting the key in one copy also affects the other. muted and hasKey are not copied.
     */
    protected BaseChat(@Nonnull BaseChat chat) {
        super(chat);

        this.lastAction = chat.lastAction;
        this.lastActivity = chat.lastActivity;
        this.unreadCount = chat.unreadCount;

        this.encrypted = chat.encrypted;
        this.encryptionKey = chat.encryptionKey;
        this.keySignature = chat.keySignature;
        this.signatureExpiry = chat.signatureExpiry;
        this.keySender = chat.keySender;
        this.mutedUntil = chat.mutedUntil;
        this.userCount = chat.userCount;
        this.deletedUserCount = chat.deletedUserCount;

        this.name = chat.name;

        this.favorite = chat.favorite;
        this.lastSeen = chat.lastSeen;
        this.lastEdit = chat.lastEdit;

        this.keyRequested = chat.keyRequested;

        this.image = chat.image;
        this.membersWithoutKeys = chat.membersWithoutKeys;

        this.flagged = chat.flagged;
        this.archived = chat.archived;
        this.lastMessage = chat.lastMessage;

        this.uniqueIdentifier = chat.uniqueIdentifier;
        this.cryptoProperties = chat.cryptoProperties;
    }

    @Keep
    public BaseChat(ServerJsonObject jsonObject) {
        super(jsonObject);
        // A null object leaves every field at its declared default.
        if (jsonObject == null) {
            return;
        }

        // encrypted must be parsed before the key block, because the key is read only when it
        // equals 1.
        this.encrypted = jsonObject.optByte("encrypted");
        if (isEncrypted()) {
            hasKey = jsonObject.has("key");
            if (hasKey) {
                try {
                    // The key model is built from the whole chat object, not from the "key" value.
                    // The id and type set next come from the super constructor, which has already
                    // run.
                    encryptionKey = jsonObject.toModel(ChatEncryptionKey.class);
                    if (encryptionKey != null) {
                        encryptionKey.setChatId(getId());
                        encryptionKey.setChatType(getChatType());
                        // Signature, expiry and sender are read only when a key object was built.
                        // Otherwise they keep their unset defaults.
                        this.keySignature = jsonObject.optString("key_signature");
                        this.signatureExpiry = jsonObject.optAPIDate("signature_expiry");
                        // Passing the current -1 as the default keeps keySender unset when the key
                        // is missing.
                        this.keySender = jsonObject.optLong("key_sender", this.keySender);
                    }
                } catch (IllegalArgumentException e) {
                    // A malformed key is logged and the chat is still created without one. In that
                    // case hasKey stays true while encryptionKey stays null.
                    LogUtils.logError(BaseChat.class.getSimpleName(), "unable to create encryption key", e);
                }
            }
        }

        this.name = jsonObject.optString("name");

        this.lastAction = jsonObject.optAPIDateWithDefault("last_action", null);
        this.lastActivity = jsonObject.optAPIDateWithDefault("last_activity", null);

        // One key drives two fields: its presence sets muted, and its value is the mute end date.
        this.muted = jsonObject.has("muted");
        this.mutedUntil = jsonObject.optAPIDate("muted");

        this.favorite = jsonObject.optByte("favorite");

        // deletedUserCount is not part of this JSON and stays -1 until updateDeletedUserCount or a
        // merge sets it.
        this.userCount = jsonObject.optLong("user_count", -1);

        this.keyRequested = jsonObject.optAPIDate("key_requested");

        this.membersWithoutKeys = jsonObject.optLong("num_members_without_keys", -1);

        // A missing key gives null (image unknown). A present key may give "" (known to have no
        // image). isImageSet and the merge rely on this difference.
        this.image = jsonObject.has("image") ? jsonObject.optString("image") : null;

        // Left null when the server does not send the key. getUniqueIdentifier() documents null as
        // "not supported".
        if (jsonObject.has("unique_identifier")) {
            this.uniqueIdentifier = jsonObject.optString("unique_identifier", "");
        }

        this.cryptoProperties = jsonObject.optCreatedModel("crypto_properties", CryptoProperties.jsonCreator());

        this.archived = jsonObject.optBoolean("archived");
        ServerJsonObject last = jsonObject.optJSONObject("last_message");
        this.lastMessage = last == null ? null : new Message(getChatType(), getId(), last);
    }

    /**
     * The read order must match writeToParcel exactly, field for field. muted and hasKey are not
     * part of the parcel.
     */
    protected BaseChat(Parcel in) {
        super(in);

        String name = in.readString();
        // A null name is turned into "" to keep the @Nonnull contract.
        if (name == null) {
            this.name = "";
        } else {
            this.name = name;
        }

        this.lastAction = in.readParcelable(APIDate.class.getClassLoader());
        this.lastActivity = in.readParcelable(APIDate.class.getClassLoader());
        this.lastSeen = in.readParcelable(APIDate.class.getClassLoader());

        this.unreadCount = in.readInt();

        this.encrypted = in.readByte();
        this.encryptionKey = in.readParcelable(ChatEncryptionKey.class.getClassLoader());
        this.keySignature = in.readString();
        this.signatureExpiry = in.readParcelable(APIDate.class.getClassLoader());
        this.keySender = in.readLong();
        this.mutedUntil = in.readParcelable(APIDate.class.getClassLoader());
        this.lastEdit = in.readParcelable(APIDate.class.getClassLoader());

        this.favorite = in.readByte();

        this.userCount = in.readLong();
        this.deletedUserCount = in.readLong();

        this.keyRequested = in.readParcelable(APIDate.class.getClassLoader());

        this.image = in.readString();
        this.membersWithoutKeys = in.readLong();

        this.flagged = ParcelUtils.readBoolean(in);

        this.uniqueIdentifier = in.readString();
        this.cryptoProperties = in.readParcelable(CryptoProperties.class.getClassLoader());
        this.archived = ParcelUtils.readBoolean(in);
        this.lastMessage = in.readParcelable(Message.class.getClassLoader());
    }

    @Nonnull
    @Override
    public abstract BaseChat copy();

    @Nonnull
    @Override
    public abstract ChatType getChatType();

    /**
     * Returns the image for this base chat
     *
     * @return {@link String} the url to the image
     */
    @Nullable
    public String getImage() {
        return image;
    }

    /**
     * Whether the chat has more than one partner; only a conversation can be one-to-one.
     */
    public boolean isGroupChat() {
        return true;
    }

    /**
     * The chat's number of members (its user count).
     */
    public long getMemberCount() {
        return getUserCount();
    }

    /**
     * Returns the user count
     *
     * @return {@link Long} The user count
     */
    @Override
    public long getUserCount() {
        return userCount;
    }

    /**
     * @return {@link Integer} The count of all unread messages for this base chat
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * @return {@link APIDate} The time until this base chat is muted
     */
    @Nullable
    public APIDate getMutedUntil() {
        return mutedUntil;
    }

    /**
     * @return {@link ChatEncryptionKey} The key for this base chat
     */
    @Nullable
    public ChatEncryptionKey getEncryptionKey() {
        return encryptionKey;
    }

    /**
     * @return {@link CryptoProperties} This chats crypto settings
     */
    @Nullable
    public CryptoProperties getCryptoProperties() {
        return cryptoProperties;
    }

    /**
     * @return {code String} The signature of the key we got.
     */
    @Nullable
    public String getKeySignature() {
        return keySignature;
    }

    /**
     * @return {@link APIDate} The time until the signature is expired
     */
    @Nullable
    public APIDate getSignatureExpiry() {
        return signatureExpiry;
    }

    /**
     * @return {@link Long} Key sender for this base chat or -1 when unset
     */
    @CanBeUnset
    public long getKeySender() {
        return keySender;
    }

    /**
     * @return {@link String} The name for this base chat
     */
    @Nonnull
    public String getName() {
        return name;
    }

    /**
     * @return {@link APIDate} The last action for this base chat
     */
    @Nullable
    public APIDate getLastAction() {
        return lastAction;
    }

    /**
     * @return {@link APIDate} The last activity in this base chat
     */
    @Nullable
    public APIDate getLastActivity() {
        return lastActivity;
    }

    /**
     * @return {@link APIDate} The time the key was requested or null when there was no key requested
     */
    @Nullable
    public APIDate getKeyRequested() {
        return keyRequested;
    }

    /**
     * @return {@link APIDate} The last edit timestamp
     */
    @Nullable
    public APIDate getLastEdit() {
        return lastEdit;
    }

    /**
     * @return {@link Byte} The favorite state of this base chat
     */
    public byte getFavorite() {
        return favorite;
    }

    /**
     * @return {@link Boolean} true if this base chat is a favorite of the user
     */
    public boolean isFavorite() {
        // Both 0 and the unset -1 read as not favourite.
        return favorite == 1;
    }

    /** The list shows a favourite chat pinned. */
    public boolean isPinned() {
        return isFavorite();
    }

    public boolean isArchived() {
        return archived;
    }

    /** Whether the chat is entered only with a password (a channel's); the list shows a lock. */
    public boolean isLocked() {
        return false;
    }

    @Nullable
    public Message getLastMessage() {
        return lastMessage;
    }

    /** The other member of a one-to-one chat, -1 where there is none. */
    public long getPartnerId() {
        return -1;
    }

    /** How the chat list previews the chat's last message. */
    public MessagePreviewOption getMessagePreviewOption() {
        return MessagePreviewOption.TEXT;
    }

    /**
     * @return {@link Boolean} true if this base chat is encrypted
     */
    public boolean isEncrypted() {
        return encrypted == 1;
    }

    /**
     * @return {@link Byte} The raw encrypted state of this base chat
     */
    public byte getEncryptedByte() {
        return encrypted;
    }

    /**
     * @return {@link Boolean} true while the chat isn't encrypted or its key isn't opened here
     */
    public boolean needsEncryptionUpgrade() {
        return !isEncrypted() || encryptionKey == null || !encryptionKey.isDecrypted();
    }

    /**
     * @return {@link Boolean} true if the chat's messages need its key (it is encrypted)
     */
    public boolean isKeyRequired() {
        return isEncrypted();
    }

    /**
     * @return {@link APIDate} The last seen date
     */
    @Nullable
    public APIDate getLastSeen() {
        return lastSeen;
    }

    /**
     * @param muteTillDate {Date} The date you wish to compare
     * @return {boolean} true when this base chat is still muted at the {muteTillDate}
     */
    public boolean isMutedAt(Calendar muteTillDate) {
        // The check is strictly before the end time. With mutedUntil at 1000 ms, a time of 999 ms
        // counts as muted and 1000 ms does not.
        return mutedUntil != null && muteTillDate.getTime().getTime() < mutedUntil.getTime();
    }

    /**
     * @return {@link Boolean} true if this base chat is muted
     */
    public boolean isMuted() {
        return isMutedAt(Calendar.getInstance());
    }

    /**
     * @return {@link Boolean} true if there are unread messages in this base chat
     */
    public boolean hasUnread() {
        return unreadCount > 0;
    }

    /**
     * Returns the count of deleted users
     * @return {@link Long} The count of deleted users
     */
    @Override
    public long getDeletedUserCount() {
        return deletedUserCount;
    }

    /**
     * @return {@link Long} The number of members without keys or -1 when unset
     */
    public Long getMembersWithoutKeys() {
        // The primitive is boxed, so the result is never null. -1 means unknown.
        return membersWithoutKeys;
    }

    /**
     * Called when the chat came anew from the server for its information page (ChatWrapper.getChat),
     * before it is held; a chat has nothing to complete then.
     */
    public void onInfoLoaded() {
    }

    /**
     * @return {@link Boolean} true if this base chat has image
     */
    @Override
    public boolean hasImage() {
        return image != null && !image.isEmpty();
    }

    /**
     * @return {@link String} The unique identifier of this base chat or null when not supported
     */
    @Nullable
    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    /**
     * @return {@link Boolean} true when this chat is available for the current user.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * @param userID {@link Long} The user id you want to check for.
     * @return {@link Boolean} true when this chat is available for the given user.
     */
    public boolean isAvailableForUser(long userID) {
        return true;
    }

    /**
     * Returns if this chat is flagged
     *
     * @return {@link Boolean} true when this base chat is flagged
     */
    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Sets the favorite state for this base chat
     *
     * @param isFavorite {@link Byte} Is the new favorite state for this base chat
     */
    public void setFavorite(byte isFavorite) {
        this.favorite = isFavorite;
    }

    /**
     * Sets the favorite state for this base chat
     *
     * @param isFavorite {@link Boolean} Is the new favorite state for this base chat
     */
    public void setFavorite(boolean isFavorite) {
        // The boolean setters only ever store 1 or 0, never the unset -1.
        this.favorite = (byte) (isFavorite ? 1 : 0);
    }

    /**
     * Sets the last edited timestamp for this base chat
     *
     * @param lastEdit {@link APIDate} The last edited timestamp for this base chat
     */
    public void setLastEdit(@Nullable APIDate lastEdit) {
        this.lastEdit = lastEdit;
    }

    /**
     * Sets the flagged state for this base chat
     *
     * @param flagged {@link Boolean} Is true when this base chat is flagged
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Set the encrypted state for this base chat
     *
     * @param isEncrypted is the enctypred state to set
     */
    public void setEncrypted(byte isEncrypted) {
        this.encrypted = isEncrypted;
    }

    /**
     * Set the encrypted state for this base chat
     *
     * @param isEncrypted is the enctypred state to set
     */
    public void setEncrypted(boolean isEncrypted) {
        this.encrypted = (byte) (isEncrypted ? 1 : 0);
    }

    /**
     * Decrypts the key of this base chat if needed and returns it
     *
     * @param key The private key used for decryption
     * @return The decrypted key or an empty string
     */
    @Deprecated
    public String getDecryptedKey(PrivateKey key) {
        // The shared key object is decrypted in place, so the decrypted state persists for every
        // holder of that reference. Returns "" if the chat is unencrypted, a key is missing, or
        // decryption fails.
        if (isEncrypted()) {
            if (encryptionKey != null && key != null) {
                if (!encryptionKey.isDecrypted()) {
                    encryptionKey.decrypt(key);
                }
                if (encryptionKey.isDecrypted()) {
                    return encryptionKey.getKeyString();
                }
            }
        }
        return "";
    }

    /**
     * Merges this chat with {@code newDataChat} where all unset values
     * of this chat will be taken from {@code newDataChat}
     *
     * @param newDataChat The chat from where we take the missing data for this one.
     */
    @Override
    public void mergeMissingFromOld(BaseChat newDataChat) {
        // A null argument or a different chat id makes this a no-op.
        if (newDataChat == null) return;
        if (!getId().equals(newDataChat.getId())) return;

        if (this.unreadCount == -1) {
            this.unreadCount = newDataChat.unreadCount;
        }
        if (this.encrypted == -1) {
            this.encrypted = newDataChat.encrypted;
        }
        // userCount treats 0 as unset too, so a count of 0 is always replaced by the other chat's
        // value.
        if (this.userCount < 1) {
            this.userCount = newDataChat.userCount;
        }
        if (this.deletedUserCount < 0) {
            this.deletedUserCount = newDataChat.deletedUserCount;
        }

        if (isEncrypted()) {
            // The other chat's key instance is adopted only if it equals ours and ours is not yet
            // decrypted. This keeps a decrypted key instead of replacing it with an encrypted one.
            if (hasKey) {
                if (encryptionKey != null) {
                    if (!encryptionKey.isDecrypted() && Objects.equals(encryptionKey, newDataChat.encryptionKey)) {
                        this.encryptionKey = newDataChat.encryptionKey;
                        this.hasKey = newDataChat.hasKey;
                    }
                }
            } else {
                this.encryptionKey = newDataChat.encryptionKey;
                this.hasKey = newDataChat.hasKey;
            }
        }
        if (this.keySignature == null || this.keySignature.isEmpty()) {
            this.keySignature = newDataChat.keySignature;
        }
        // Only the epoch-0 default counts as unset here. Any real expiry date is kept.
        if (new APIDate(0).equals(this.signatureExpiry)) {
            this.signatureExpiry = newDataChat.signatureExpiry;
        }
        if (this.keySender == -1) {
            this.keySender = newDataChat.keySender;
        }

        // A chat without a "muted" key takes both the flag and the end date from the other chat.
        // So missing mute data never clears an existing mute.
        if (!this.muted) {
            this.mutedUntil = newDataChat.mutedUntil;
            this.muted = newDataChat.muted;
        }

        if (this.lastEdit == null) {
            this.lastEdit = newDataChat.lastEdit;
        }

        if (this.favorite == -1) {
            this.favorite = newDataChat.favorite;
        }

        if (this.keyRequested == null) {
            this.keyRequested = newDataChat.keyRequested;
        }

        if (this.lastAction == null) {
            this.lastAction = newDataChat.lastAction;
        }

        if (this.lastActivity == null) {
            this.lastActivity = newDataChat.lastActivity;
        }

        // When the name is empty, it is taken from the other chat unless only one active member is
        // left. A flagged chat takes it even then.
        if ((this.name.isEmpty() && !isOnlyActiveMemberLeft()) || (this.name.isEmpty() && this.isFlagged())) {
            this.name = newDataChat.name;
        }

        if (this.lastSeen == null) {
            this.lastSeen = newDataChat.lastSeen;
        }

        // Only a null image is filled in. The "" set by setImageEmpty counts as set and is kept.
        if (!this.isImageSet() && !isOnlyActiveMemberLeft()) {
            this.image = newDataChat.image;
        }

        if (this.membersWithoutKeys == -1) {
            this.membersWithoutKeys = newDataChat.membersWithoutKeys;
        }

        // Merging can clear the flag but never set it. true plus false gives false, while false
        // stays false.
        if (this.flagged && !newDataChat.flagged) {
            this.flagged = false;
        }

        if (this.uniqueIdentifier == null) {
            this.uniqueIdentifier = newDataChat.uniqueIdentifier;
        }

        if (this.cryptoProperties == null) {
            this.cryptoProperties = newDataChat.cryptoProperties;
        }
    }

    /**
     * This is not symmetric. Timestamps count as changed only when the other value is newer or
     * newly non-null, and flagged only when it goes from true to false. lastSeen, lastEdit, muted
     * and cryptoProperties are not compared.
     */
    @Override
    public boolean isChanged(BaseChat chat) {
        if (chat == null) {
            return false;
        }
        if (unreadCount != chat.unreadCount) {
            return true;
        }
        if (!Objects.equals(encryptionKey, chat.encryptionKey)) {
            return true;
        }
        if (!Objects.equals(keySignature, chat.keySignature)) {
            return true;
        }

        APIDate signatureExpiry = this.signatureExpiry;
        Date otherSignatureExpiry;
        // Exactly one null counts as a change, and both null count as equal. Otherwise the
        // instants are compared.
        if (signatureExpiry == null || (otherSignatureExpiry = chat.signatureExpiry) == null) {
            if (chat.signatureExpiry != signatureExpiry) {
                return true;
            }
        } else if (otherSignatureExpiry.compareTo(signatureExpiry) != 0) {
            return true;
        }

        if (keySender != chat.keySender) {
            return true;
        }

        APIDate mutedUntil = this.mutedUntil;
        Date otherMutedUntil;
        if (mutedUntil == null || (otherMutedUntil = chat.mutedUntil) == null) {
            if (chat.mutedUntil != mutedUntil) {
                return true;
            }
        } else if (otherMutedUntil.compareTo(mutedUntil) != 0) {
            return true;
        }

        if (favorite != chat.favorite) {
            return true;
        }
        if (userCount != chat.userCount) {
            return true;
        }
        if (deletedUserCount != chat.deletedUserCount) {
            return true;
        }
        if (!Objects.equals(name, chat.name)) {
            return true;
        }

        APIDate lastAction = this.lastAction;
        Date otherLastAction;
        if (lastAction == null || (otherLastAction = chat.lastAction) == null) {
            if (chat.lastAction != null) {
                return true;
            }
        } else if (otherLastAction.after(lastAction)) {
            return true;
        }

        APIDate lastActivity = this.lastActivity;
        Date otherLastActivity;
        if (lastActivity == null || (otherLastActivity = chat.lastActivity) == null) {
            if (chat.lastActivity != null) {
                return true;
            }
        } else if (otherLastActivity.after(lastActivity)) {
            return true;
        }

        APIDate keyRequested = this.keyRequested;
        APIDate otherKeyRequested;
        if (keyRequested == null || (otherKeyRequested = chat.keyRequested) == null) {
            if (chat.keyRequested != null) {
                return true;
            }
        } else if (!otherKeyRequested.equals(keyRequested)) {
            return true;
        }

        // Strings are compared when both images are set. Otherwise the result is "changed" unless
        // both are null.
        if (isImageSet() && chat.isImageSet() ? !image.equals(chat.image) : chat.image != image) {
            return true;
        }
        if (chat.membersWithoutKeys != membersWithoutKeys) {
            return true;
        }
        if (flagged && !chat.flagged) {
            return true;
        }
        if (archived != chat.archived) {
            return true;
        }
        if (!Objects.equals(uniqueIdentifier, chat.uniqueIdentifier)) {
            return true;
        }
        return !Objects.equals(encryptionKey, chat.encryptionKey);
    }

    /**
     * Set the key for this base chat
     *
     * @param encryptionKey Key for this base chat
     */
    public void setEncryptionKey(@Nullable ChatEncryptionKey encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    /**
     * Set the crypto properties for this base chat
     *
     * @param cryptoProperties Crypto properties for this base chat
     */
    public void setCryptoProperties(@Nullable CryptoProperties cryptoProperties) {
        this.cryptoProperties = cryptoProperties;
    }

    /**
     * Set the unique identifier for this base chat
     *
     * @param uniqueIdentifier Unique identifier for this base chat
     */
    public void setUniqueIdentifier(@Nullable String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    /**
     * Set the key signature for this chat
     *
     * @param keySignature Key signature to set
     */
    public void setKeySignature(@Nullable String keySignature) {
        this.keySignature = keySignature;
    }

    /**
     * Set the signature expiry for this chat
     *
     * @param signatureExpiry Signature expiry for this BaseChat
     */
    public void setSignatureExpiry(@Nullable APIDate signatureExpiry) {
        this.signatureExpiry = signatureExpiry;
    }

    /**
     * Set the KeySender for this chat
     *
     * @param keySender the sender of the key
     */
    public void setKeySender(@CanBeUnset long keySender) {
        this.keySender = keySender;
    }

    /**
     * Set the key requested timestamp
     *
     * @param keyRequested Timestamp
     */
    public void setKeyRequested(@Nullable APIDate keyRequested) {
        this.keyRequested = keyRequested;
    }

    /**
     * Sets the count of unread messages in this chat
     *
     * @param unreadCount {@link Integer} count of unread messages
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Changes the mutedUntilDate for this base chat
     *
     * @param mutedUntilDate {@link APIDate} The muted until date for this base chat
     */
    public void setMutedUntil(@Nullable APIDate mutedUntilDate) {
        this.mutedUntil = mutedUntilDate;
    }

    /**
     * Changes the userCount for this base chat
     *
     * @param userCount {@link Long} The new userCount for this chat
     */
    @Override
    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    /**
     * Changes the deletedUserCount for this base chat
     *
     * @param deletedUserCount {@link Long} The new deletedUserCount for this chat
     */
    @Override
    public void setDeletedUserCount(long deletedUserCount) {
        this.deletedUserCount = deletedUserCount;
    }

    /**
     * Sets the last seen date for this base chat
     *
     * @param lastSeen {@link APIDate} Is the last date where we saw this base chat
     */
    public void setLastSeen(@Nullable APIDate lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Sets the last action timestamp for this base chat
     *
     * @param lastAction {@link APIDate} The last action timestamp for this base chat
     */
    public void setLastAction(@Nullable APIDate lastAction) {
        this.lastAction = lastAction;
    }

    /**
     * Sets the last activity timestamp for this base chat
     *
     * @param lastActivity {@link APIDate} The last activity timestamp for this base chat
     */
    public void setLastActivity(@Nullable APIDate lastActivity) {
        this.lastActivity = lastActivity;
    }

    /**
     * Sets the stored name for this base chat
     *
     * @param newName {@link String} The new name for this base chat
     */
    public void setName(@Nonnull String newName) {
        this.name = newName;
    }

    /**
     * Sets location for the image of this base chat
     *
     * @param image {@link String} Is the url of the image
     */
    public void setImage(@Nonnull String image) {
        this.image = image;
    }

    /**
     * Clears the image
     */
    public void clearImage() {
        this.image = null;
    }

    /**
     * Sets the image to an empty string
     */
    public void setImageEmpty() {
        // The image is set to "" instead of null, so the chat is known to have no image.
        // hasImage() is false, and mergeMissingFromOld will not fill it in.
        this.image = "";
    }

    /**
     * Sets the number of members without keys
     *
     * @param membersWithoutKeys {@link Long} The number of members without keys
     */
    public void setMembersWithoutKeys(Long membersWithoutKeys) {
        this.membersWithoutKeys = membersWithoutKeys;
    }

    /**
     * @return {@link Boolean} true when this base chat has an image
     */
    public boolean isImageSet() {
        return image != null;
    }

    /**
     * Update the count of deleted users.
     *
     * @param list of users in the chat
     */
    public void updateDeletedUserCount(List<? extends IUser> list) {
        // The list must not be null. An empty list resets the count to unset (-1). Otherwise it
        // counts the deleted users, e.g. 3 users with 1 deleted gives 1.
        if (list.isEmpty()) {
            setDeletedUserCount(-1);
        } else {
            setDeletedUserCount(0);
            for (IUser entry : list) {
                if (entry.isDeleted()) {
                    deletedUserCount++;
                }
            }
        }
    }

    /**
     * @return {@link Boolean} true when only one active member left (all others deleted)
     */
    public boolean isOnlyActiveMemberLeft() {
        // Example: userCount 5 and deletedUserCount 4 gives true. An unset deleted count (-1)
        // always gives false.
        return getDeletedUserCount() != -1 && getDeletedUserCount() + 1 == getUserCount();
    }

    /**
     * Sorts by last action, oldest first. A chat with no last action sorts before any dated chat,
     * and two undated chats compare equal.
     */
    @Override
    public int compareTo(@Nonnull BaseChat chat) {
        Date thisActivity = getLastAction();
        APIDate chatActivity = chat.getLastAction();

        if (thisActivity == null && chatActivity == null) return 0;
        if (thisActivity == null) return -1;
        if (chatActivity == null) return 1;

        return thisActivity.compareTo(chatActivity);
    }

    /**
     * Loads the member ids from the given JSONObject
     *
     * @param jsonObject JSONObject of the chat
     * @return {@link ArrayList<Long>} List of user ids
     */
    protected ArrayList<Long> parseMemberIds(ServerJsonObject jsonObject) {
        return jsonObject.optArrayList("members", null, Long.class);
    }

    public boolean isSyncable() {
        return true;
    }

    /**
     * @param other BaseChat we want to compare
     * @return true, when the other chat has the same encryption key.
     */
    public boolean hasSameEncryptionKey(BaseChat other) {
        return Objects.equals(this.encryptionKey, other.encryptionKey);
    }

    @Nonnull
    @Override
    public String getChatName() {
        return name;
    }

    @Override
    public long getChatId() {
        return getId();
    }

    @Override
    @Nullable
    public String getImageUrl() {
        return getImage();
    }

    @Override
    public long getNoneId() {
        return -1;
    }

    /**
     * The write order must match the Parcel constructor exactly. Adding a field means adding it at
     * the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.name);

        dest.writeParcelable(this.lastAction, flags);
        dest.writeParcelable(this.lastActivity, flags);
        dest.writeParcelable(this.lastSeen, flags);

        dest.writeInt(this.unreadCount);

        dest.writeByte(this.encrypted);
        dest.writeParcelable(this.encryptionKey, flags);
        dest.writeString(this.keySignature);
        dest.writeParcelable(this.signatureExpiry, flags);
        dest.writeLong(this.keySender);

        dest.writeParcelable(this.mutedUntil, flags);

        dest.writeParcelable(this.lastEdit, flags);

        dest.writeByte(this.favorite);

        dest.writeLong(this.userCount);
        dest.writeLong(this.deletedUserCount);

        dest.writeParcelable(this.keyRequested, flags);

        dest.writeString(this.image);
        dest.writeLong(this.membersWithoutKeys);

        ParcelUtils.writeBoolean(flagged, dest);

        dest.writeString(this.uniqueIdentifier);
        dest.writeParcelable(this.cryptoProperties, flags);
        ParcelUtils.writeBoolean(archived, dest);
        dest.writeParcelable(this.lastMessage, flags);
    }

}
