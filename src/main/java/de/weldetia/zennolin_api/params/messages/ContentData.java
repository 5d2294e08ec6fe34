/*
 * Holds the filters of a message request for one chat and turns them into server parameters in
 * buildParams. The chat is fixed at construction. Limit, offset, the date bounds, the unread flag
 * and the key are set afterwards through setters, and only the parameter-building step reads them.
 * The encryption key is held here but is never put into the parameters.
 */
package de.weldetia.zennolin_api.params.messages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Parameters of a chat's messages (newest first): a page by limit and offset, or those after the
 * start date (up to the end date where set), only unread ones where asked. The chat's encryption
 * key stays with the caller, for the answer's messages.
 */
public class ContentData extends ConnectionData {
    private final ChatType chatType;
    private final long chatId;
    /**
     * -1 marks limit and offset as unset; the getters return it until a setter runs, and it is
     * handed to putOptionalInt as is.
     */
    private int limit = -1;
    private int offset = -1;
    @Nullable
    private Date startDate;
    @Nullable
    private Date endDate;
    /**
     * Defaults to false, and is sent in every build either way.
     */
    private boolean unread;
    @Nullable
    private ChatEncryptionKey encryptionKey;

    public ContentData(@NonNull ChatType chatType, long chatId) {
        this.chatType = chatType;
        this.chatId = chatId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public long getChatId() {
        return chatId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setAfter(@Nullable Date after) {
        startDate = after;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setBefore(@Nullable Date before) {
        endDate = before;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Nullable
    public ChatEncryptionKey getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(@Nullable ChatEncryptionKey encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    @NonNull
    @Override
    protected ParamsMapBuilder buildParams() {
        return super.buildParams()
                .put("chat_type", chatType.getText())
                .put("chat_id", chatId)
                .putOptionalInt("limit", limit)
                .putOptionalInt("offset", offset)
                .putOptional("after", startDate == null ? null : startDate.getTime() / 1000)
                .putOptional("before", endDate == null ? null : endDate.getTime() / 1000)
                .putBoolean("unread", unread);
    }
}
