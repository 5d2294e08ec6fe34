/*
 * Wraps messages for a sorted chat list and builds the texts and file info the list shows.
 * compareTo orders messages by send state first, with sending and failed ones ahead of all others.
 * It then orders by time, newest first, and finally by sender id. buildDisplayText chooses between
 * a fixed string (deleted, hidden, encrypted), sticker text, the truncated message text, file
 * names and a location label. The result is passed through StringUtils.formatText.
 */
package de.weldetia.zennolin.model.ui_models;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.common.collect.Lists;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.sticker.util.StickerUtils;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.location.Location;
import de.zennolin.messenger.chat.extensions.MessageExtensionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class UIMessage extends Message implements SortedListBaseElement<UIMessage, Long>, UIModelImageView.UIImageModel {

    /**
     * Position in this list sets priority: FAILED has index 0, SENDING has 1, and every other
     * state gets -1 from indexOf. compareTo returns priorityB - priorityA, so a higher index sorts
     * earlier.
     */
    public static final List<SendState> SEND_STATE_ORDER = Lists.newArrayList(
            SendState.FAILED,
            SendState.SENDING
    );

    protected UIMessage(UIMessage other) {
        super(other);
    }

    /**
     * Wraps each message in iteration order in a list presized to the input.
     */
    public static ArrayList<UIMessage> fromMessages(@NonNull Collection<Message> other) {
        ArrayList<UIMessage> messages = new ArrayList<>(other.size());
        for (Message o : other) {
            messages.add(new UIMessage(o));
        }
        return messages;
    }

    /** The text a preview of this message (an answer's quote) shows: its text, or that it is encrypted. */
    @Nullable
    public CharSequence getDisplayText(@NonNull Context context) {
        if (MessageExtensionsKt.hasEncryptedContent(this)) {
            return context.getString(R.string.encrypted_content);
        }
        return getText();
    }

    @Override
    public int getFileTypeIcon() {
        return FileTypeUtils.getFileTypeIcon(getFileType());
    }


    @Override
    public int compareTo(@NonNull UIMessage other) {
        SendState stateA = getSendState();
        SendState stateB = other.getSendState();

        // The block runs whenever B has a listed state, or A has a listed state different from
        // B's. Example: A is SENDING (1) and B is FAILED (0), so diff = 0 - 1 = -1 and A comes
        // first. If A is a delivered state (-1) and B is FAILED (0), diff = 0 - (-1) = 1 and B
        // comes first. Equal priorities fall through to the time checks.
        if ((stateA != stateB && SEND_STATE_ORDER.contains(stateA)) || SEND_STATE_ORDER.contains(stateB)) {
            int priorityA = SEND_STATE_ORDER.indexOf(stateA);
            int priorityB = SEND_STATE_ORDER.indexOf(stateB);
            int diff = priorityB - priorityA;
            if (diff != 0) {
                return diff;
            }
        }


        double aTime = getMicroTime();
        double bTime = other.getMicroTime();

        // Micro time is used only when both values are non-zero. Otherwise both messages are
        // compared by sent time.
        if (aTime != 0 && bTime != 0) {
            int cmpTime = Double.compare(bTime, aTime); // Newest messages first
            if (cmpTime != 0) return cmpTime;
            // Equal micro times from the same sender count as equal. From different senders they
            // fall through to the sender-id comparison below.
            if (getSenderId() == other.getSenderId()) return 0;
        } else {

            Date aDate = getSentTime();
            Date bDate = other.getSentTime();


            // With no sent time on either message, only the sender id can separate them.
            if (aDate == null && bDate == null) {
                if (getSenderId() == other.getSenderId()) return 0;
            } else {
                // A message without a sent time sorts after one that has it. Two equal dates
                // return 0 whatever the senders are.
                if (aDate == null) return 1;
                if (bDate == null) return -1;
                return aDate.compareTo(bDate) * -1; // Newest messages first
            }
        }
        // A fallback to ensure, that identical objects are equal in all cases

        return Long.compare(getSenderId(), other.getSenderId());


    }

    @Override
    public boolean isContentChanged(UIMessage other) {
        return hasChangedFields(other);
    }

    @Override
    public FileTypeUtils.FileTypes getFileType() {
        // The checks run in order. A hidden message reports NONE even when it has files, and files
        // win over location and sticker. Only the first file decides the type.
        if (MessageExtensionsKt.isHiddenMessage(this)) {
            return FileTypeUtils.FileTypes.NONE;
        } else if (MessageExtensionsKt.hasFiles(this)) {
            return FileTypeUtils.getFileType(getFiles().get(0));
        } else if (MessageExtensionsKt.isLocationMessage(this)) {
            return FileTypeUtils.FileTypes.LOCATION_IMAGE;
        } else if (getContentType() == ContentType.STICKER) {
            return FileTypeUtils.FileTypes.STICKER;
        }
        return FileTypeUtils.FileTypes.NONE;
    }

    @Nullable
    @Override
    public FileSource getFileSource(@Nullable Context context) {
        // Only the first file is exposed, and context is not used. A message without files yields
        // null.
        if (MessageExtensionsKt.hasFiles(this)) {
            return new FileSource(getFiles().get(0));
        }
        return null;
    }

    @NonNull
    @Override
    public UIMessage copy() {
        return new UIMessage(this);
    }

    public SpannableStringBuilder buildDisplayText(Context context) {
        // -1 means no fixed string was chosen. The first of the three checks below that matches
        // picks the resource.
        @StringRes int id = -1;

        // A blank message counts as deleted content only if its text is present and empty. A null
        // text falls through to the other checks.
        if (MessageExtensionsKt.isBlank(this) && getText() != null && getText().isEmpty()) {
            id = R.string.deleted_message_content;
        } else if (MessageExtensionsKt.isHiddenMessage(this)) {
            id = R.string.deleted_message; // Message was deleted (hidden)
        } else if (isEncrypted() && getText() != null && !getText().isEmpty()) {
            id = R.string.encrypted_content; // Message is still encrypted
        }

        // Fixed strings are returned as they are, without passing through formatText.
        if (id != -1) {
            return new SpannableStringBuilder(context.getString(id));
        }
        if (getContentType() == ContentType.STICKER) {
            return StickerUtils.getStickerText(context);
        }

        // Passed to formatText as an out-flag; its value is not read afterwards in this method.
        MutableBoolean hasBackgroundSpans = new MutableBoolean(false);

        StringBuilder sb = new StringBuilder();

        String text = getText();
        if (text != null && !text.isEmpty()) {
            // Caps the text at 512 characters: a 1000-character text keeps its first 512, a
            // 20-character one stays whole.
            text = text.substring(0, Math.min(512, text.length())); // Ensure whole string is not too long
            sb.append(text);
        } else if (MessageExtensionsKt.hasFiles(this)) {
            List<File> attachments = getFiles();
            if (attachments != null) {
                for (int i = 0; i < attachments.size(); i++) {
                    sb.append(attachments.get(i).getName());
                    if (i < (attachments.size() - 1)) {
                        sb.append("\n\n");
                    }
                }
            }
        } else if (MessageExtensionsKt.isLocationMessage(this)) {
            // Prefixes the escaped symbol and a space to the location label.
            sb.append("\uD83D\uDCCD ");
            Location location = getLocation();
            // Only a location whose own content type is LIVE_LOCATION gets the live label; a null
            // location gets the plain one.
            if (location != null && location.getContentType() == ContentType.LIVE_LOCATION) {
                text = context.getResources().getString(R.string.live_location);
            } else {
                text = context.getResources().getString(R.string.location);
            }

            sb.append(text);
        }

        // When no branch added anything, formatText receives an empty string.
        return StringUtils.formatText(sb.toString(), hasBackgroundSpans);
    }

    public UIMessage(@NonNull Message other) {
        super(other);
    }
}
