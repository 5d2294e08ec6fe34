/*
 * Keeps the app's local message cache: a database of messages, an in-memory map of each chat's
 * newest message, and events that tell screens when messages change. Messages arrive from server
 * requests, socket subscriptions and the send service. On each path, encrypted content is
 * decrypted with the chat's key, the message is saved through the database utilities or
 * MessageRepository, the newest-message map is updated and an event is posted on a single-threaded
 * bus. Many database updates are queued on one write thread so they apply in order; reads of chat
 * history run on a small pool, and history results from the server are handled on a growing
 * content pool. After construction the newest-message maps are only touched inside blocks locked
 * on the singleton, because several of these threads share them.
 */
package de.weldetia.zennolin.dataholder;

import android.annotation.SuppressLint;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;
import de.weldetia.zennolin.actions.MessageActions;
import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.other.SendService;
import de.weldetia.zennolin.push_notifications.events.UpdateNotificationForChatEventOnMessageDeletedEvent;
import de.weldetia.zennolin.push_notifications.events.UpdateNotificationForChatEventOnMessageReadEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewMessage;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.users.data.UserRepository;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.connection.Wrapper.MessageWrapper;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.socket.NotificationModel;
import de.weldetia.zennolin_api.model.socket.object_changed.ChangedEvent;
import de.weldetia.zennolin_api.model.socket.object_changed.MessageChanged;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.user.location.Location;
import de.weldetia.zennolin_api.params.messages.ContentData;
import de.weldetia.zennolin_api.params.messages.CountFlaggedData;
import de.weldetia.zennolin_api.params.messages.MessagesData;
import de.heinkingmedia.zennolin.stashlog.LogLevel;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.chat.extensions.MessageExtensionsKt;
import de.zennolin.messenger.core.extensions.LogExtensionsKt;
import de.zennolin.messenger.core.extensions.UnsetExtensionsKt;
import de.zennolin.messenger.messages.repository.MessageRepository;
import de.zennolin.messenger.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

/**
 * A single-element enum, so INSTANCE is created once, on first use, and that one object owns the
 * newest-message maps and receives the subscribed events. The executors and the event bus are
 * static, so they belong to the class rather than to INSTANCE.
 */
@SuppressLint("UseSparseArrays")
public enum MessageDataManager {
    INSTANCE;
    /**
     * Maximum number of flagged messages per chat
     */
    public static final int FLAGGED_MESSAGES_LIMIT = 100;
    /**
     * Number of messages to load for a chat without a last seen date
     */
    public static final int MESSAGE_BLOCK_SIZE = 25;

    /**
     * Used three ways: as the page size when a chat has a last-seen date, as the most missing ids
     * getMessages asks for in one request, and as the size of each block when more are missing.
     */
    public static final int MESSAGE_BLOCK_MAX_SIZE = 100;

    /**
     * Serves as the log tag and as the prefix of every thread name this class creates, e.g.
     * MessageDataManager-write-thread-0.
     */
    private static final String TAG = MessageDataManager.class.getSimpleName();
    /**
     * Pool for read-only work such as loading a chat's newest message or the messages around a
     * jump target; its size comes from the core count. Null until first requested through its
     * getter, and swapped for a new pool by clear.
     */
    private static ExecutorService messageReadDataManagerExecutor;
    /**
     * Single-thread executor on which the class queues its database updates (read state, likes,
     * flags, deletions), so those updates run one at a time in the order they were submitted. Null
     * until first requested.
     */
    private static ExecutorService messageWriteManagerExecutor;
    /**
     * Cached pool on which history results from the server are decrypted and stored, so that work
     * does not run on the network callback thread.
     */
    private static ExecutorService contentExecutor;
    /**
     * Built on the first call to getEventBus and never replaced, not even by clear.
     */
    private static AsyncLifecycleEventBus eventBus;

    /**
     * stores last message for each channel id
     */
    private HashMap<Long, Message> lastChannelMessages;
    /**
     * stores last message for each conversation id
     */
    private HashMap<Long, Message> lastConversationMessages;

    MessageDataManager() {
        lastChannelMessages = new HashMap<>();
        lastConversationMessages = new HashMap<>();
        Socket.Companion.register(this);
        Settings.register(this);
        SendService.Companion.register(this);
    }

    /**
     * Decides whether a new message may raise a notification: true only when it belongs to a chat
     * other than the one open on screen (type or id differ) and that chat is not muted. A chat
     * unknown to ChatDataManager counts as unmuted. Example: with conversation 7 open, a message
     * for channel 7 passes because the type differs.
     */
    private boolean allowToSignalize(Message message) {
        ChatDataManager chatDataManager = ChatDataManager.INSTANCE;

        ChatType current = chatDataManager.getCurrentChatType();
        long currentChatID = chatDataManager.getCurrentChatId();
        ChatType chatType = message.getChatType();
        long chatID = message.getChatId();
        BaseChat chat = chatDataManager.getChat(chatID, chatType);
        boolean chatIsMuted = chat != null && chat.isMuted();
        return (chatType != current || chatID != currentChatID) && !chatIsMuted;
    }

    /**
     * Checks all files for decrypted meta data and merges them with our real file objects
     */
    private void checkMessageFiles(@NonNull Message message) {
        // Null or empty file list: nothing to merge.
        if (message.getFiles() == null || message.getFiles().isEmpty())
            return;

        // Collects the ids so the stored metadata for all files is fetched in one CloudRepository
        // call.
        final long[] files = new long[message.getFiles().size()];
        int index = 0;
        for (final File file : message.getFiles()) {
            files[index++] = file.getId();
        }
        for (File_Room file_room : CloudRepository.getFiles(files)) {
            File file = file_room.toFile();
            // Matches each stored file to the message's own entry through File.equals; a stored
            // file with no match is skipped. The message keeps its own File objects, and
            // mergeMissingFromOld fills in what they lack from the stored copy.
            int idx = message.getFiles().indexOf(file);
            if (idx == -1)
                continue;
            message.getFiles().get(idx).mergeMissingFromOld(file);
        }
    }


    /**
     * Like the other FromDB helpers, any exception is logged and turned into a neutral result,
     * here 0, so callers can't tell a failed read from a chat with no flagged messages.
     */
    private int countFlaggedMessagesFromDB(long chatID, @NonNull ChatType chatType) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            return db.countFlaggedMessages(chatID, chatType);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
        return 0;
    }

    /**
     * Runs on the caller's thread; a failure is only logged and nothing is retried.
     */
    private void deleteMessagesByChatInDB(final long chatID, ChatType chatType) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            db.deleteMessagesByChat(chatID, chatType);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
    }

    private void deleteMessagesByChatsInDB(final Collection<? extends BaseChat> chats) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            db.deleteMessagesByChats(chats);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
    }

    /**
     * Returns true when the message ends up with no encrypted content and false when it is still
     * encrypted after the attempt; decryption works in place. The chat's key is used first;
     * without a chat, or when the chat has no key, ChatDataManager is asked by the message's chat
     * type and id. With checkFiles set, stored file metadata is merged before decrypting. The
     * database and the newest-message cache are written only when updateInManager is set and this
     * call turned encrypted content into plain content.
     */
    public boolean decryptIfNeeded(final Message message, @Nullable final BaseChat chat,
                                   boolean updateInManager, boolean checkFiles) {
        // A plain message returns at once: no key lookup, no file merge, no write.
        if (!MessageExtensionsKt.hasEncryptedContent(message)) {
            return true;
        }
        ChatEncryptionKey key = null;
        if (checkFiles) {
            checkMessageFiles(message);
        }
        if (chat != null) {
            key = chat.getEncryptionKey();
        }
        if (key == null) {
            key = getDecryptedKey(message);
        }
        if(MessageExtensionsKt.hasEncryptedContent(message)) {
            MessageRepository.decryptMessageBlocking(message, key);
            if (!MessageExtensionsKt.hasEncryptedContent(message)) {
                if (updateInManager) {
                    // Stores the decrypted form, then offers it to the newest-message cache, which
                    // keeps it only if it is newer than the cached message or a changed version of
                    // it.
                    insertOrUpdateMessageInDB(message);
                    updateLastMessage(message);
                }
            }
        }
        return !MessageExtensionsKt.hasEncryptedContent(message);
    }

    /**
     * Looks the key up from the message's chat and merges file metadata first; decryption blocks,
     * hence the worker-thread annotation.
     */
    @WorkerThread
    public boolean decryptIfNeeded(Message message, boolean updateInManager) {
        return decryptIfNeeded(message, null, updateInManager, true);
    }

    /**
     * Updates the local database only, as a task on the write thread, and clears the model's
     * unread flag at once so the UI sees the change before the write lands; doMarkMessageRead is
     * what also tells the server.
     */
    public void doMarkMessageReadLocally(final BaseChatMessageModel message) {
        if (message.isUnread()) // if not already read (for any reason)
        {
            LogUtils.debug(TAG, "Message was unread - %s", message.getText());
            markMessageReadInDB(message.getKind(), message.getMessageId());
            message.setUnread(false);
        }
    }

    /**
     * Unlike the model overload, this one leaves the message's unread flag unchanged and passes
     * the message itself to the database update.
     */
    public void doMarkMessageReadLocally(final Message message) {
        if (message.isUnread()) // if not already read (for any reason)
        {
            LogUtils.debug(TAG, "Message was unread - %s", message.getText());
            markMessageReadInDB(message);
        }
    }

    /**
     * Delivers one message to the listener from a pool thread. The local copy is used unless
     * forceCallToServer is set or nothing is stored. Otherwise the server copy is fetched with the
     * requested fields, gaps in it are filled from the local copy, and it is decrypted, handed to
     * the listener and only then saved through updateMessage. A server error gives the listener
     * null even when a local copy exists. The local path decrypts with updateInManager set, so a
     * stored message that decrypts now is written back.
     */
    public void getMessage(long messageId, Collection<String> fields, boolean forceCallToServer,
                           GetMessageListener listener) {
        ThreadPoolManager.getExecutor().execute(() -> {
            Message message = null;
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                message = db.getMessage(messageId);
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }

            // Effectively final copy so the server callback lambda can capture it.
            final Message cachedMessage = message;
            if (forceCallToServer || message == null) {
                MessagesData data = new MessagesData(messageId);
                data.setFields(fields);
                ConnectionUtils.getConnection().getMessageConn().getMessage(data, (retMessage, user) -> {
                    if (cachedMessage != null) {
                        retMessage.mergeMissingFromOld(cachedMessage);
                    }
                    // Not written back here; updateMessage below stores the merged, decrypted
                    // message.
                    decryptIfNeeded(retMessage, false);
                    listener.onMessageLoaded(retMessage);
                    updateMessage(retMessage);

                    if (user != null)
                        UserRepository.updateUser(user);
                }, error -> {
                    LogExtensionsKt.log(error);
                    listener.onMessageLoaded(null);
                });
                return;
            }
            decryptIfNeeded(cachedMessage, true);
            listener.onMessageLoaded(cachedMessage);
        });
    }

    public void getMessage(long messageId, GetMessageListener listener) {
        getMessage(messageId, null, false, listener);
    }

    /**
     * Key lookup used whenever no chat object is at hand.
     */
    private ChatEncryptionKey getDecryptedKey(Message message) {
        return ChatDataManager.INSTANCE.getEncryptionKey(message.getChatType(), message.getChatId());
    }

    /**
     * Created lazily under the class lock, so only one bus is ever made. Events are delivered on one
     * thread, in the order they were posted, so two updates of a message can't reach a screen in the
     * wrong order.
     */
    public static synchronized AsyncLifecycleEventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(Executors.newSingleThreadExecutor(
                    new ThreadFactoryBuilder()
                            .setNameFormat(TAG + "-event-thread-%d")
                            .build()));
        }
        return eventBus;
    }

    @NonNull
    private List<Message> getFlaggedMessagesFromDB(final long chatID, @NonNull ChatType chatType) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            return db.getFlaggedMessages(chatID, chatType);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
        return new ArrayList<>();
    }

    @Nullable
    private Message getLastMessageForChatFromDB(final long chatID, ChatType chatType) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            return db.getLastMessageForChat(chatID, chatType);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
        return null;
    }

    /**
     * Each getter creates its executor on first call. Because it is static synchronized, it shares
     * the class lock with the init methods, so concurrent first calls end up with one executor.
     */
    public static synchronized ExecutorService getMessageContentManagerExecutor() {
        if (contentExecutor == null)
            initContentExecutor();
        return contentExecutor;
    }

    public static synchronized ExecutorService getMessageReadDataManagerExecutor() {
        if (messageReadDataManagerExecutor == null)
            initReadDataExecutor();
        return messageReadDataManagerExecutor;
    }

    public static synchronized ExecutorService getMessageWriteManagerExecutor() {
        if (messageWriteManagerExecutor == null)
            initWriteDataExecutor();
        return messageWriteManagerExecutor;
    }

    /**
     * Gets the list of messages around a given date from the database
     *
     * @param chatID            chat id of messages to load
     * @param chatType          chat type of messages to load
     * @param aroundDate        Date to search for nearby messages
     * @param ignoreLimitBuffer passed on to the database query
     */
    @NonNull
    private ArrayList<Message> getMessagesByDateFromDB(final long chatID, ChatType chatType, Date aroundDate, boolean ignoreLimitBuffer) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            return db.getMessagesByDate(chatID, chatType, aroundDate, ignoreLimitBuffer);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
        return new ArrayList<>();
    }

    /**
     * Unpacks the chat's type and id for the main overload.
     */
    private void getMessagesFromServer(final BaseChat chatModel, final boolean unread, int limit, int offset,
                                       @Nullable Date after, @Nullable Date before, @Nullable final LoadListener listener) {
        getMessagesFromServer(chatModel.getChatType(), chatModel.getId().longValue(), unread, limit, offset, after, before,
                listener);
    }

    /**
     * Builds the content request from the dates, attaching the chat's key and the unread flag.
     * With neither date it asks for limit messages starting at offset. With only after it asks for
     * up to limit messages after that date and ignores offset. With only before it takes the first
     * branch, so before is ignored. On success the work moves to the content executor: users are
     * updated, messages decrypted in place, the listener gets UI models, then processMessages
     * stores them. On error the listener gets onLoadFailed and the error is logged.
     */
    private void getMessagesFromServer(@NonNull final ChatType chatType, final long chatID,
                                       boolean unread, int limit, int offset, @Nullable
                                               Date afterDate,
                                       @Nullable Date beforeDate, @Nullable final LoadListener listener) {
        ChatEncryptionKey key = ChatDataManager.INSTANCE.getEncryptionKey(chatType, chatID);
        ContentData contentData = new ContentData(chatType, chatID);
        if (afterDate == null || beforeDate == null) {
            if (afterDate == null) {
                contentData.setLimit(limit);
                contentData.setOffset(offset);
            } else {
                contentData.setAfter(afterDate);
                contentData.setLimit(limit);
            }
        } else {
            // With both dates the window is widened by one second on each side into new Date
            // objects, e.g. after 12:00:05.000 and before 12:00:09.000 become 12:00:04.000 and
            // 12:00:10.000; the caller's dates stay unchanged.
            afterDate = new Date(afterDate.getTime() - 1000);
            beforeDate = new Date(beforeDate.getTime() + 1000);

            contentData.setAfter(afterDate);
            contentData.setBefore(beforeDate);
            contentData.setLimit(limit);
        }
        contentData.setEncryptionKey(key);
        contentData.setUnread(unread);

        MessageWrapper.getContent(ConnectionUtils.getConnection(), contentData, (messages, users) ->
                getMessageContentManagerExecutor().execute(() -> {
                    if (users != null) {
                        UserRepository.updateUsers(users);
                    }
                    decryptAllMessages(messages);
                    if (listener != null) {
                        // The listener runs before processMessages, so it receives the messages
                        // before they are stored or announced.
                        listener.onMessagesLoaded(UIMessage.fromMessages(messages));
                    }
                    processMessages(messages);
                }), error -> {
            if (listener != null) {
                listener.onLoadFailed();
            }
            LogExtensionsKt.log(error);
        });
    }

    @WorkerThread
    private void getMessagesFromServer(BaseChat chatModel, final boolean unread, @Nullable final LoadListener listener) {
        getNewMessages(chatModel, unread, listener);
    }

    /**
     * Moves the request onto the shared pool, so it can be started from any thread, including the
     * main thread.
     */
    @AnyThread
    private void getMessagesFromServerWithASYNC(final BaseChat chatModel,
                                                final boolean unread, @Nullable final LoadListener listener) {
        ThreadPoolManager.getExecutor().execute(() -> getMessagesFromServer(chatModel, unread, listener));
    }

    /**
     * Fetches from the chat's last-seen date forward. Without one it asks for 25 messages at
     * offset 0; with one it asks for up to 100 after that date. Example: a chat last seen at 09:30
     * requests up to 100 messages after 09:30.
     */
    @WorkerThread
    private void getNewMessages(BaseChat chatModel, boolean unread, @Nullable final LoadListener listener) {
        final APIDate readDate = chatModel.getLastSeen();
        final int limit = (readDate == null) ? MESSAGE_BLOCK_SIZE : MESSAGE_BLOCK_MAX_SIZE;
        getMessagesFromServer(chatModel, unread, limit, 0, readDate, null, listener);
    }

    /**
     * An exception is logged and gives an empty list, the same result as no unread messages.
     */
    @NonNull
    private List<Message> getUnreadMessagesFromDB(final long chatID, ChatType chatType, int unreadCount, boolean ignoreDeleted, boolean ignoreOwnMessages) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            return db.getUnreadMessages(chatID, chatType, unreadCount, ignoreDeleted, ignoreOwnMessages);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
        return new ArrayList<>();
    }

    /**
     * Applies a flag change from the server to the stored copy on the write thread. The stored
     * message, not the incoming one, is posted, so subscribers get the full local record with the
     * new flag. A message that isn't stored locally is ignored and nothing is posted for it.
     */
    public void handleMessageChangedEventFlagged(@NonNull Message changedMessage) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                Message message = db.getMessage(changedMessage.getId());
                if (message != null) {
                    message.setFlagged(changedMessage.isFlagged());
                    db.updateFlagged(changedMessage.getId(), changedMessage.isFlagged());
                    signalizeMessageFlagged(message);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    /**
     * Same pattern as the flag handler, for read state: unread and seen-by-others are copied onto
     * the stored message, the database row is updated from the incoming message, and the stored
     * message is posted. Messages not stored locally are skipped.
     */
    private void handleMessageChangedEventRead(@NonNull Message changedMessage) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                Message message = db.getMessage(changedMessage.getId());
                if (message != null) {
                    message.setUnread(changedMessage.isUnread());
                    message.setSeenByOthersByte(changedMessage.getSeenByOthers());
                    db.updateMessageRead(changedMessage);
                    // Besides the local event, this reaches the push notification bus, so a
                    // notification for the chat can be updated once a message is read.
                    signalizeMessageRead(message);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    /**
     * Saves a message into the database cache.
     *
     * @param message the message to insert/update
     */
    public void insertMessage(final Message message) {
        insertMessage(message, false, null);
    }

    /**
     * Saves a message into the database cache.
     *
     * @param message  the message to insert/update
     * @param listener a listener that will be called once inserted.
     */
    public void insertMessage(final Message message, @Nullable MessageInsertedListener listener) {
        insertMessage(message, false, listener);
    }

    /**
     * Saves a message into the database cache and signals the update
     *
     * @param message       the message to insert/update
     * @param isLastMessage indicates if the message is the last one of its chat
     * @param listener      a listener that will be called once inserted.
     */
    @AnyThread
    public void insertMessage(@Nullable Message message, boolean isLastMessage,
                              @Nullable MessageInsertedListener listener) {
        // Even without a message the listener is called, so callers that chain further work on it,
        // as onNotified does, still continue.
        if (message == null) {
            if (listener != null)
                listener.onInserted();
            return;
        }
        // The repository saves the message; in its callback MessageUpdatedEvent is posted before
        // the listener is called. isLastMessage is handed through to the repository unchanged.
        MessageRepository.prepareAndSaveMessageWithCallback(message, null, isLastMessage, () -> {
            signalizeMessageUpdated(message);
            if (listener != null) {
                listener.onInserted();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Runs on the caller's thread, unlike the read-mark helpers below that queue their work on the
     * write executor.
     */
    private void insertOrUpdateMessageInDB(final Message message) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            db.insertOrUpdateMessage(message, false);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
    }

    /**
     * Inserts or updates the given messages in the database
     *
     * @param messages the list of {@link Message} to store
     */
    private void insertOrUpdateMessagesInDB(@NonNull final Collection<Message> messages) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            db.insertOrUpdateMessages(messages);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
    }

    /**
     * Queued on the write thread, so it lands after any write queued earlier; the method returns
     * before the update happens.
     */
    private void markMessageReadInDB(final Message message) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                db.updateMessageRead(message);
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    /**
     * Variant for callers that only have a UI model, so only the kind and id are known.
     */
    private void markMessageReadInDB(final MessageKind messageKind, final long messageID) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                db.markMessageRead(messageKind, messageID);
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    private void markMessagesReadInDB(final Collection<Message> messages) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                db.markMessagesRead(messages);
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    /**
     * Callback for one block of a large getMessages request. Users are updated and the block
     * decrypted, then it is appended to the shared list. The last block hands the whole list to
     * the listener and stores it through processMessages; any other block sets the next block's
     * future, which lets the loop in getMessages send the next request. The raw parameter types
     * hold Messages and SettableFuture<Boolean> values.
     */
    private void onBatchLoaded(ArrayList loadedMessages, int blockIndex, int blockCount, GetMessagesListener listener, List futureList, ArrayList messages, ArrayList users) {
        UserRepository.updateUsers(users);
        decryptAllMessages(messages);
        loadedMessages.addAll(messages);
        if (blockIndex == blockCount - 1) // in case of the last block
        {
            listener.onMessagesLoaded(loadedMessages);
            processMessages(loadedMessages);
        } else {
            ((SettableFuture<Boolean>) futureList.get(blockIndex + 1)).set(true);
        }
    }

    /**
     * Only replaces the field; shutting down an earlier pool is done by clear. A cached pool
     * reuses idle threads and adds new ones when all are busy.
     */
    public static synchronized void initContentExecutor() {
        contentExecutor = Executors.newCachedThreadPool(
                new ThreadFactoryBuilder()
                        .setNameFormat(TAG + "-content-thread-%d")
                        .build());
    }

    /**
     * Half the cores, rounded up: 8 cores give (8+1)/2 = 4 threads, 3 give 2 and 1 gives 1, so the
     * pool never has zero threads.
     */
    public static synchronized void initReadDataExecutor() {
        messageReadDataManagerExecutor = Executors.newFixedThreadPool((Runtime
                        .getRuntime().availableProcessors() + 1) / 2,
                new ThreadFactoryBuilder()
                        .setNameFormat(TAG + "-read-thread-%d")
                        .build());
    }

    /**
     * One thread, so every task queued here runs alone and in submission order; the queued
     * database updates in this class rely on that order.
     */
    public static synchronized void initWriteDataExecutor() {
        messageWriteManagerExecutor = Executors.newSingleThreadExecutor(
                new ThreadFactoryBuilder()
                        .setNameFormat(TAG + "-write-thread-%d")
                        .build());
    }

    /**
     * Looks the message up on the write thread and blanks it: text, files, like state, unread flag
     * and location are cleared, and the delete time is set to deleteDate, or to now when
     * deleteDate is null. A message that isn't stored locally is left alone. Afterwards
     * ChatDataManager is asked to refresh unread chats of that type, because the message no longer
     * counts as unread.
     */
    public void softDeleteMessageLocally(long messageID, @Nullable APIDate deleteDate) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                Message message = db.getMessage(messageID);
                if (message != null) {
                    message.setDeletedTime(deleteDate != null ? deleteDate.getTime() : System.currentTimeMillis());
                    message.setText("");
                    message.setFiles(new ArrayList<>());
                    message.setLiked(false);
                    message.setLikes(0);
                    message.setUnread(false);
                    message.setLocation(null);
                    softDeleteMessageLocally(message);
                    ChatDataManager.INSTANCE.signaliseUnreadChatsIfChanged(message.getChatType());
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    /**
     * Saves through MessageRepository, telling it whether this is the chat's cached newest
     * message, then posts the soft-delete event in the callback. The message is saved as given;
     * onObjectChanged passes the server's deleted message here directly, without the field
     * clearing done by the id overload.
     */
    public void softDeleteMessageLocally(@NonNull Message message) {
        MessageRepository.prepareAndSaveMessageWithCallback(message, null, MessageExtensionsKt.isLastCachedMessage(message), () -> {
            signalizeMessageSoftDeleted(message);
            return Unit.INSTANCE;
        });
    }

    /**
     * Both unflag overloads delegate to MessageActions; nothing in the local cache changes here.
     */
    public void unflagMessage(final long messageID) {
        MessageActions.unflagMessage(messageID);
    }

    public void unflagMessage(@NonNull final Message message) {
        MessageActions.unflagMessage(message);
    }

    /**
     * Wraps one message so the collection version can handle it.
     */
    public void updateLastMessage(Message message) {
        ArrayList<Message> messages = new ArrayList<>(1);
        messages.add(message);
        updateLastMessage(messages);
    }

    /**
     * Offers messages to the newest-message maps. A message replaces the cached one when nothing
     * is cached for its chat, when it was sent later, or when it has the cached message's id and
     * differsFrom reports a change. Accepted messages are decrypted without being written back
     * before they are cached. Only the last accepted message is announced, so a batch that touches
     * several chats posts one event.
     */
    private void updateLastMessage(Collection<Message> messages) {
        Message lastChanged = null;
        for (Message message : messages) {
            if (!MessageExtensionsKt.isValid(message)) {
                continue;
            }
            // Example: the cached newest message is id 5, sent 10:00. Id 6 sent 10:01 is taken, id
            // 6 sent 09:59 or exactly 10:00 is skipped, id 5 at 10:00 with edited text is taken,
            // and id 7 with no sent time is skipped.
            Message lastCachedMessage = getLastCachedMessage(message.getChatId(), message.getChatType());
            // skip messages that are neither newer nor a changed version of the cached last message
            if (lastCachedMessage != null && (message.getSentTime() == null || !message.getSentTime().after(lastCachedMessage.getSentTime()))
                    && (!lastCachedMessage.getId().equals(message.getId()) || !lastCachedMessage.differsFrom(message))) {
                continue;
            }
            decryptIfNeeded(message, false);
            // The lock guards the maps against clear, cache removals and the key-update task
            // running on other threads.
            synchronized (this) {
                switch (message.getChatType()) {
                    case CHANNEL:
                        lastChannelMessages.put(message.getChatId(), message);
                        break;
                    case CONVERSATION:
                        lastConversationMessages.put(message.getChatId(), message);
                        break;
                    // Other chat types are not cached, but the message still counts as changed and
                    // can be announced.
                    default:
                        break;
                }
            }
            lastChanged = message;
        }
        if (lastChanged != null && MessageExtensionsKt.isValid(lastChanged)) {
            signalizeLastMessageChanged(lastChanged);
        }
    }

    /**
     * Compares the old chat's last action with the one in the new chat.
     */
    public void updateLastMessageIfNewer(BaseChat oldChat, BaseChat newChat) {
        updateLastMessageIfNewer(oldChat.getLastAction(), newChat);
    }

    /**
     * Asks the server for unread messages in the background when the chat's last action moved
     * forward and the cached newest message is older than that action, as judged by DateUtils with
     * a tolerance of 1. With no old date any new date counts as a move; with no new date nothing
     * happens. Without a cached newest message nothing is requested. Example: old action 10:00,
     * new action 10:05, cached message sent 10:00 starts a request.
     */
    public void updateLastMessageIfNewer(Date oldLastAction, BaseChat newChat) {
        Message lastCachedMessage = getLastCachedMessage(newChat.getId(), newChat.getChatType());
        APIDate lastAction = newChat.getLastAction();
        if ((oldLastAction != null && lastAction != null ? oldLastAction.before(lastAction) : lastAction != null)
                && lastCachedMessage != null && DateUtils.isBeforeWithTolerance(lastCachedMessage.getSentTime(), lastAction, 1L)) {
            getMessagesFromServerWithASYNC(newChat, true, null);
        }
    }

    /**
     * highlightMessage is an index into messages, not a message id.
     */
    private void signalizeLoadedAndJump(final ArrayList<Message> messages, int highlightMessage) {
        getEventBus().post(new MessagesLoadedToJump(messages, highlightMessage));
    }

    private void signalizeMessageDeleted(final Message message) {
        getEventBus().post(new MessageDeletedEvent(message));
    }

    private void signalizeMessageFlagged(@NonNull Message message) {
        getEventBus().post(new MessageFlaggedEvent(message));
    }

    /**
     * Posts on this class's bus first; the push notification bus is told only when ChatDataManager
     * knows the chat.
     */
    private void signalizeMessageRead(@NonNull Message message) {
        getEventBus().post(new MessageReadEvent(message));
        BaseChat chat = ChatDataManager.INSTANCE.getChat(message.getChatId(), message.getChatType());
        if (chat == null) {
            LogUtils.debug(TAG, "Chat is null, cannot post UpdateNotificationForChatEventOnMessageRead.");
            return;
        }
        PushNotificationManager.getInstance().getEventBus()
                .post(new UpdateNotificationForChatEventOnMessageReadEvent(App.requireContext(), chat, message));
    }

    /**
     * The push notification side is asked to update only for messages from other users; deleting
     * one's own message posts only the local event.
     */
    private void signalizeMessageSoftDeleted(@NonNull Message message) {
        getEventBus().post(new MessageSoftDeletedEvent(message));
        if (message.getSenderId() != Settings.getInstance().accountSettings().getUserId()) {
            BaseChat chat = ChatDataManager.INSTANCE.getChat(message.getChatId(), message.getChatType());
            if (chat == null) {
                LogUtils.debug(TAG, "Chat is null, cannot post UpdateNotificationForChatEventOnMessageDeleted.");
                return;
            }
            PushNotificationManager.getInstance().getEventBus()
                    .post(new UpdateNotificationForChatEventOnMessageDeletedEvent(App.requireContext(), chat, message));
        }
    }

    private void signalizeMessagesLoaded() {
        getEventBus().post(new MessagesLoadedEvent());
    }

    /**
     * Subscribers get a fresh copy of the collection from the event's getMessages.
     */
    private void signalizeMessagesUpdated(Collection<Message> messages) {
        getEventBus().post(new MessagesUpdatedEvent(messages));
    }

    /**
     * Resets the newest-message maps by replacing them. For each executor that already exists, a
     * new one is installed before the old one goes to ExecutorUtils.shutdown with timeoutInMs, so
     * tasks submitted after the swap land on the new executor. Executors that were never created
     * stay null and are made on first use. The event bus is kept.
     */
    public void clear(long timeoutInMs) {
        synchronized (this) {
            lastConversationMessages = new HashMap<>();
            lastChannelMessages = new HashMap<>();
        }
        ExecutorService readExecutor = messageReadDataManagerExecutor;
        if (readExecutor != null) {
            initReadDataExecutor();
            ExecutorUtils.shutdown(readExecutor, timeoutInMs);
        }
        ExecutorService writeExecutor = messageWriteManagerExecutor;
        if (writeExecutor != null) {
            initWriteDataExecutor();
            ExecutorUtils.shutdown(writeExecutor, timeoutInMs);
        }
        ExecutorService oldContentExecutor = contentExecutor;
        if (oldContentExecutor != null) {
            initContentExecutor();
            ExecutorUtils.shutdown(oldContentExecutor, timeoutInMs);
        }
    }

    /**
     * Only a positive id with a known type reaches the database; anything else gives 0.
     */
    public int countFlaggedMessagesForChat(long chatID, @Nullable ChatType chatType) {
        if (chatID > 0L && chatType != null) {
            return countFlaggedMessagesFromDB(chatID, chatType);
        }
        return 0;
    }

    /**
     * Decrypts all encrypted messages
     *
     * @return the messages that were decrypted and are not being sent
     */
    public ArrayList<Message> decryptAllMessages(Collection<Message> messages) {
        ArrayList<Message> decrypted = new ArrayList<>();
        for (Message message : messages) {
            if (MessageExtensionsKt.hasEncryptedContent(message)) {
                MessageRepository.decryptMessageBlocking(message, getDecryptedKey(message));
                // Messages that were plain to begin with are never in the returned list, and
                // neither are messages in SENDING state, though every message is still decrypted
                // in place. Example: plain A, encrypted B that decrypts and encrypted C that stays
                // encrypted return only B.
                if (!MessageExtensionsKt.hasEncryptedContent(message) && message.getSendState() != SendState.SENDING) {
                    decrypted.add(message);
                }
            }
        }
        return decrypted;
    }

    /**
     * Reads the message before deleting it so the delete event carries its content; a message that
     * isn't stored causes no delete and no event.
     */
    public void deleteMessageFromDB(long messageID) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                Message message = db.getMessage(messageID);
                if (message != null) {
                    db.deleteMessage(messageID);
                    signalizeMessageDeleted(message);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    /**
     * The delete, like and delike calls are thin pass-throughs to MessageActions and don't touch
     * the local cache here.
     */
    public void doDeleteMessage(long messageID, SendState sendState) {
        MessageActions.deleteMessage(messageID, sendState);
    }

    public void doDelikeMessage(long messageID) {
        MessageActions.delikeMessage(messageID, null, null);
    }

    public void doLikeMessage(long messageID) {
        MessageActions.likeMessage(messageID, null);
    }

    /**
     * Messages without a positive id are left alone. The local state is updated first; the server
     * is told only when a connection exists, so without one the read mark stays local.
     */
    public void doMarkMessageRead(final BaseChatMessageModel message) {
        if (message.isUnread() && message.getMessageId() > 0L) {
            doMarkMessageReadLocally(message);
            Connection connection = ConnectionUtils.getConnection();
            if (connection != null) {
                connection.getReadConn().markRead(message.getMessageId());
            }
        }
    }

    /**
     * Only clears the chat's unread state in ChatDataManager; no messages are changed.
     */
    public void finishChat(final BaseChat chat) {
        ChatDataManager.INSTANCE.clearUnread(chat.getId(), chat.getChatType());
    }

    /**
     * The count request and the flagging run through callbacks; errors from the count request go
     * to errorListener.onError.
     */
    public void flagMessage(final long messageID, final long chatID, @NonNull ChatType chatType,
                            @NonNull MessageActions.OnMessageFlagErrorListener errorListener) {
        CountFlaggedData data = new CountFlaggedData(chatType, chatID);
        ConnectionUtils.getConnection().getMessageConn().countFlagged(data, count -> {
            // The server's current flag count for the chat is checked first. At or above
            // FLAGGED_MESSAGES_LIMIT the error listener is called instead of flagging.
            if (count < FLAGGED_MESSAGES_LIMIT) {
                MessageActions.flagMessage(messageID);
            } else {
                errorListener.onLimitReached();
            }
        }, errorListener::onError);
    }

    /**
     * Passes -1 as the chat id, a null type and a limit of 0 straight to the database query.
     */
    public List<Message> getAllUnreadMessages(boolean filterDeleted, boolean filterOwnMessages) {
        return getUnreadMessagesForChat(-1L, null, 0, filterDeleted, filterOwnMessages);
    }

    /**
     * Drops entries that are deleted or references and no longer flagged. The others are decrypted
     * in place, with file metadata merged, but not written back. A HashSet collects the drops so
     * that removeAll runs once after the loop instead of changing the list during iteration.
     */
    public List<Message> getFlaggedMessagesForChat(long chatID, ChatType chatType) {
        List<Message> flaggedMessages = getFlaggedMessagesFromDB(chatID, chatType);
        Collection<Message> toRemove = new HashSet<>();
        for (Message message : flaggedMessages) {
            if (MessageExtensionsKt.isDeletedOrReference(message) && !message.isFlagged()) {
                toRemove.add(message);
                continue;
            }
            if (MessageExtensionsKt.hasEncryptedContent(message)) {
                decryptIfNeeded(message, null, false, true);
            }
        }
        flaggedMessages.removeAll(toRemove);
        return flaggedMessages;
    }

    /**
     * Returns null for chats with nothing cached and for chat types other than channel and
     * conversation.
     */
    @Nullable
    public synchronized Message getLastCachedMessage(long chatID, ChatType chatType) {
        switch (chatType) {
            case CHANNEL:
                return lastChannelMessages.containsKey(chatID) ? lastChannelMessages.get(chatID) : null;
            case CONVERSATION:
                return lastConversationMessages.containsKey(chatID) ? lastConversationMessages.get(chatID) : null;
            default:
                return null;
        }
    }

    /**
     * Returns the cached newest message at once, which may be null or stale, and refreshes it in
     * the background when it is invalid or older than the chat's activity. The refresh uses the
     * database copy unless the cache was outdated, in which case it asks the server. New results
     * arrive through updateLastMessage and its LastMessageChangedEvent, not through this return
     * value.
     */
    @Nullable
    @UiThread
    public Message getLastMessage(final BaseChat chat) {
        Message lastCachedMessage = getLastCachedMessage(chat.getId(), chat.getChatType());
        boolean outdated = MessageExtensionsKt.isSentBeforeChat(lastCachedMessage, chat);
        if (outdated) {
            LogUtils.info(TAG,
                    "Last message is older than chat's last activity. Last message update needed for chat_id %d",
                    chat.getId());
        }
        if (!MessageExtensionsKt.isValid(lastCachedMessage) || outdated) {
            getMessageReadDataManagerExecutor().execute(() -> {
                Message lastMessageFromDB = getLastMessageForChatFromDB(chat.getId(), chat.getChatType());
                // A missing or invalid database result also falls through to the server request.
                if (lastMessageFromDB != null && MessageExtensionsKt.isValid(lastMessageFromDB) && !outdated) {
                    decryptIfNeeded(lastMessageFromDB, chat, false, true);
                    updateLastMessage(lastMessageFromDB);
                    LogUtils.debug(TAG, "getLastMessage(), Update last message");
                } else {
                    getLastMessageFromServer(chat, new LoadListener() {
                        @Override
                        public void onMessagesLoaded(@NonNull ArrayList<UIMessage> messages) {
                            if (messages.isEmpty()) {
                                LogUtils.warn(TAG, "Got no last messages for chat %s %d", chat.getChatType(), chat.getId());
                                return;
                            }
                            Message message = messages.get(0);
                            if (message == null) {
                                LogUtils.error(TAG, "Got 1 last message for %s %d, but it's NULL. WTF?",
                                        chat.getChatType(), chat.getId());
                                return;
                            }
                            if (MessageExtensionsKt.isValid(message)) {
                                MessageDataManager.this.updateLastMessage(message);
                            } else {
                                LogUtils.warn(TAG, "Got 1 last message for %s %d, but it's not valid.",
                                        chat.getChatType(), chat.getId());
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            LogUtils.error(TAG, "Failed to get last message for %s %d", chat.getChatType(), chat.getId());
                        }
                    });
                }
            });
        }
        // A still-encrypted cached message is passed as a copy, with its chat and marked as the
        // last message, to MessageRepository; the instance returned below is not the one passed.
        if (lastCachedMessage != null && MessageExtensionsKt.hasEncryptedContent(lastCachedMessage)) {
            MessageRepository.prepareAndSaveMessageWithCallback(lastCachedMessage.copy(), chat, true);
        }
        return lastCachedMessage;
    }

    /**
     * Asks for the single newest message (limit 1, offset 0, unread set). Unlike the history
     * request, its follow-up work runs on the thread the connection calls back on, not on the
     * content executor.
     */
    public void getLastMessageFromServer(@NonNull BaseChat chat, @Nullable LoadListener loadListener) {
        ContentData contentData = new ContentData(chat.getChatType(), chat.getId().longValue());
        contentData.setLimit(1);
        contentData.setOffset(0);
        contentData.setUnread(true);
        MessageWrapper.getContent(ConnectionUtils.getConnection(), contentData, (messages, users) -> {
            if (users != null) {
                UserRepository.updateUsers(users);
            }
            decryptAllMessages(messages);
            if (loadListener != null) {
                loadListener.onMessagesLoaded(UIMessage.fromMessages(messages));
            }
            processMessages(messages);
        }, error -> {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
            LogExtensionsKt.log(error);
        });
    }

    /**
     * Synchronous; returns null both when the message is absent and when the read fails.
     */
    @Nullable
    public Message getMessageFromDB(long messageId) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            return db.getMessage(messageId);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
        return null;
    }

    /**
     * Gives the listener the requested messages, using local ones first. Null or empty input gets
     * null at once, on the caller's thread. Otherwise a pool thread reads the database; if every
     * id was found, those messages are decrypted and returned without a server call. Missing ids
     * are fetched from the server, and only the server results are stored through processMessages.
     * When a single request fails, the listener gets null, and the local results are dropped.
     */
    public void getMessages(Collection<Long> messageIDs, GetMessagesListener listener) {
        if (messageIDs == null || messageIDs.isEmpty()) {
            listener.onMessagesLoaded(null);
            return;
        }
        ThreadPoolManager.getExecutor().execute(() -> {
            ArrayList<Message> loadedMessages = new ArrayList<>();
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                loadedMessages.addAll(db.getMessages(messageIDs));
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
            // Equal sizes mean every requested id was found locally.
            if (loadedMessages.size() == messageIDs.size()) {
                decryptAllMessages(loadedMessages);
                listener.onMessagesLoaded(loadedMessages);
                return;
            }
            ArrayList<Long> missingIDs = new ArrayList<>(messageIDs);
            for (Message message : loadedMessages) {
                missingIDs.remove(message.getId());
            }
            // Up to 100 missing ids go out in one request.
            if (missingIDs.size() <= MESSAGE_BLOCK_MAX_SIZE) {
                MessagesData data = new MessagesData(missingIDs);
                ConnectionUtils.getConnection().getMessageConn().getMessages(data, (messages, users) -> {
                    decryptAllMessages(messages);
                    loadedMessages.addAll(messages);
                    listener.onMessagesLoaded(loadedMessages);
                    UserRepository.updateUsers(users);
                    processMessages(messages);
                }, error -> {
                    LogExtensionsKt.log(error);
                    listener.onMessagesLoaded(null);
                });
            } else {
                // load the missing messages in blocks of 100, one block after another
                ArrayList<Message> blockMessages = new ArrayList<>(missingIDs.size());
                // Example: 250 missing ids give rest 50 and two full blocks, so three blocks
                // covering 0 to 100, 100 to 200 and 200 to 250. With 300 ids rest is 0 and there
                // are three full blocks, the last ending at 300.
                int rest = missingIDs.size() % MESSAGE_BLOCK_MAX_SIZE;
                int fullBlocks = missingIDs.size() / MESSAGE_BLOCK_MAX_SIZE;
                int blockCount = rest > 0 ? fullBlocks + 1 : fullBlocks;
                // One future per block gates that block's request; the request is sent only after
                // its future is set.
                List<SettableFuture<Boolean>> futures = new ArrayList<>(blockCount);
                for (int i = 0; i < blockCount; i++) {
                    futures.add(SettableFuture.create());
                }
                // Block 0 has no predecessor, so its gate is opened right away.
                futures.get(0).set(Boolean.TRUE);
                for (int i = 0; i < blockCount; i++) {
                    int start;
                    int end;
                    try {
                        // Blocks this pool thread until the previous block's callback sets the
                        // future, so the blocks are requested one after another. An interruption
                        // ends the loop with a RuntimeException.
                        futures.get(i).get();
                        start = i * MESSAGE_BLOCK_MAX_SIZE;
                        end = i >= blockCount - 1 && rest != 0 ? start + rest : start + MESSAGE_BLOCK_MAX_SIZE;
                    } catch (InterruptedException | ExecutionException e) {
                        throw new RuntimeException(e);
                    }
                    MessagesData data = new MessagesData(missingIDs.subList(start, end));
                    final int blockIndex = i;
                    ConnectionUtils.getConnection().getMessageConn().getMessages(data,
                            (messages, users) -> onBatchLoaded(blockMessages, blockIndex, blockCount, listener,
                                    futures, messages, users),
                            error -> {
                                LogExtensionsKt.log(error);
                                // A failed block is skipped: the next block is still released, and
                                // if the failed block was the last one, the listener gets what
                                // earlier blocks collected, without processMessages.
                                if (blockIndex == blockCount - 1) {
                                    listener.onMessagesLoaded(blockMessages);
                                } else {
                                    futures.get(blockIndex + 1).set(Boolean.TRUE);
                                }
                            });
                }
            }
        });
    }

    /**
     * Decrypts encrypted results in place, merging file metadata, without storing them back.
     */
    public List<Message> getUnreadMessagesForChat(long chatId, ChatType chatType, int limit, boolean filterDeleted,
                                                  boolean filterOwnMessages) {
        List<Message> unreadMessages = getUnreadMessagesFromDB(chatId, chatType, limit, filterDeleted,
                filterOwnMessages);
        for (Message message : unreadMessages) {
            if (MessageExtensionsKt.hasEncryptedContent(message)) {
                decryptIfNeeded(message, null, false, true);
            }
        }
        return unreadMessages;
    }

    /**
     * Same query across every chat of one type, passing -1 as the chat id.
     */
    @NonNull
    public List<Message> getUnreadMessagesForChatType(ChatType chatType, int limit, boolean filterDeleted,
                                                      boolean filterOwnMessages) {
        return getUnreadMessagesForChat(-1L, chatType, limit, filterDeleted, filterOwnMessages);
    }

    public synchronized void handleLiked(long messageId, boolean liked) {
        getMessageWriteManagerExecutor().execute(() -> {
            Message message = null;
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                message = db.getMessage(messageId);
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
            if (message == null) {
                LogUtils.warn(TAG, "handleLiked: message is null");
                return;
            }
            // Adjusts the stored like count by one. A message that is not stored locally is
            // ignored. The synchronized keyword only covers submitting the task; the update runs on
            // the write thread and is stored there, one at a time with handleOwnLike's.
            int likes = message.getLikes();
            // Example: a stored count of 3 becomes 4 on LIKED and 2 on UNLIKED.
            if (liked) {
                likes++;
            } else {
                likes--;
            }
            message.setLikes(likes);
            MessageRepository.INSTANCE.storeMessages(Collections.singletonList(message));
            signalizeMessageUpdated(message);
        });
    }

    /** Keeps the user's own like as the server's answer to it has it; the count changes with handleLiked. */
    public void handleOwnLike(@NonNull Message answer) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                Message message = db.getMessage(answer.getId());
                // Only the liked flag is taken from the answer; the stored like count and the
                // other fields stay as stored.
                if (message != null) {
                    message.setLiked(answer.isLiked());
                    db.saveMessage(message, false);
                    signalizeMessageUpdated(message);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    /**
     * Loads the stored messages around the target's sent time on the read pool and decrypts them.
     * The row matching the target is replaced by the caller's instance and its index becomes the
     * highlight; when no row matches, the highlight stays 0. The result is posted as
     * MessagesLoadedToJump rather than returned to a listener.
     */
    public void jumpToMessage(final BaseChat baseChat, final Message message) {
        getMessageReadDataManagerExecutor().execute(() -> {
            ArrayList<Message> messages = getMessagesByDateFromDB(baseChat.getId(), baseChat.getChatType(),
                    message.getSentTime(), false);
            decryptAllMessages(messages);
            int highlightPosition = 0;
            for (int i = 0; i < messages.size(); i++) {
                if (message.getId().equals(messages.get(i).getId())) {
                    messages.set(i, message);
                    highlightPosition = i;
                    break;
                }
            }
            signalizeLoadedAndJump(messages, highlightPosition);
        });
    }

    /**
     * Queued on the write thread like the other read marks; only the ids are needed.
     */
    public void markMessagesReadInDBByIDs(final Collection<Long> messageIDs) {
        getMessageWriteManagerExecutor().execute(() -> {
            try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
                db.markMessagesReadByIds(messageIDs);
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception occurred:", e);
            }
        });
    }

    /**
     * The message is stored like any other insert, then the chat's unread state is cleared.
     */
    @Subscribe
    public void onMessageSync(SocketEvents.MessageSync event) {
        LogUtils.debug(TAG, "Socket -- message sync --");
        Message message = event.getMessage();
        insertMessage(message);
        ChatDataManager.INSTANCE.clearUnread(message.getChatId(), message.getChatType());
    }

    /**
     * Handles a new-message notification from the socket. The sender, if present, is stored first.
     * Without a message a generic notification is shown, with an unset id and the event's chat
     * type, or NONE. With a message, whether to notify is decided before anything is stored. The
     * message is then saved as its chat's last message and the chat is updated, and only after
     * both callbacks does the encryption check run; a plain message notifies right away if allowed
     * and still unread.
     */
    @Subscribe
    public void onNotified(SocketEvents.Notified event) {
        LogUtils.debug(TAG, "Socket -- new message received --");
        NotificationModel model = event.getNotificationModel();
        Message message = model.getMessage();
        IUser user = model.getSender();
        if (user != null) {
            UserRepository.updateUser(user);
        }
        if (message == null) {
            ChatType type = model.getChatType() == null ? ChatType.NONE : model.getChatType();
            NewMessage newMessage = new NewMessage(UnsetExtensionsKt.unsetLong(), type, null);
            NotificationModelNewMessage notificationModel = new NotificationModelNewMessage(newMessage);
            PushNotificationManager.getInstance().showNotification(App.requireContext(), notificationModel);
            return;
        }
        // Decided now, so the check uses the chat that is open when the message arrives; the
        // MutableBoolean is a holder the nested lambdas below can capture.
        MutableBoolean allowSignalize = new MutableBoolean(allowToSignalize(message));
        NotificationModelNewMessage newMessageNotification = new NotificationModelNewMessage(
                new NewMessage(message.getIDPrimitive(), message.getChatType(), message.getChatId()));
        insertMessage(message, true, () -> ChatDataManager.INSTANCE.updateChat(message, () -> {
            if (MessageExtensionsKt.hasEncryptedContent(message)) {
                // An encrypted message needs the chat for its key; getChat delivers it through a
                // callback, and a null chat ends the flow without a notification.
                ChatDataManager.INSTANCE.getChat(message.getChatId(), message.getChatType(), chat -> {
                    if (chat != null) {
                        LogUtils.debug(TAG, "Message is encrypted, getting key...");
                        ChatEncryptionKey key = chat.getEncryptionKey();
                        boolean decrypted = MessageRepository.decryptMessageBlocking(message, key);
                        // && binds tighter than ||, so either a decrypted key or a successful
                        // decryption call is enough. The message is then saved again, now in
                        // decrypted form, and the notification is shown only after that second
                        // save.
                        if (key != null && key.isDecrypted() || decrypted) {
                            LogUtils.debug(TAG, "Message decrypted, insert it");
                            insertMessage(message, true, () -> {
                                if (allowSignalize.get()) {
                                    if (!message.isUnread()) {
                                        PushLogger.INSTANCE.logWithLevel(LogLevel.INFO, TAG,
                                                "Message has already been read, do not show notification.");
                                    } else {
                                        PushNotificationManager.getInstance().showNotification(App.requireContext(), newMessageNotification);
                                    }
                                }
                            });
                        } else if (key != null) {
                            // A key that exists but couldn't decrypt is refreshed in the
                            // background; no notification is shown now.
                            LogUtils.debug(TAG, "Message not decrypted, updating encryption key");
                            ChatDataManager.INSTANCE.updateEncryptionKeyAsync(chat);
                        } else {
                            // With no key at all the message stays encrypted and no notification
                            // is shown.
                            LogUtils.debug(TAG, "Message not decrypted, doing nothing for now");
                        }
                    }
                });
            } else if (allowSignalize.get()) {
                if (!message.isUnread()) {
                    PushLogger.INSTANCE.logWithLevel(LogLevel.INFO, TAG, "Message has already been read, do not show notification.");
                } else {
                    PushNotificationManager.getInstance().showNotification(App.requireContext(), newMessageNotification);
                }
            }
        }));
    }

    @Subscribe
    public void onObjectChanged(MessageChanged messageChanged) {
        LogUtils.debug(TAG, "onObjectChanged() type: %s, event: %s", messageChanged.getType().getText(),
                messageChanged.getEvent().getText());
        ChangedEvent event = messageChanged.getEvent();
        if (!(event instanceof MessageChanged.Event)) {
            return;
        }
        switch ((MessageChanged.Event) event) {
            case MESSAGE_READ:
                handleMessageChangedEventRead(messageChanged.getMessage());
                break;
            case LIKED:
                handleLiked(messageChanged.getMessage().getId(), true);
                break;
            case UNLIKED:
                handleLiked(messageChanged.getMessage().getId(), false);
                break;
            case DELETED:
                softDeleteMessageLocally(messageChanged.getMessage());
                break;
            case FLAGGED:
            case UNFLAGGED:
                handleMessageChangedEventFlagged(messageChanged.getMessage());
                break;
            case UNKNOWN:
                LogUtils.info(TAG, "onObjectChanged() of unknown type");
                break;
            default:
                updateMessageFromObjectChanged(messageChanged);
                break;
        }
    }

    /**
     * After a new private key, retries the cached newest messages that are still encrypted on the
     * write thread, channels first and then conversations. Copies are taken under the lock and
     * decrypted outside it, so the lock isn't held while decryption blocks. Each copy that
     * decrypts is stored, replaces the map entry for its chat and is announced; copies that still
     * fail are left out, and their cached encrypted entries stay.
     */
    @Subscribe
    public void onPrivateKeyUpdated(Settings.PrivateKeyUpdatedEvent event) {
        getMessageWriteManagerExecutor().execute(() -> {
            ArrayList<Message> encryptedChannelMessages = new ArrayList<>();
            synchronized (this) {
                for (Message message : lastChannelMessages.values()) {
                    if (MessageExtensionsKt.hasEncryptedContent(message)) {
                        encryptedChannelMessages.add(message.copy());
                    }
                }
            }
            ArrayList<Message> decryptedChannelMessages = decryptAllMessages(encryptedChannelMessages);
            insertOrUpdateMessagesInDB(decryptedChannelMessages);
            for (Message message : decryptedChannelMessages) {
                synchronized (this) {
                    lastChannelMessages.put(message.getChatId(), message);
                }
                signalizeLastMessageChanged(message);
            }
            ArrayList<Message> encryptedConversationMessages = new ArrayList<>();
            synchronized (this) {
                for (Message message : lastConversationMessages.values()) {
                    if (MessageExtensionsKt.hasEncryptedContent(message)) {
                        encryptedConversationMessages.add(message.copy());
                    }
                }
            }
            ArrayList<Message> decryptedConversationMessages = decryptAllMessages(encryptedConversationMessages);
            insertOrUpdateMessagesInDB(decryptedConversationMessages);
            for (Message message : decryptedConversationMessages) {
                synchronized (this) {
                    lastConversationMessages.put(message.getChatId(), message);
                }
                signalizeLastMessageChanged(message);
            }
        });
    }

    /**
     * Only successful sends reach the cache, and then the stored message updates its chat in
     * ChatDataManager. INSTANCE here is the same object as this.
     */
    @Subscribe
    public void onSent(SendService.SentEvent event) {
        Message message = event.getMessage();
        if (event.isSuccessful()) {
            INSTANCE.insertMessage(message);
            ChatDataManager.INSTANCE.updateChat(message);
        }
    }

    /**
     * Empty input is a no-op. Otherwise the order is database, then newest-message maps, then one
     * MessagesUpdatedEvent for the whole batch.
     */
    public void processMessages(Collection<Message> messages) {
        if (!messages.isEmpty()) {
            insertOrUpdateMessagesInDB(messages);
            updateLastMessage(messages);
            signalizeMessagesUpdated(messages);
        }
    }

    /**
     * Forgets the chat's cached newest message; the database is not touched here.
     */
    public synchronized void removeChatMessageFromCache(final long chatID, final ChatType chatType) {
        switch (chatType) {
            case CHANNEL:
                lastChannelMessages.remove(Long.valueOf(chatID));
                break;
            case CONVERSATION:
                lastConversationMessages.remove(Long.valueOf(chatID));
                break;
            default:
                break;
        }
    }

    /**
     * On the write thread, each chat is removed from the cache first, then all their messages are
     * deleted from the database in one call.
     */
    public void removeChatMessages(final Collection<? extends BaseChat> chats) {
        getMessageWriteManagerExecutor().execute(() -> {
            for (BaseChat chat : chats) {
                removeChatMessageFromCache(chat.getId(), chat.getChatType());
            }
            deleteMessagesByChatsInDB(chats);
        });
    }

    /**
     * Makes the local flagged set match the given list. Stored flagged messages not in the list,
     * as matched by Message.equals, are unflagged and saved together with the list. Example:
     * stored flagged 1, 2 and 3 with a given list of 2 and 4 saves 1 and 3 as unflagged and 2 and
     * 4 as given. The database read and write run on the caller's thread.
     */
    public void setFlaggedMessagesForChat(long chatID, @NonNull ChatType chatType,
                                          @NonNull List<Message> flaggedMessages) {
        List<Message> flaggedMessagesFromDB = getFlaggedMessagesFromDB(chatID, chatType);
        flaggedMessagesFromDB.removeAll(flaggedMessages);
        for (Message message : flaggedMessagesFromDB) {
            message.setFlagged(false);
        }
        flaggedMessagesFromDB.addAll(flaggedMessages);
        processMessages(flaggedMessagesFromDB);
    }

    public void signalizeLastMessageChanged(Message message) {
        getEventBus().post(new LastMessageChangedEvent(message));
    }

    public void signalizeMessageUpdated(final Message message) {
        getEventBus().post(new MessageUpdatedEvent(message));
    }

    /**
     * Same as insertMessage: saved as not the last message, with no listener.
     */
    public void updateMessage(final Message message) {
        insertMessage(message);
    }

    /**
     * Rebuilds a changed message on the write thread. A copy of the incoming message gets its
     * missing fields from the stored one, except for DELETED, where the incoming state is kept as
     * it is. For MESSAGE_CHANGED the file list is taken from the incoming message, and when it has
     * files their details are merged from the stored message. The result is saved as the chat's
     * last message when its id matches the cached newest one, then announced.
     */
    public void updateMessageFromObjectChanged(@NonNull final MessageChanged messageChangedEvent) {
        getMessageWriteManagerExecutor().execute(() -> {
            MessageChanged.Event event = (MessageChanged.Event) messageChangedEvent.getEvent();
            Message changedMessage = messageChangedEvent.getMessage();
            // Working on a copy leaves the event's own message unchanged.
            Message message = changedMessage.copy();
            Message messageFromDB = getMessageFromDB(messageChangedEvent.getMessage().getId());
            if (messageFromDB != null && event != MessageChanged.Event.DELETED) {
                message.mergeMissingFromOld(messageFromDB);
            }
            if (event == MessageChanged.Event.MESSAGE_CHANGED) {
                message.setFiles(changedMessage.getFiles());
                if (!message.getFiles().isEmpty()) {
                    message.mergeFiles(messageFromDB);
                }
            }
            ChangeableBaseModel lastCachedMessage = getLastCachedMessage(message.getChatId(), message.getChatType());
            boolean isLastMessage = lastCachedMessage != null && lastCachedMessage.getId().equals(message.getId());
            MessageRepository.prepareAndSaveMessageWithCallback(message, null, isLastMessage, () -> {
                signalizeMessageUpdated(message);
                return Unit.INSTANCE;
            });
        });
    }

    /**
     * Synchronous, on the caller's thread, and posts no event.
     */
    public void updateMessageLocationDB(long messageID, Location location) {
        try (final MessageDatabaseUtils db = new MessageDatabaseUtils(App.requireContext())) {
            db.updateMessageLocation(messageID, location);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception occurred:", e);
        }
    }

    /**
     * Callbacks come on whichever thread finishes the request: the content executor for history
     * requests, the connection's callback thread for the newest-message request.
     */
    public interface LoadListener {
        void onMessagesLoaded(@NonNull ArrayList<UIMessage> messages);

        void onLoadFailed();
    }

    public interface MessageInsertedListener {
        void onInserted();
    }

    /**
     * Null means the server request failed; a message missing locally is fetched from the server
     * rather than reported as null.
     */
    public interface GetMessageListener {
        void onMessageLoaded(@Nullable Message message);
    }

    /**
     * Null for empty input or a failed single request; a failed block in a large request gives a
     * shorter list instead.
     */
    public interface GetMessagesListener {
        void onMessagesLoaded(@Nullable ArrayList<Message> messages);
    }

    public static class MessagesLoadedEvent {
        private MessagesLoadedEvent() {}
    }

    /**
     * The event classes are inner rather than static, so each event is tied to INSTANCE, and their
     * private constructors mean only this enum creates them.
     */
    public class MessageUpdatedEvent extends BaseMessageEvent {
        private MessageUpdatedEvent(Message message) {
            super(message);
        }
    }

    public class MessageReadEvent extends BaseMessageEvent {
        private MessageReadEvent(@NonNull Message message) {
            super(message);
        }
    }

    public class MessageFlaggedEvent extends BaseMessageEvent {
        private MessageFlaggedEvent(@NonNull Message message) {
            super(message);
        }
    }

    public class MessageSoftDeletedEvent extends BaseMessageEvent {
        private MessageSoftDeletedEvent(@NonNull Message message) {
            super(message);
        }
    }

    public class MessageDeletedEvent extends BaseMessageEvent {
        private MessageDeletedEvent(Message message) {
            super(message);
        }
    }

    /**
     * highlightPosition indexes the loaded list; it is 0 both for the first row and when the
     * target wasn't found.
     */
    public class MessagesLoadedToJump extends BaseMessagesEvent {
        private final int highlightPosition;

        private MessagesLoadedToJump(ArrayList<Message> messages, int highlightPos) {
            super(messages);
            highlightPosition = highlightPos;
        }

        public int getHighlightPosition() {
            return highlightPosition;
        }
    }

    public class MessagesUpdatedEvent extends BaseMessagesEvent {
        private MessagesUpdatedEvent(Collection<Message> messages) {
            super(messages);
        }
    }

    /**
     * Its constructor is package-private, unlike those of its siblings, so other classes in this
     * package can build it.
     */
    public class LastMessageChangedEvent extends BaseMessageEvent {
        LastMessageChangedEvent(Message message) {
            super(message);
        }
    }

    /**
     * Static with a public constructor, so it can be created outside this enum; it carries a
     * message id and that message's location.
     */
    public static class MessageLiveLocationUpdatedEvent {
        private final long messageId;
        private final Location location;

        public Location getLocation() {
            return location;
        }

        public long getMessageId() {
            return messageId;
        }

        public MessageLiveLocationUpdatedEvent(long messageID, @NonNull Location location) {
            this.messageId = messageID;
            this.location = location;
        }
    }

    /**
     * Every subscriber gets the same Message instance, so a change one subscriber makes to it is
     * seen by the others.
     */
    private abstract static class BaseMessageEvent {
        Message message;

        private BaseMessageEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    private abstract static class BaseMessagesEvent {
        private final Collection<Message> messages;

        private BaseMessagesEvent(Collection<Message> messages) {
            this.messages = messages;
        }

        /**
         * Returns a new list on each call, so subscribers can sort or edit their own copy; the
         * Message objects inside are shared.
         */
        public ArrayList<Message> getMessages() {
            return new ArrayList<>(messages);
        }
    }

    /**
     * Carries no data; its private constructor means only this enum can create it.
     */
    public static class FinishLoadingEvent {
        private FinishLoadingEvent() {}
    }

    public static class StartLoadingEvent {
        private StartLoadingEvent() {}
    }
}
