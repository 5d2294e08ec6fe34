/*
 * Builds the bindable display state for one chat message bubble from a UIMessage: decorated text,
 * a possibly shortened text, an optional translation, files or a map or sticker preview, a reply
 * preview, likes, location and flags. The constructor and updateFrom both derive flags first and
 * then call updateContent, which runs buildMessageText, buildDisplayText and buildText to produce
 * the spanned text. Every setter notifies its data-binding property only when the value actually
 * changes. A FilesAdapter is kept in step with the message's files, its location image or its
 * sticker. Reply previews load asynchronously through MessageDataManager and later follow its
 * event bus updates, and reset releases the adapter and the event bus registration.
 */
package de.weldetia.zennolin.chat.ui_models;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.util.Linkify;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.adapter.ChatAdapter;
import de.weldetia.zennolin.chat.sticker.repository.StickerRepository;
import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin.adapter.FilesAdapter;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.MessageWebhook;
import de.weldetia.zennolin_api.model.messages.MetaInfo;
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel;
import de.weldetia.zennolin_api.model.user.location.LiveLocation;
import de.weldetia.zennolin_api.model.user.location.Location;
import de.weldetia.zennolin_api.model.user.location.LocationExtensionsKt;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.heinkingmedia.zennolin.stashlog.StashlogExtensionsKt;
import de.zennolin.messenger.chat.extensions.MessageExtensionsKt;
import de.zennolin.messenger.core.extensions.SettingsExtensionsKt;
import de.zennolin.messenger.core.extensions.StringExtensionsKt;
import de.zennolin.messenger.core.extensions.UnsetExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.AttributeExtensionsKt;
import de.zennolin.messenger.markdown.manager.Markdown;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Unit;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;
import org.kodein.emoji.FoundEmoji;

public class ChatMessageModel extends BaseChatMessageModel implements UIModelImageView.UIImageModel, MessageStatusInterface {

    /**
     * Text longer than this many characters gets a truncated variant with a show-more link when
     * truncation is allowed.
     */
    static final public int MAX_FULL_TEXT_LENGTH = 1500;
    /**
     * Length to which long text is cut before the show-more link is appended; it also caps the
     * range that search highlighting covers.
     */
    static final public int SHORT_TEXT_LENGTH = 500;

    /**
     * Upper bound on the trimmed subject length for the single-emoji enlargement check in
     * buildText.
     */
    static final private int MAX_EMOJI_ONLY_LENGTH = 40;

    /**
     * Content state used when any text and files are hidden.
     */
    static public final int HIDDEN_STATE = 2;

    static public final int MAX_BADGE_COUNT = 99;

    private static final String TAG = ChatMessageModel.class.getSimpleName();
    /**
     * Parcelable
     **/
    public static final Parcelable.Creator<ChatMessageModel> CREATOR = new Parcelable.Creator<ChatMessageModel>() {
        @Override
        public ChatMessageModel createFromParcel(Parcel in) {
            return new ChatMessageModel(in);
        }

        @Override
        public ChatMessageModel[] newArray(int size) {
            return new ChatMessageModel[size];
        }
    };
    /**
     * Resolved colour int read from the theme, recomputed whenever outgoing may change.
     */
    @ColorInt
    private int statusTextColor;
    @ColorRes
    private int iconColor;
    private boolean hasFiles;
    /**
     * A value of -1 means the message replies to nothing; hasAnswer depends on this sentinel.
     */
    @CanBeUnset private long replyMessageId = -1;
    @Nullable
    private ChatMessageAnswerModel answer;
    private boolean newSender = false;
    private int likes;
    private boolean liked;
    private boolean flagged;
    @Nullable
    private final MetaInfo metaInfo;
    /**
     * Holds the build made with truncation allowed, so it can be shorter than text and end with a
     * show-more link; null when a placeholder is shown.
     */
    @Nullable
    private CharSequence fullText;
    private boolean showFull = false;
    @Nullable
    private String searchedText;
    /**
     * Overwritten with the raw buildText result on every buildDisplayText call, so it reflects the
     * most recent build, including builds for translations and search refreshes.
     */
    @Nullable
    private CharSequence plainText;
    /**
     * -1 marks the colour as not resolved yet; see getPrimaryColor.
     */
    @CanBeUnset @ColorInt private int cachedPrimaryColor = -1;
    private boolean hideForwardButton = false;

    private final boolean showUsername;
    private boolean outgoing;
    private boolean highlighted;
    private boolean encrypted;
    private boolean deleted;
    private boolean contentDeleted;
    private ContentType contentType;
    @Nullable
    private Location location;
    private String timeString;
    @NonNull
    private final String messageKey;
    @Nullable
    private CharSequence translation;
    @Nullable
    private CharSequence translationShort;
    private boolean showTranslation = false;
    private boolean translationLoading = false;
    private boolean contentHidden;
    private boolean rtl;

    @Nullable
    private FilesAdapter filesAdapter;
    @Nullable
    private MovementMethod movementMethod;
    @Nullable
    private AudioFileModelAdapter<AudioFileMessageModel> audioAdapter;
    private boolean hasExtra;
    private boolean webhook;
    @Nullable
    private CharSequence webhookHeader;
    @Nullable
    private String liveLocationStatus;
    /**
     * One-way latch: once a live location update reports it has ended, later live location updates
     * are ignored; volatile so a write on one thread is seen by readers on others.
     */
    private volatile boolean liveLocationEnded = false;

    /**
     * Field order matters here: deleted, contentType, location, metaInfo, outgoing, contentHidden
     * and hasFiles must all be set before updateContent runs, because the text pipeline and the
     * files branch read them.
     */
    public ChatMessageModel(UIMessage message, @NotNull Context context, @Nullable String searchedText, boolean showUsername, boolean isMessageHighlighted, @Nullable final ChatAdapter.OnItemClickListener itemClickListener, @Nullable AudioFileModelAdapter<AudioFileMessageModel> audioAdapter) {
        super(message, context);

        messageKey = message.getHash();
        this.searchedText = searchedText;

        deleted = MessageExtensionsKt.isDeletedOrReference(message);
        contentDeleted = MessageExtensionsKt.isBlank(message);

        this.audioAdapter = audioAdapter;

        // A deleted sticker is shown as text, so its deleted placeholder renders and the sticker
        // file branch below is skipped.
        setContentType(message.getContentType() == ContentType.STICKER && isDeleted() ? ContentType.TEXT : message.getContentType());

        Location loc = message.getLocation();
        // Coordinates that fail validation are dropped, leaving location null and hasLocation
        // false.
        if (loc != null && LocationExtensionsKt.hasValidCoordinates(loc)) this.location = loc;

        metaInfo = message.getMetaInfo();

        // A senderId of -1 counts as outgoing just like the current user's id.
        outgoing = senderId == -1 || senderId == SettingsExtensionsKt.getCurrentUserId();
        hasExtra = message.isForwarded();

        MessageWebhook webhook = message.getWebhook();
        if (webhook != null) {
            this.webhook = true;
            webhookHeader = context.getString(R.string.webhook_message_header, webhook.getName());
        }

        this.likes = message.getLikes();
        this.liked = message.isLiked();
        this.flagged = message.isFlagged();

        this.showUsername = showUsername;
        this.highlighted = isMessageHighlighted;

        // getBubbleDrawableRes reads outgoing, so this must follow the outgoing assignment above.
        background = ContextCompat.getDrawable(context, getBubbleDrawableRes());
        encrypted = message.isEncrypted();
        // A message without a sent time gets an empty time string instead of null.
        timeString = message.getSentTime() != null ? formatTime(context, message.getSentTime()) : "";
        statusTextColor = ResourceUtils.getThemeColor(context, getStatusTextColorAttr(outgoing));
        iconColor = ResourceUtils.getResIdFromAttr(context, getIconColorAttr(outgoing));

        hasFiles = MessageExtensionsKt.hasFiles(message);
        // Must be set before updateContent, because buildDisplayText and the emoji check both read
        // contentHidden.
        contentHidden = message.isFileAttached();

        updateContent(context, message);
        updateLiveLocationStatus(context);

        // Picks the adapter content: real files win, then a single generated map image for a
        // location, then an empty list for a sticker; in any other case files stays null and no
        // adapter is made.
        Collection<File> files = null;
        if (!isDeleted()) {
            if (hasFiles) {
                files = message.getFiles();
            }
            else if (hasLocation()) {
                // Capacity 1 because exactly one map image is added for the location.
                files = new ArrayList<>(1);
                //noinspection ConstantConditions -> Covered by hasLocation().
                files.add(ImageFileUtils.getLocationImageFile(context, location, true));
            }
            else if (isSticker()) {
                // Starts empty; a placeholder and later the loaded sticker file are set below.
                files = new ArrayList<>(0);
            }
        }
        // Only messages that received a collection above get an adapter, and its click callbacks
        // are wired here.
        if (files != null) {
            filesAdapter = createFilesAdapter(context, files);
            filesAdapter.setAudioAdapter(audioAdapter);
            filesAdapter.setOnItemClickListener(new FilesAdapter.OnItemClickListener() {
                                @Override
                                public void onFileLongClicked(MessageFileUiModel file) {
                                    if (itemClickListener == null) return;
                                    itemClickListener.onMessageLongClicked(ChatMessageModel.this);
                                }

                                @Override
                                public void onFileOptionsClicked(MessageFileUiModel file) {
                                    if (itemClickListener == null) return;
                                    itemClickListener.onMessageOptionsClicked(ChatMessageModel.this);
                                }

                                @Override
                                public void onFileClicked(MessageFileUiModel file) {
                                    if (itemClickListener == null) return;

                                    // Audio messages ignore file clicks, so no file or location
                                    // callback fires for them.
                                    if (MessageExtensionsKt.isAudioMessage(message)) return;

                                    // Files take precedence over a location; with neither, a click
                                    // does nothing.
                                    if (hasFilesOf(ChatMessageModel.this))
                                        itemClickListener.onFileClicked(ChatMessageModel.this, file);
                                    else if (hasLocation()) {
                                        itemClickListener.onLocationClicked(ChatMessageModel.this);
                                    }
                                }
                            });

            // The placeholder shows at once; loadSticker delivers the sticker later through
            // postAddSticker, which switches to the UI thread.
            if (isSticker()) {
                filesAdapter.setFiles(Collections.singleton(Sticker_Room.createPlaceholderFile(message.getId())));
                // A null message text is passed as an empty string to the sticker lookup.
                StickerRepository.loadSticker(message.getText() != null ? message.getText() : "", this::postAddSticker);
            }
        }

        // The reply preview is first built from the content embedded in the reply reference and is
        // refined once the full replied message loads.
        if (message.getReplyTo() != null) {
            replyMessageId = message.getReplyTo().getMessageId();
            answer = new ChatMessageAnswerModel(replyMessageId, message.getReplyTo().getContent());

            // The callback registers this model on the event bus before applying the answer, so
            // later updates to the replied message reach onMessageUpdated.
            MessageDataManager.INSTANCE.getMessage(replyMessageId, (repliedMessage) -> {
                onMessageLoaded(context, repliedMessage);
            });
        }

        StashlogExtensionsKt.logDebug(this, "Init ChatMessageModel - messageID: " + messageId + ", username: " + username);
    }

    /**
     * Shallow copy: filesAdapter, answer, audioAdapter, metaInfo and location are the same object
     * references as in the source model, so changing them through one model affects the other.
     */
    ChatMessageModel(ChatMessageModel model) {
        super(model);
        statusTextColor = model.statusTextColor;
        iconColor = model.iconColor;
        hasFiles = model.hasFiles;

        replyMessageId = model.replyMessageId;
        answer = model.answer;
        newSender = model.newSender;
        likes = model.likes;
        liked = model.liked;
        flagged = model.flagged;

        metaInfo = model.metaInfo;
        fullText = model.fullText;
        showFull = model.showFull;
        searchedText = model.searchedText;
        plainText = model.plainText;
        cachedPrimaryColor = model.cachedPrimaryColor;

        showUsername = model.showUsername;
        outgoing = model.outgoing;
        highlighted = model.highlighted;
        encrypted = model.encrypted;
        deleted = model.deleted;
        contentDeleted = model.contentDeleted;
        contentType = model.contentType;
        filesAdapter = model.filesAdapter;
        location = model.location;
        timeString = model.timeString;
        messageKey = model.messageKey;
        movementMethod = model.movementMethod;
        translation = model.translation;
        translationShort = model.translationShort;
        showTranslation = model.showTranslation;
        translationLoading = model.translationLoading;
        audioAdapter = model.audioAdapter;
        contentHidden = model.contentHidden;
        hasExtra = model.hasExtra;
        webhook = model.webhook;
        webhookHeader = model.webhookHeader;
        liveLocationStatus = model.liveLocationStatus;
        rtl = model.rtl;
        hideForwardButton = model.hideForwardButton;
        liveLocationEnded = model.liveLocationEnded;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored in the other. Adapters and the movement method are not restored and stay null.
     */
    public ChatMessageModel(Parcel parcel) {
        super(parcel);

        statusTextColor = parcel.readInt();
        iconColor = parcel.readInt();
        hasFiles = ParcelUtils.readBoolean(parcel);

        replyMessageId = parcel.readLong();
        answer = (ChatMessageAnswerModel) ParcelUtils.readNullableParcelable(parcel);
        newSender = ParcelUtils.readBoolean(parcel);

        likes = parcel.readInt();
        liked = ParcelUtils.readBoolean(parcel);
        flagged = ParcelUtils.readBoolean(parcel);

        metaInfo = parcel.readParcelable(MetaInfo.class.getClassLoader());
        fullText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        showFull = ParcelUtils.readBoolean(parcel);

        searchedText = parcel.readString();
        plainText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        cachedPrimaryColor = parcel.readInt();

        showUsername = ParcelUtils.readBoolean(parcel);
        outgoing = ParcelUtils.readBoolean(parcel);
        highlighted = ParcelUtils.readBoolean(parcel);
        encrypted = ParcelUtils.readBoolean(parcel);
        deleted = ParcelUtils.readBoolean(parcel);
        contentDeleted = ParcelUtils.readBoolean(parcel);

        // The content type is restored from the string written by writeToParcel.
        contentType = ContentType.findByKey(parcel.readString());
        location = (Location) ParcelUtils.readNullableParcelable(parcel);

        timeString = parcel.readString();
        messageKey = ParcelUtils.readString(parcel);

        translation = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        translationShort = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);

        showTranslation = ParcelUtils.readBoolean(parcel);
        translationLoading = ParcelUtils.readBoolean(parcel);
        contentHidden = ParcelUtils.readBoolean(parcel);
        hideForwardButton = ParcelUtils.readBoolean(parcel);
        rtl = ParcelUtils.readBoolean(parcel);
    }

    /**
     * Resolves colorPrimary lazily and caches it; a resolved value equal to 0 or -1 matches the
     * unset test, so it is resolved again on every call.
     */
    private int getPrimaryColor(@NotNull Context ctx) {
        if (cachedPrimaryColor == 0 || cachedPrimaryColor == -1) {
            return cachedPrimaryColor = AttributeExtensionsKt.resolveColor(ctx, R.attr.colorPrimary);
        }
        return cachedPrimaryColor;
    }

    private void addStickerToFiles(Sticker_Room sticker) {
        if (filesAdapter != null) {
            filesAdapter.setFiles(Collections.singleton(sticker.getFile()));
        }
    }

    private boolean hasText() {
        return text != null && text.length() > 0;
    }

    /**
     * Returns Unit because the callback is typed for Kotlin; the adapter update is posted to the
     * UI thread since the sticker may load on another thread.
     */
    private Unit postAddSticker(Sticker_Room sticker) {
        GUIUtils.runOnUiThread(() -> addStickerToFiles(sticker));
        return Unit.INSTANCE;
    }

    private boolean hasNonEmptyText() {
        return getSubject() != null && !getSubject().isEmpty();
    }

    /**
     * Runs only for the reply load started in the constructor; the reply load from updateFrom goes
     * through applyAnswerMessage and does not register.
     */
    private void onMessageLoaded(Context context, Message message) {
        MessageDataManager.getEventBus().register(this);
        applyAnswer(message, context);
    }

    private void applyAnswerMessage(Context context, Message message) {
        applyAnswer(message, context);
    }

    static boolean hasFilesOf(ChatMessageModel chatMessageModel) {
        return chatMessageModel.hasFiles;
    }

    /**
     * Cuts text to SHORT_TEXT_LENGTH, appends an ellipsis, a blank line and a bold clickable
     * show-more label. Example: a 1600-character text becomes its first 500 characters, then
     * "...\n\n", then the label. A text of exactly 500 characters is not returned early and still
     * gets the suffix.
     */
    private SpannableStringBuilder truncateWithShowMore(SpannableStringBuilder text, Context context) {
        if (SHORT_TEXT_LENGTH > text.length()) return text;

        // A new builder is made so the caller's builder is left untouched.
        text = new SpannableStringBuilder(text.subSequence(0, SHORT_TEXT_LENGTH));
        text.append("...\n\n");

        String showMoreText = context.getString(R.string.show_more);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NotNull View view) {
                onShowMoreClicked(view);
            }
        };
        text.append(showMoreText);
        // Both spans cover only the label, measured from the end of the builder after it has been
        // appended.
        text.setSpan(new StyleSpan(Typeface.BOLD), text.length() - showMoreText.length(), text.length(), 0);
        text.setSpan(clickableSpan, text.length() - showMoreText.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * True only when translation is enabled and a non-empty translation exists; getDisplayText and
     * getTranslationRes use this to choose between translation and original.
     */
    @Override
    @Bindable("translation")
    public boolean isChecked() {
        return showTranslation && translation != null && translation.length() > 0;
    }

    public void setShowTranslation(boolean showTranslation) {
        if (showTranslation != this.showTranslation) {
            this.showTranslation = showTranslation;
            notifyPropertyChanged(BR.showTranslation);
        }
    }

    @Nullable
    @Bindable
    public CharSequence getTranslation() {
        return translation;
    }

    /**
     * Builds the translation without truncation and, only if it differs from the stored one,
     * builds a truncated version for translationShort. Both builds go through buildDisplayText, so
     * they get the same markdown, linkify and hint prefix as the message text, and they overwrite
     * plainText.
     */
    public void setTranslation(@NonNull Context context, @NonNull Spannable translation) {
        CharSequence newTranslation = buildDisplayText(context, translation, true);
        if (!Objects.equals(newTranslation, this.translation)) {
            this.translation = newTranslation;
            setTranslationShort(buildDisplayText(context, translation, false));
            notifyPropertyChanged(BR.translation);
        }
    }

    /**
     * Clears without notifying; callers such as updateContent rely on the later text notification
     * to refresh the view.
     */
    public void clearTranslation() {
        translation = null;
        translationShort = null;
    }

    @Nullable
    @Bindable
    public CharSequence getTranslationShort() {
        return translationShort;
    }

    private void setTranslationShort(@Nullable CharSequence translationShort) {
        if (!Objects.equals(translationShort, this.translationShort)) {
            this.translationShort = translationShort;
            notifyPropertyChanged(BR.translationShort);
        }
    }

    @Bindable({"contentType", "sender"})
    public boolean isOutgoingSticker() {
        return isSticker() && outgoing;
    }

    @Bindable({"contentType"})
    public boolean isSticker() {
        return contentType == ContentType.STICKER;
    }

    @Bindable
    @AttrRes
    public int getAnswerTintAttr() {
        return outgoing ? R.attr.messageBubbleAnswerBackgroundTintOutput : R.attr.messageBubbleAnswerBackgroundTintInput;
    }

    @Bindable("sender")
    @DrawableRes
    public int getAnswerSeparatorRes() {
        return outgoing ? R.drawable.message_answer_bubble_separator_output : R.drawable.message_answer_bubble_separator_input;
    }

    @Bindable({"newSender", "newDay"})
    public boolean shouldShowSenderHeader() {
        return showUsername && (newSender || isNewDay());
    }

    @Bindable({"showUsername", "username"})
    public boolean shouldShowUsernamePlaceholder() {
        return shouldShowSenderHeader() && getUsername().isEmpty();
    }

    @Bindable
    public boolean shouldShowSenderHeaderUnused() {
        return hideForwardButton;
    }

    public void setHideForwardButton(boolean hideForwardButton) {
        this.hideForwardButton = hideForwardButton;
        notifyPropertyChanged(BR.hideForwardButton);
    }

    /**
     * Visible only for a message with files whose adapter holds exactly one item, that is not
     * audio, and that was not hidden through setHideForwardButton.
     */
    @Bindable({"currentlyHasFiles", "filesAdapter", "hideForwardButton"})
    public boolean isForwardButtonVisible() {
        return hasFiles && filesAdapter != null && filesAdapter.getItemCount() == 1
                && contentType != ContentType.AUDIO && !hideForwardButton;
    }

    @Bindable("filesAdapter")
    public int getFilesVisibility() {
        return filesAdapter != null ? View.VISIBLE : View.GONE;
    }

    public int getHeaderVisibility() {
        return isReplyAllowed() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        if (this.contentType != contentType) {
            this.contentType = contentType;
            notifyPropertyChanged(BR.contentType);
        }
    }

    public boolean hasHiddenContent() {
        return contentHidden;
    }

    @Bindable("deleted")
    public int getExtraVisibility() {
        return !isDeleted() && hasExtra ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean isSendStateFinal() {
        return flagged;
    }

    public void setFlagged(boolean flaggedMessage) {
        if (flagged != flaggedMessage) {
            flagged = flaggedMessage;
            notifyPropertyChanged(BR.flagged);
        }
    }

    @Bindable("havingText")
    public int getTextVisibility() {
        return hasTextOrFiles() ? View.VISIBLE : View.GONE;
    }

    /**
     * True when either the subject or the built text is non-empty; the files themselves are not
     * checked.
     */
    @Bindable("text")
    public boolean hasTextOrFiles() {
        boolean result = hasNonEmptyText() || hasText();
        return result;
    }

    @Override
    @Bindable
    public boolean isEditable() {
        return contentDeleted;
    }

    public void setContentDeleted(boolean contentDeleted) {
        if (this.contentDeleted != contentDeleted) {
            this.contentDeleted = contentDeleted;
            notifyPropertyChanged(BR.contentDeleted);
        }
    }

    @Override
    @Bindable
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Switching to deleted on an audio message also tells the audio adapter, so playback state for
     * this messageId can be dropped.
     */
    public void setDeleted(boolean deleted) {
        if (this.deleted != deleted) {
            this.deleted = deleted;

            notifyPropertyChanged(BR.deleted);

            if (contentType == ContentType.AUDIO && this.audioAdapter != null && deleted) {
                this.audioAdapter.onMessageDeleted(messageId);
            }
        }
    }

    /**
     * A deleted message exposes no adapter even though the field may still hold one.
     */
    @Bindable("deleted")
    @Nullable
    public FilesAdapter getFilesAdapter() {
        return isDeleted() ? null : filesAdapter;
    }

    @Bindable("deleted")
    public boolean hasVisibleFiles() {
        return !isDeleted() && hasFiles;
    }

    /**
     * Reads the field directly, so unlike getFilesAdapter it still returns a file for a deleted
     * message.
     */
    @Nullable
    public File getFirstFile() {
        return filesAdapter != null && filesAdapter.getItemCount() > 0 ? filesAdapter.getItems().get(0).getFile() : null;
    }

    @Override
    @Bindable({"deleted", "contentDeleted"})
    @Nullable
    public Location getLocation() {
        return this.isDeleted() ? null : location;
    }

    /**
     * Requires a non-deleted location or live location type with a stored location; since
     * setLocation and the constructor drop invalid coordinates, a stored location always has valid
     * ones.
     */
    @Bindable({"contentType", "deleted"})
    public boolean hasLocation() {
        return !isDeleted() && (getContentType() == ContentType.LOCATION || getContentType() == ContentType.LIVE_LOCATION) && getLocation() != null;
    }

    /**
     * Also true when the location is marked encrypted, which getContentVisibility uses to hide
     * content.
     */
    @Bindable({"contentType", "location"})
    public boolean isLocationInvalid() {
        return (getContentType() == ContentType.LOCATION || getContentType() == ContentType.LIVE_LOCATION) && (location == null || location.getEncrypted() || !LocationExtensionsKt.hasValidCoordinates(location));
    }

    /**
     * Invalid coordinates are normalised to null before comparing, so an invalid update clears a
     * previously valid location.
     */
    public void setLocation(@Nullable Location location) {
        if (location != null && !LocationExtensionsKt.hasValidCoordinates(location)) {
            location = null;
        }

        if (!Objects.equals(this.location, location)) {
            this.location = location;
            notifyPropertyChanged(BR.location);
        }
    }

    @Bindable
    public boolean isNewSender() {
        return this.newSender;
    }

    public void setNewSender(boolean newSender) {
        if (newSender != this.newSender) {
            this.newSender = newSender;
            notifyPropertyChanged(BR.newSender);
        }
    }

    @Bindable("likes")
    public int getLikes() {
        return likes;
    }

    public void setLikes(int howMuchLikes) {
        // -1 is treated as no value and never overwrites the current count.
        if (likes != howMuchLikes && howMuchLikes != -1) {
            likes = howMuchLikes;
            notifyPropertyChanged(BR.likes);
        }
    }

    @Bindable
    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        if (this.liked != liked) {
            this.liked = liked;
            notifyPropertyChanged(BR.liked);
        }
    }

    @Bindable("contentType")
    public int getContentTypeVisibility() {
        return isSticker() ? View.GONE : View.VISIBLE;
    }

    @Override
    @Bindable("contentType")
    public int getTextColor() {
        return isSticker() ? getBackgroundColorAttr() : 0;
    }

    @Override
    @Bindable(value = {"highlight", "sender"})
    public int getBackgroundColorAttr() {
        return highlighted ? (outgoing ? R.attr.messageBubbleOutputBackgroundColorHighlighted : R.attr.messageBubbleInputBackgroundColorHighlighted)
                           : (outgoing ? R.attr.messageBubbleOutputBackgroundColor : R.attr.messageBubbleInputBackgroundColor);
    }

    @Bindable("deleted")
    public int getDeletedVisibility() {
        return webhook ? View.VISIBLE : View.GONE;
    }

    @Override
    @Bindable("contentType")
    public Drawable getBackgroundDrawable() {
        return isSticker() ? getBackground() : null;
    }

    public float getMinWidth(@NonNull Context context) {
        switch (contentType) {
            case AUDIO:
                return context.getResources().getDimension(R.dimen.view_holder_file_min_width_voice_message);
            case STICKER:
                return context.getResources().getDimension(R.dimen.view_holder_file_min_width_sticker);
            case LOCATION:
            case LIVE_LOCATION:
                return context.getResources().getDimension(R.dimen.view_holder_map_min_width);
            default:
                return context.getResources().getDimension(R.dimen.view_holder_file_min_width);
        }
    }

    @Bindable({"deleted", "contentDeleted"})
    public int getLiveLocationVisibility() {
        return (isDeleted() || this.location == null || this.contentType != ContentType.LIVE_LOCATION)
               ? View.GONE : View.VISIBLE;
    }

    /**
     * Shown only for a non-deleted live location message whose location is still active.
     */
    @Bindable({"deleted", "contentDeleted", "location"})
    public int getActiveLiveLocationVisibility() {
        return (isDeleted() || this.location == null ||
                this.contentType != ContentType.LIVE_LOCATION || !LocationExtensionsKt.isLiveLocationActive(this.location))
               ? View.GONE : View.VISIBLE;
    }

    @Bindable({"deleted", "contentDeleted", "location"})
    public int getOutgoingLiveLocationVisibility() {
        return (isDeleted() || this.location == null || this.contentType != ContentType.LIVE_LOCATION
                || !LocationExtensionsKt.isLiveLocationActive(this.location) || !outgoing)
               ? View.GONE : View.VISIBLE;
    }

    /**
     * Returns HIDDEN_STATE, which is 2 and differs from the View constants VISIBLE, INVISIBLE and
     * GONE, when the message is deleted, encrypted, has an invalid location or is content-deleted;
     * otherwise VISIBLE.
     */
    @Bindable({"deleted", "contentType", "location", "isEncrypted", "contentDeleted"})
    public int getContentVisibility() {
        return isDeleted() || isEncrypted() || isLocationInvalid() || isEditable() ? HIDDEN_STATE : View.VISIBLE;
    }

    /**
     * Returns the unset int sentinel when there is no location, so bindings must treat it as no
     * resource.
     */
    @Bindable("location")
    public int getLiveLocationStringRes() {
        if (this.location == null) {
            return UnsetExtensionsKt.unsetInt();
        }
        return LocationExtensionsKt.isLiveLocationActive(this.location) ? R.string.live_location : R.string.live_location_ended;
    }

    public void setLiveLocationStatus(@Nullable String liveLocationStatus) {
        this.liveLocationStatus = liveLocationStatus;
        notifyPropertyChanged(BR.liveLocationStatusText);
    }

    @Bindable({"location"})
    @Nullable
    public String getLiveLocationStatus() {
        return this.liveLocationStatus;
    }

    @Bindable("likes")
    public CharSequence getLikeEmoji() {
        // Returns the same fixed string for every message regardless of likes.
        return "\uD83D\uDC4D";
    }

    @Bindable({"reactionEmojis", "reactionCount"})
    public int getReactionsVisibility() {
        return !isDeleted() && getLikes() > 0 ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public boolean isOutgoing() {
        return outgoing;
    }

    @Bindable
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlight) {
        if (highlight != this.highlighted) {
            this.highlighted = highlight;
            notifyPropertyChanged(BR.highlight);
        }
    }

    /**
     * Depends only on the -1 sentinel; answer can be non-null only while this is true, except
     * briefly inside applyAnswer.
     */
    @Bindable
    public boolean hasAnswer() {
        return this.replyMessageId != -1;
    }

    @CanBeUnset
    public long getReplyMessageId() {
        return replyMessageId;
    }

    @Bindable
    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        if (!Objects.equals(this.timeString, timeString)) {
            this.timeString = timeString;
            notifyPropertyChanged(BR.time);
        }
    }

    @NonNull
    public String getMessageKey() {
        return messageKey;
    }

    @Bindable
    @Nullable
    public MovementMethod getMovementMethod() {
        return movementMethod;
    }

    public void setMovementMethod(@Nullable MovementMethod movementMethod) {
        if (!Objects.equals(this.movementMethod, movementMethod)) {
            this.movementMethod = movementMethod;
            notifyPropertyChanged(BR.movementMethod);
        }
    }

    public boolean isRtl() {
        return rtl;
    }

    /**
     * Strips the two-character suffix that buildText appends to non-empty text, so callers get the
     * text without it.
     */
    @Nullable
    public String getPlainText() {
        return plainText == null ? null : plainText.toString().replace("\u200A\u200A", ""); // replace added whitespace char
    }

    @Bindable
    @Nullable
    public String getSearchedText() {
        return searchedText;
    }

    /**
     * Refreshes text whenever the search term changes, including from a term to null; null to null
     * does nothing.
     */
    public void setSearchedText(@NonNull Context context, @Nullable String searchedText) {
        if (this.searchedText == null && searchedText != null || this.searchedText != null && !this.searchedText.equals(searchedText)) {
            this.searchedText = searchedText;
            refreshText(context);
        }
    }

    @Bindable
    @AttrRes
    public int getUserTextAppearanceAttr() {
        return (outgoing && !isSticker()) ? R.attr.messageBubbleOutputUserTextAppearance : R.attr.messageBubbleInputUserTextAppearance;
    }

    @Bindable
    @AttrRes
    public int getTextAppearanceAttr() {
        return outgoing ? R.attr.messageBubbleOutputTextAppearance : R.attr.messageBubbleInputTextAppearance;
    }

    @Bindable
    @AttrRes
    public int getBubbleTextAttr() {
        return getTextAppearanceAttr();
    }

    @Bindable
    @AttrRes
    public int getAnswerTextAttr() {
        return getUserTextAppearanceAttr();
    }

    @Bindable("newDay")
    public int getNewDayVisibility() {
        return isNewDay() ? View.VISIBLE : View.GONE;
    }

    @DrawableRes
    protected int getBubbleDrawableRes() {
        return outgoing ? R.drawable.message_bubble_outgoing : R.drawable.message_bubble_incoming;
    }

    @Bindable
    public boolean isShowFull() {
        return showFull;
    }

    /**
     * showFull is only ever set to true in this class, so once expanded a message stays expanded
     * for the life of this model.
     */
    protected void onShowMoreClicked(@NotNull View view) {
        showFull = true;
        notifyPropertyChanged(BR.showFull);
    }

    /**
     * Overridable factory; it reads contentType, outgoing, senderId, messageId and location, so it
     * must be called after those are set.
     */
    protected FilesAdapter createFilesAdapter(@NonNull Context context, @NonNull Collection<File> files) {
        return new FilesAdapter(context, files, false, outgoing, false, contentType, senderId, messageId, hasLocation() ? getLocation() : null);
    }

    protected String formatTime(@NonNull Context context, @NonNull Date sendTime) {
        return DateUtils.formatTime(context, sendTime);
    }

    @Bindable
    public boolean isTranslationLoading() {
        return translationLoading;
    }

    public void setTranslationLoading(boolean translationLoading) {
        if (this.translationLoading != translationLoading) {
            this.translationLoading = translationLoading;
            notifyPropertyChanged(BR.translationLoading);
        }
    }

    @Nullable
    public CharSequence getWebhookHeader() {
        return webhookHeader;
    }

    public int getWebhookColor() {
        return isOutgoing() ? R.attr.messageBubbleOutputWebhookColor : R.attr.messageBubbleInputWebhookColor;
    }

    @NonNull
    private SpannableStringBuilder createHintText(@NonNull Context context, @StringRes int text) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(context.getString(text));

        stringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int textColorAttr = outgoing ? R.attr.messageBubbleOutputHintTextColor : R.attr.messageBubbleInputHintTextColor;
        int textColor = ResourceUtils.getThemeColor(context, textColorAttr);

        stringBuilder.setSpan(new ForegroundColorSpan(textColor), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * Status text is computed only for live location messages with a location; every other case
     * clears it to null and still notifies.
     */
    public void updateLiveLocationStatus(@NonNull Context context) {
        Location location = this.location;
        String liveLocationStatus = (location == null || this.contentType != ContentType.LIVE_LOCATION ? null : StringUtils.getLiveLocationStatusText(context, location, false));
        setLiveLocationStatus(liveLocationStatus);
    }

    /**
     * Applies a pushed location update to the model, its status text and the files adapter's map
     * preview.
     */
    public void updateLocation(@NonNull Context context, @Nullable Location location) {
        if (location == null) {
            LogUtils.warn(TAG, "updateLocationWithUI: new location is null");
            return;
        }

        // Only LiveLocation updates consult the latch; the update that first reports the end is
        // still applied, and every later one is skipped.
        if (location instanceof LiveLocation) {
            boolean hasEnded = !LocationExtensionsKt.isLiveLocationActive(location);
            LogUtils.debug(TAG, "updateLocationWithUI() hasEnded ? %b", hasEnded);
            if (liveLocationEnded) {
                LogUtils.debug(TAG, "updateLocationWithUI() Live Location already ended, skip update.");
                return;
            } else if (hasEnded) {
                liveLocationEnded = true;
            }
        }

        setLocation(location);
        updateLiveLocationStatus(context);

        if (filesAdapter == null) {
            LogUtils.warn(TAG, "updateLocationWithUI: filesAdapter is null");
            return;
        }

        filesAdapter.updateLocation(location);
    }

    /**
     * Re-derives state from a newer version of the same message, notifying only changed
     * properties. deleted, contentDeleted and contentType are set before updateContent because it
     * reads them.
     */
    @Override public void updateFrom(@NotNull UIMessage message, @NotNull Context context) {
        super.updateFrom(message, context);

        setDeleted(MessageExtensionsKt.isDeletedOrReference(message));
        setContentDeleted(MessageExtensionsKt.isBlank(message));
        setContentType(message.getContentType() == ContentType.STICKER && isDeleted() ? ContentType.TEXT : message.getContentType());

        // The location is kept when the update carries none, unless the message is now deleted, in
        // which case the null from the message clears it.
        if (message.getLocation() != null || isDeleted()) {
            setLocation(message.getLocation());
        }

        // Recomputed before the colours below because both colour attributes depend on outgoing.
        outgoing = senderId == -1 || senderId == SettingsExtensionsKt.getCurrentUserId();
        hasFiles = MessageExtensionsKt.hasFiles(message);
        contentHidden = message.isFileAttached();

        // Returns early without touching text when the rebuilt text is unchanged; the notification
        // for text below fires either way.
        updateContent(context, message);


        updateLiveLocationStatus(context);
        notifyPropertyChanged(BR.text);

        setLikes(message.getLikes());
        setLiked(message.isLiked());
        setFlagged(message.isFlagged());
        setEncrypted(message.isEncrypted());

        if (message.getSentTime() != null)
            setTimeString(formatTime(context, message.getSentTime()));

        statusTextColor = ResourceUtils.getThemeColor(context, getStatusTextColorAttr(outgoing));
        iconColor = ResourceUtils.getResIdFromAttr(context, getIconColorAttr(outgoing));

        // Same file selection as in the constructor, except that a null location image yields no
        // files and the sticker branch is absent, so an existing sticker adapter is kept.
        Collection<File> files = null;
        if (hasFiles) {
            files = message.getFiles();
        }
        else if (hasLocation()) {
            Location location = getLocation();
            if (location != null) {
                File file = ImageFileUtils.getLocationImageFile(context, location, true);
                if (file != null) {
                    files = new ArrayList<>(1);
                    files.add(file);
                }
            }
        }
        // Reconciles the adapter with the files: deleted drops it, new files create one, existing
        // files replace its contents, and no files drop it except for stickers.
        if (isDeleted()) {
            if (files != null || filesAdapter != null) {
                filesAdapter = null;
            }
        } else if (files != null && filesAdapter == null) {
            filesAdapter = createFilesAdapter(context, files);
            notifyPropertyChanged(BR.currentlyHasFiles);
            notifyPropertyChanged(BR.filesAdapter);
        } else if (files != null) {
            // The adapter is reused and its files replaced, and its message id is refreshed too.
            filesAdapter.setMessageId(messageId);
            filesAdapter.setFiles(files);
            notifyPropertyChanged(BR.fileValidToForward);
        } else if (filesAdapter != null && getContentType() != ContentType.STICKER) {
            // Audio messages also tell the audio adapter that their files are gone for this
            // messageId.
            filesAdapter = null;
            notifyPropertyChanged(BR.currentlyHasFiles);
            notifyPropertyChanged(BR.filesAdapter);

            if (MessageExtensionsKt.isAudioMessage(message) && audioAdapter != null) {
                audioAdapter.onFilesRemoved(messageId);
            }
        }

        // A new reply target rebuilds the preview from its embedded content and then loads the
        // full message; a removed reply resets the -1 sentinel and clears the preview.
        ReplyMessageModel replyTo = message.getReplyTo();
        // Comparing with the stored id avoids reloading the same replied message on every update.
        if (replyTo != null && replyTo.getMessageId() != replyMessageId) {
            replyMessageId = message.getReplyTo().getMessageId();
            answer = new ChatMessageAnswerModel(replyMessageId, replyTo.getContent());
            notifyPropertyChanged(BR.answerMessage);
            notifyPropertyChanged(BR.answer);

            MessageDataManager.INSTANCE.getMessage(replyMessageId, (repliedMessage) -> {
                applyAnswerMessage(context, repliedMessage);
            });
        } else if (replyTo == null && replyMessageId != -1) {
            replyMessageId = -1;
            answer = null;
            notifyPropertyChanged(BR.answerMessage);
            notifyPropertyChanged(BR.answer);
        }
    }

    /**
     * Picks text for the bubble. Precedence: content-deleted placeholder, then deleted
     * placeholder, then encrypted location placeholder; otherwise the message text is built twice,
     * once in full into text and once possibly truncated into fullText.
     */
    public void updateContent(@NonNull Context context, UIMessage message) {
        boolean isLocationMessage = message.getContentType() == ContentType.LOCATION || message.getContentType() == ContentType.LIVE_LOCATION;

        @StringRes int placeholderText = -1;

        if (isEditable()) {
            placeholderText = R.string.deleted_message_content;
        } else if (isDeleted()) {
            placeholderText = R.string.deleted_message;
        } else if (isLocationMessage && message.getLocation() != null && message.getLocation().getEncrypted()) {
            placeholderText = R.string.deleted_location_message;
        }

        // Placeholder path: the translation is cleared, fullText is nulled so getDisplayText falls
        // back to the hint, and rtl keeps its previous value.
        if (placeholderText != -1) {
            clearTranslation();

            text = createHintText(context, placeholderText);
            fullText = null;

            return;
        }

        // The build runs before the equality check, so its side effects on plainText and the
        // movement method happen even when the method returns early.
        @Nullable CharSequence newText = buildMessageText(context, message, true);

        // When the text is unchanged the translation is kept and fullText is not rebuilt.
        if (Objects.equals(newText, text)) {
            return;
        }

        // Any text change invalidates the translation, since it was made from the old text.
        clearTranslation();

        text = newText;
        // Built with truncation allowed; it equals text unless truncation applied.
        fullText = buildMessageText(context, message, false);
        // Bidi.isRightToLeft is true only when the whole text is right-to-left; a null text
        // becomes "null" and so counts as left-to-right.
        rtl = new Bidi(String.valueOf(text), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isRightToLeft();
    }

    /**
     * Pipeline: parse message text, apply markdown with metaInfo, highlight search terms,
     * optionally truncate, linkify, append a two-character suffix, then enlarge a lone emoji.
     * Returns null for a null context or empty input.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @Nullable
    private SpannableStringBuilder buildText(Context context, @Nullable CharSequence inputText, boolean preferFullText) {
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(inputText)) {
            return null;
        }

        MutableBoolean willLinkify = new MutableBoolean(false);
        // willLinkify may be set by the parser and is also set by truncation and linkify below;
        // any of these causes the link movement method to be installed.
        SpannableStringBuilder text = StringUtils.parseMessageText(inputText, willLinkify);
        text = new SpannableStringBuilder(Markdown.parse(this.metaInfo, text));

        // Search terms are split on whitespace and highlighted in the primary colour only within
        // the first SHORT_TEXT_LENGTH characters, matching what the truncated view shows.
        if (this.searchedText != null) {
            text = StringExtensionsKt.highlight(text, this.searchedText.split("\\s"), new IntRange(0, Math.min(text.length() - 1, SHORT_TEXT_LENGTH)), 1, getPrimaryColor(context), true);
            // With a search active, truncation also happens when the stored truncated text is
            // shorter than the stored full text, that is when the message was already shown
            // shortened, even if it is under MAX_FULL_TEXT_LENGTH.
            if (this.fullText != null && this.fullText.length() < (this.getDisplayFullText() != null ? this.getDisplayFullText().length() : 0) && !preferFullText) {
                text = truncateWithShowMore(text, context);
                willLinkify.set(true);
            }
        }

        // Example: a 2000-character text built with truncation allowed is cut to 500 characters
        // plus show-more; a 1200-character text stays whole. Builds that prefer full text are
        // never cut.
        if (text.length() > MAX_FULL_TEXT_LENGTH && !preferFullText) {
            text = truncateWithShowMore(text, context);
            willLinkify.set(true);
        }

        // The mask here is always non-zero, so links are added and the movement method set on
        // every build unless an override returns 0.
        int mask = getLinkifyMask();
        if (mask != 0) {
            Linkify.addLinks(text, mask);
            willLinkify.set(true);
        }

        if (willLinkify.get()) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Empty text gets no suffix; getPlainText removes this same suffix again.
        if (text.length() > 0) text.append("\u200A\u200A");

        final String subject = getSubject();
        // Without a subject the emoji check is skipped.
        if (subject == null) return text;

        final String prunedSubject = subject.trim();
        // Enlarge a message that consists of a single emoji only.
        if (contentType == ContentType.TEXT && !contentHidden && !deleted && prunedSubject.length() <= MAX_EMOJI_ONLY_LENGTH) {
            // Only the first emoji found is considered, and its span length is compared with the
            // trimmed subject length, so text with anything else beside one emoji is not enlarged.
            Iterator<FoundEmoji> emojiIterator = App.Companion.getEmojiFinder().findEmoji(text).iterator();

            if (emojiIterator.hasNext()) {
                FoundEmoji emoji = emojiIterator.next();
                // Positions come from the built text while the length comes from the trimmed
                // subject; they agree when the subject is just the emoji.
                if (emoji.getEnd() - emoji.getStart() == prunedSubject.length()) {
                    @StyleRes int textSize = R.style.SC_TextAppearance_DisplaySmall;
                    text.setSpan(new TextAppearanceSpan(context, textSize), emoji.getStart(), emoji.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }

    /**
     * Shows the encrypted hint instead of the text when the message is encrypted and its text is
     * not empty, or when its text is empty but it has encrypted content.
     */
    @Nullable
    private SpannableStringBuilder buildMessageText(@NonNull Context context, UIMessage message, boolean preferFullText) {
        boolean isEncrypted = message.isEncrypted();
        // A null text counts as not blank, so an encrypted message with null text still gets the
        // hint.
        boolean isTextBlank = message.getText() == null ? false : message.getText().isEmpty();
        boolean hasEncryptedContent = MessageExtensionsKt.hasEncryptedContent(message);

        @Nullable SpannableStringBuilder newText;
        if ((isEncrypted && !isTextBlank) || (isTextBlank && hasEncryptedContent)) {
            newText = createHintText(context, R.string.encrypted_content);
        } else {
            newText = buildDisplayText(context, message.getText(), preferFullText);
        }
        return newText;
    }

    /**
     * Wraps buildText and, for hidden content without files, prefixes a deleted-content hint
     * separated by a blank line; if the built text is null the hint stands alone.
     */
    @Nullable
    private SpannableStringBuilder buildDisplayText(@NonNull Context context, @Nullable CharSequence text, boolean preferFullText) {
        @Nullable SpannableStringBuilder newText = buildText(context, text, preferFullText);
        // Side effect: plainText records the text before any hint prefix.
        plainText = newText;

        if (contentHidden && !hasFiles) {
            SpannableStringBuilder deletedNotification = createHintText(context, R.string.deleted_message_content);
            if (newText != null) {
                deletedNotification.append("\n\n").append(newText);
            }
            newText = deletedNotification;
        }

        return newText;
    }

    /**
     * Rebuilds text and fullText from the subject after a search change, only for fields that are
     * already non-null, and notifies once if either changed.
     */
    private void refreshText(@NonNull Context context) {
        boolean changed = false;
        //Update full text.
        if (text != null) {
            CharSequence oldValue = text;
            text = buildDisplayText(context, getSubject(), true);
            changed = !Objects.equals(text, oldValue);
        }
        //Update short text.
        if (fullText != null) {
            // Rebuilt with truncation allowed, mirroring updateContent.
            CharSequence oldValue = fullText;
            fullText = buildDisplayText(context, getSubject(), false);
            if (!changed) changed = !Objects.equals(fullText, oldValue);
        }
        //Update the text if needed.
        if (changed) notifyPropertyChanged(BR.text);
    }

    /**
     * Releases the files adapter and leaves the event bus; unregister throws when the model was
     * never registered, which is why the exception is swallowed.
     */
    @Override
    public void reset() {
        super.reset();
        if (filesAdapter != null) filesAdapter.release();
        try {
            MessageDataManager.getEventBus().unregister(this);
        } catch (Exception r){ /* silently don't unregister*/ }
    }

    /**
     * Three cases: an existing preview is refreshed from the loaded message; a missing preview is
     * created from it and adopts its id; a null message marks an existing preview as unavailable.
     * With both null nothing happens.
     */
    public void applyAnswer(@Nullable Message message, @NonNull Context context) {
        if (!GUIUtils.isContextValid(context)) {
            LogUtils.warn(TAG, "The context is no longer valid, abort this adapter update. Maybe the view was closed, before this call?");
            return;
        }

        if (answer != null && message != null) {
            answer.updateFromMessage(new UIMessage(message), context);
        } else if (answer == null && message != null) {
            // The id comes from the loaded message so hasAnswer turns true.
            replyMessageId = message.getId();
            answer = new ChatMessageAnswerModel(new UIMessage(message), context);
            notifyPropertyChanged(BR.answerMessage);
            notifyPropertyChanged(BR.answer);
        } else if (answer != null) {
            // A reply whose message could not be loaded keeps its preview but shows the
            // unavailable text.
            answer.setMessageText(context.getString(R.string.unavailable_message));
        }
    }

    @Bindable
    @Nullable
    public ChatMessageAnswerModel getAnswer() {
        return answer;
    }

    @Bindable("answer")
    public int getAnswerVisibility() {
        return hasAnswer() ? View.VISIBLE : View.GONE;
    }

    /**
     * Overridable, public and bindable; buildText reads it on every build.
     */
    @Bindable
    public int getLinkifyMask() {
        return Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES;
    }

    @Nullable
    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public boolean isWebhook() {
        return webhook;
    }

    /**
     * Returns null when getFileType reports none, and otherwise wraps the first adapter file,
     * which for a location message is the generated map image.
     */
    @Override
    @Nullable
    public FileSource getFileSource(@Nullable Context context) {
        if (getFileType() == FileTypeUtils.FileTypes.NONE) {
            return null;
        }
        File file = getFirstFile();
        return file != null ? new FileSource(file) : null;
    }

    /**
     * Without visible files a location maps to the location image type; otherwise the first
     * adapter file decides.
     */
    @Override
    public FileTypeUtils.FileTypes getFileType() {
        if (!hasVisibleFiles()) {
            return hasLocation() ? FileTypeUtils.FileTypes.LOCATION_IMAGE : FileTypeUtils.FileTypes.NONE;
        }
        File file = getFirstFile();
        return file != null ? FileTypeUtils.getFileType(file) : FileTypeUtils.FileTypes.NONE;
    }

    public int getFileTypeIcon() {
        return FileTypeUtils.getFileTypeIcon(getFileType());
    }

    public int getPlaceholderResId() {
        return R.drawable.ic_image;
    }

    @Override
    @Bindable
    public int getOwnerId() {
        return likes;
    }

    @Override
    public boolean isSameContent(BaseChatMessageModel otherModel) {
        return false;
    }

    /**
     * Order: stickers show no text; an enabled translation shows its short form until expanded;
     * otherwise the possibly truncated fullText until expanded, then the full text. Example: a
     * 2000-character message with no translation shows 500 characters plus show-more until
     * onShowMoreClicked sets showFull.
     */
    @Bindable({"showFull", "showTranslation", "contentType"})
    public CharSequence getDisplayText() {
        if (isSticker()) {
            return null;
        }
        // translationShort may be null, and then the full translation is shown even when not
        // expanded.
        if (isChecked()) {
            if (!showFull && translationShort != null) {
                return translationShort;
            }
            return translation;
        }
        // fullText is null after a placeholder, so the hint in text is shown.
        if (!showFull && fullText != null) {
            return fullText;
        }
        return text;
    }

    public CharSequence getDisplayFullText() {
        return text;
    }

    @Override
    public BaseChatMessageModel copy() {
        return new ChatMessageModel(this);
    }

    @AttrRes
    protected int getIconColorAttr(boolean outgoing) {
        return outgoing ? R.attr.messageBubbleOutputIconColor : R.attr.messageBubbleInputIconColor;
    }

    @AttrRes
    protected int getStatusTextColorAttr(boolean outgoing) {
        return outgoing ? R.attr.messageBubbleOutputStatusTextColor : R.attr.messageBubbleInputStatusTextColor;
    }

    @Override
    public int getTranslationRes() {
        return isChecked() ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getFlagIconRes() {
        return isSendStateFinal() ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getBackgroundColor() {
        return statusTextColor;
    }

    @Override
    public int getCaptionRes() {
        return outgoing ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getLocationIconRes() {
        return location == null || isDeleted() ? View.GONE : View.VISIBLE;
    }

    @Override
    public int getStatusColorRes() {
        return iconColor;
    }

    @Bindable
    public float getAlpha() {
        return 1.0f;
    }

    @Bindable
    public int getHiddenVisibility() {
        return View.GONE;
    }

    /*#########################Parcelable Implementation###################################*/

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAudioAdapter(@Nullable AudioFileModelAdapter<AudioFileMessageModel> audioAdapter) {
        this.audioAdapter = audioAdapter;
    }

    /**
     * Write order must match the Parcel constructor field by field. TextUtils keeps only
     * ParcelableSpan styling, so spans such as the clickable show-more link are not carried over.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(statusTextColor);
        dest.writeInt(iconColor);
        ParcelUtils.writeBoolean(hasFiles, dest);

        dest.writeLong(replyMessageId);
        ParcelUtils.writeNullableParcelable(answer, flags, dest);
        ParcelUtils.writeBoolean(newSender, dest);

        dest.writeInt(likes);
        ParcelUtils.writeBoolean(liked, dest);
        ParcelUtils.writeBoolean(flagged, dest);

        dest.writeParcelable(metaInfo, flags);
        TextUtils.writeToParcel(fullText, dest, flags);
        ParcelUtils.writeBoolean(showFull, dest);

        dest.writeString(searchedText);
        TextUtils.writeToParcel(plainText, dest, flags);
        dest.writeInt(cachedPrimaryColor);

        ParcelUtils.writeBoolean(showUsername, dest);
        ParcelUtils.writeBoolean(outgoing, dest);
        ParcelUtils.writeBoolean(highlighted, dest);
        ParcelUtils.writeBoolean(encrypted, dest);
        ParcelUtils.writeBoolean(deleted, dest);
        ParcelUtils.writeBoolean(contentDeleted, dest);

        dest.writeString(contentType.getText());
        ParcelUtils.writeNullableParcelable(location, flags, dest);
        dest.writeString(timeString);
        dest.writeString(messageKey);

        TextUtils.writeToParcel(translation, dest, flags);
        TextUtils.writeToParcel(translationShort, dest, flags);

        ParcelUtils.writeBoolean(showTranslation, dest);
        ParcelUtils.writeBoolean(translationLoading, dest);
        ParcelUtils.writeBoolean(contentHidden, dest);
        ParcelUtils.writeBoolean(hideForwardButton, dest);
        ParcelUtils.writeBoolean(rtl, dest);
    }

    /**
     * Guava event bus handler, active only after onMessageLoaded registered this model; it
     * refreshes the reply preview when the replied message changes, using the application context.
     */
    @Subscribe
    public void onMessageUpdated(MessageDataManager.MessageUpdatedEvent event) {
        if (answer == null || !answer.getId().equals(event.getMessage().getId()))
            return;

        answer.updateFromMessage(new UIMessage(event.getMessage()), App.requireContext());
    }

    /**
     * Batch variant: every message in the event whose id matches the reply preview updates it.
     */
    @Subscribe
    public void onMessagesUpdated(MessageDataManager.MessagesUpdatedEvent event) {
        if (answer == null) return;

        for (Message message : event.getMessages()) {
            if (answer.getId().equals(message.getId())) {
                answer.updateFromMessage(new UIMessage(message), App.requireContext());
            }
        }
    }

    @Bindable
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Notifies only on change; updateFrom calls this with each message version.
     */
    public void setEncrypted(boolean encrypted) {
        if (this.encrypted != encrypted) {
            this.encrypted = encrypted;
            notifyPropertyChanged(BR.encrypted);
        }
    }
}
