/*
 * Keeps the chat's models in the base adapter's SortedList. Their compareTo sets the order, and
 * getId tells whether two entries are one item. Incoming UIMessages are looked up by
 * BaseChatMessageModel.createSortKey through findById: a hit is updated in place, a miss goes
 * through createModel and is added. Insertions and removals then run the optional list-changed
 * Runnable. Each model is bound to one of two view types, an action line or a message bubble. The
 * search text, matched id, click listener and audio player are handed to a bubble's model only
 * when that model is created.
 */
package de.weldetia.zennolin.chat.adapter;

import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter;
import de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBinding;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageActionBinding;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.MessageKind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The messages of a chat, newest at position 0: a bubble for each message, a line for each action
 * (joined, left, call, ...). Messages come in as UIMessages and are kept as their UI models, found
 * again by the sort key of their message.
 */
public class ChatAdapter extends LongIdentifierBaseAdapter<BaseChatMessageModel, BaseChatMessageViewHolder> {

  /** What a chat screen is told of the taps on its messages; each event has an empty default. */
  public interface OnItemClickListener {
    default void onSenderClicked(@Nullable BaseChatMessageModel message) {}

    default void onMessageClicked(@Nullable BaseChatMessageModel message) {}

    default void onMessageLongClicked(@Nullable BaseChatMessageModel message) {}

    default void onMessageDoubleClicked(@Nullable BaseChatMessageModel message) {}

    default void onMessageOptionsClicked(@Nullable BaseChatMessageModel message) {}

    default void onReplyClicked(@Nullable BaseChatMessageModel message) {}

    default void onActionMessageClick(@Nullable BaseChatMessageModel message) {}

    default void onLocationClicked(@Nullable BaseChatMessageModel message) {}

    default void onLikeClick(@Nullable BaseChatMessageModel message) {}

    default void onFileClicked(@Nullable BaseChatMessageModel message, @Nullable MessageFileUiModel file) {}

    default void onFileLongClicked(@Nullable BaseChatMessageModel message, @Nullable MessageFileUiModel file) {}

    default void onCloudFileClicked(@Nullable File file, @Nullable BaseChatMessageModel message) {}

    default void onForwardClick(@Nullable File file, @Nullable BaseChatMessageModel message) {}
  }

  /**
   * View type ids: getItemViewType returns TYPE_ACTION for a ChatMessageActionModel and
   * TYPE_MESSAGE for any other model, and onCreateViewHolder picks the holder by them.
   */
  private static final int TYPE_MESSAGE = 0;
  private static final int TYPE_ACTION = 1;

  private final Context context;
  /** Whether the bubbles show their sender's name (in group chats). */
  private final boolean showUsernames;
  private final boolean isEncryptedChannel;
  @Nullable
  private OnItemClickListener onItemClickListener;
  @Nullable
  private Runnable onListChangedListener;
  @Nullable
  private String searchString;
  /**
   * Stays -1 until set. A new bubble is marked as the matched message only when its message id
   * equals this value at the moment createModel runs.
   */
  private long matchedMessageId = -1L;
  private boolean messagingAllowed = true;
  private boolean attachPermitted = true;
  /** Plays the audio files of the bubbles (the screen's player). */
  @Nullable
  private AudioFileModelAdapter<AudioFileMessageModel> audioFileAdapter;

  public ChatAdapter(@NonNull Context context, boolean isSingleChat, boolean isEncryptedChannel) {
    this.context = context;
    this.showUsernames = !isSingleChat;
    this.isEncryptedChannel = isEncryptedChannel;
    // SortedList uses compare to place an item and areItemsTheSame to treat an added item as a
    // replacement rather than a duplicate. It uses areContentsTheSame to decide whether a
    // replacement is dispatched as a change at all.
    initSortedList(BaseChatMessageModel.class, new SortedListAdapterCallback<BaseChatMessageModel>(this) {
      @Override
      public int compare(BaseChatMessageModel first, BaseChatMessageModel second) {
        return first.compareTo(second);
      }

      @Override
      public boolean areContentsTheSame(BaseChatMessageModel oldItem, BaseChatMessageModel newItem) {
        return oldItem.isSameContent(newItem);
      }

      @Override
      public boolean areItemsTheSame(BaseChatMessageModel first, BaseChatMessageModel second) {
        return first.getId().equals(second.getId());
      }

      @Override
      public void onInserted(int position, int count) {
        // Only insertions and removals reach the list-changed listener, after super has told the
        // adapter. Content changes and moves do not, so the listener hears about changes in count,
        // not about edits.
        super.onInserted(position, count);
        notifyListChanged();
      }

      @Override
      public void onRemoved(int position, int count) {
        super.onRemoved(position, count);
        notifyListChanged();
      }
    });
  }

  /**
   * The field is read at tap time by the holders' lambdas, and it is also passed into each
   * ChatMessageModel when the model is created.
   */
  public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  public void setOnListChangedListener(@Nullable Runnable listener) {
    onListChangedListener = listener;
  }

  /**
   * Read only in createModel, so a new search string shapes bubbles added afterwards. Existing
   * models keep the string they were made with, because updateFrom does not receive it.
   */
  public void setSearchString(@Nullable String searchString) {
    this.searchString = searchString;
  }

  public void setMatchedMessageId(long matchedMessageId) {
    this.matchedMessageId = matchedMessageId;
  }

  public void setMessagingAllowed(boolean messagingAllowed) {
    this.messagingAllowed = messagingAllowed;
  }

  public void setAttachPermitted(boolean attachPermitted) {
    this.attachPermitted = attachPermitted;
  }

  public void setAudioFileAdapter(@Nullable AudioFileModelAdapter<AudioFileMessageModel> audioFileAdapter) {
    this.audioFileAdapter = audioFileAdapter;
  }

  /**
   * Reads the field once, so the null check and the call both use the same reference.
   */
  private void notifyListChanged() {
    Runnable listener = onListChangedListener;
    if (listener != null) {
      listener.run();
    }
  }

  /** The UI model of [message]: an action line for the chat's activities, else a bubble. */
  @NonNull
  private BaseChatMessageModel createModel(@NonNull UIMessage message) {
    // Every kind other than MessageKind.MESSAGE becomes an action line. Only MESSAGE gets a
    // ChatMessageModel bubble.
    if (message.getMessageKind() != MessageKind.MESSAGE) {
      return new ChatMessageActionModel(message, context);
    }
    return new ChatMessageModel(message, context, searchString, showUsernames,
        Long.valueOf(matchedMessageId).equals(message.getId()), onItemClickListener, audioFileAdapter);
  }

  /**
   * Shows [messages]: a message already shown takes the new state, the others are added. Returns
   * the models of all of them.
   */
  @NonNull
  public Collection<BaseChatMessageModel> addOrUpdateMessages(@NonNull Collection<UIMessage> messages) {
    List<BaseChatMessageModel> models = new ArrayList<>(messages.size());
    // Batching makes SortedList collect all adds and changes and dispatch them merged when
    // endBatchedUpdates runs. For example, 30 new adjacent messages arrive as one
    // onInserted(position, 30), so the list-changed listener runs once instead of 30 times. The
    // finally block closes the batch even if creating a model throws, so the list never stays in
    // batch mode.
    sortedList.beginBatchedUpdates();
    try {
      for (UIMessage message : messages) {
        models.add(updateMessage(message));
      }
    } finally {
      sortedList.endBatchedUpdates();
    }
    return models;
  }

  /** Shows [message] with its new state, adding it when it isn't shown yet; returns its model. */
  @NonNull
  public BaseChatMessageModel updateMessage(@NonNull UIMessage message) {
    // The key is derived from the UIMessage the same way a model's id is, so a message already
    // shown is found whatever its state.
    BaseChatMessageModel model = findById(BaseChatMessageModel.createSortKey(message));
    if (model == null) {
      model = createModel(message);
      addItem(model);
    } else {
      // The existing model object is changed in place and then re-dispatched through updateItem.
      // Callers holding it, and the returned collection, see the new state.
      model.updateFrom(message, context);
      updateItem(model);
    }
    return model;
  }

  /**
   * Only bubbles carry a flag. Action lines and messages not shown are ignored, and nothing is
   * added. No updateItem follows, so the row changes only if the model itself notifies its
   * binding.
   */
  public void updateFlag(@NonNull UIMessage message) {
    BaseChatMessageModel model = findById(BaseChatMessageModel.createSortKey(message));
    if (model instanceof ChatMessageModel) {
      ((ChatMessageModel) model).setFlagged(message.isFlagged());
    }
  }

  /** Shows [message] as deleted (its content gone, its place kept). */
  public void markSoftDeleted(@NonNull UIMessage message) {
    // A soft deletion is an ordinary update: the model takes the deleted message's state under the
    // same key, so it keeps its position.
    updateMessage(message);
  }

  public void removeMessage(@NonNull UIMessage message) {
    // A message that is not shown is ignored.
    BaseChatMessageModel model = findById(BaseChatMessageModel.createSortKey(message));
    if (model != null) {
      removeItem(model);
    }
  }

  @Nullable
  public BaseChatMessageModel findByMessageId(long messageId) {
    // Linear scan in sorted order by message id, unlike the sort-key lookups. It returns the first
    // match, or null when none is found or the list is empty.
    for (int i = 0; i < sortedList.size(); i++) {
      BaseChatMessageModel model = sortedList.get(i);
      if (model.getMessageId() == messageId) {
        return model;
      }
    }
    return null;
  }

  public void markSelected(@NonNull Long id) {
    selectId(id);
  }

  public void select(@NonNull BaseChatMessageModel item) {
    selectItem(item);
  }

  public void deselect(@NonNull BaseChatMessageModel item) {
    deselectItem(item);
  }

  /** Binds each shown message again, e.g. after the chat's permissions changed. */
  public void refresh() {
    refreshItems();
  }

  /** Lets go of the listeners when the screen is gone. */
  public void release() {
    // Clearing the field makes the lambdas of already bound holders skip their calls, since each
    // lambda checks the field for null at tap time.
    onItemClickListener = null;
    onListChangedListener = null;
    clearBindViewHolderListeners();
  }

  @Override
  protected String getSearchText(@NonNull BaseChatMessageModel item) {
    // A model without text is searched as "", so the base adapter never gets null.
    CharSequence text = item.getText();
    return text != null ? text.toString() : "";
  }

  @Override
  public int getItemViewType(int position) {
    return getItem(position) instanceof ChatMessageActionModel ? TYPE_ACTION : TYPE_MESSAGE;
  }

  @NonNull
  @Override
  public BaseChatMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == TYPE_ACTION) {
      return new ActionViewHolder(ChatViewHolderMessageActionBinding.inflate(inflater, parent, false));
    }
    return new MessageViewHolder(ChatMessageBubbleIncludeBinding.inflate(inflater, parent, false));
  }

  /** A line telling of an action in the chat; a tap goes to the screen's listener. */
  private class ActionViewHolder extends BaseChatMessageViewHolder {
    private final ChatViewHolderMessageActionBinding binding;

    ActionViewHolder(@NonNull ChatViewHolderMessageActionBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    @Override
    public void bind(BaseChatMessageModel model, boolean isSelected) {
      // Set on every bind because holders are recycled. The lambda captures the current model and
      // reads the listener only when tapped.
      actionModel.setClickListener(view -> {
        if (onItemClickListener != null) onItemClickListener.onActionMessageClick(model);
      });
      // The cast holds because this holder is only created for TYPE_ACTION, which getItemViewType
      // gives only to a ChatMessageActionModel.
      binding.setMessageAction((ChatMessageActionModel) model);
      binding.setActionModel(actionModel);
      // Applies the bindings now rather than on the next frame, so a recycled row does not briefly
      // show the previous item.
      binding.executePendingBindings();
    }
  }

  /** A message's bubble; a long tap selects it for the action mode. */
  private class MessageViewHolder extends BaseChatMessageViewHolder {
    private final ChatMessageBubbleIncludeBinding binding;

    MessageViewHolder(@NonNull ChatMessageBubbleIncludeBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    @Override
    public void bind(BaseChatMessageModel model, boolean isSelected) {
      // The model receives the adapter's selection state before its binding is set, so the
      // bubble's layout reflects the selection.
      model.setSelected(isSelected);
      actionModel.setLongClickListener(view -> {
        if (onItemClickListener != null) onItemClickListener.onMessageLongClicked(model);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
      });
      actionModel.setClickListener(view -> {
        if (onItemClickListener != null) onItemClickListener.onMessageClicked(model);
      });
      // The cast holds because createModel makes a ChatMessageModel for every non-action message,
      // and only those get TYPE_MESSAGE.
      ChatMessageModel messageModel = (ChatMessageModel) model;
      // a message of another member is read once it is shown
      if (!messageModel.isOutgoing()) {
        // Runs on every bind, including rebinds from refresh or scrolling, so the same message can
        // be passed to doMarkMessageRead more than once.
        MessageDataManager.INSTANCE.doMarkMessageRead(messageModel);
      }
      binding.setMessage(messageModel);
      // shown on an own live location while it lasts
      binding.liveLocationStopButton.setOnClickListener(view -> LiveLocationRepository.INSTANCE.stopSharing(messageModel.getMessageId()));
      // Each message model owns its files adapter, so a recycled bubble's file list switches to
      // the new message's adapter.
      binding.rvFiles.setAdapter(messageModel.getFilesAdapter());
      binding.setAnswer(messageModel.getAnswer());
      binding.setActionModel(actionModel);
      binding.executePendingBindings();
    }
  }
}
