package de.weldetia.zennolin.chat.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.chats.common.repository.ChatRepository;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.zennolin.messenger.settings.Settings;

/**
 * The screen of one chat (conversation, channel or broadcast list), shown in ChatActivity: the
 * message list and input of BaseChatFragment, with a menu that calls the chat partner, opens the
 * chat's search and info, leaves a channel, archives a conversation, and blocks or reports the
 * partner of a one-to-one one.
 */
public class ChatFragment extends BaseChatFragment implements MenuProvider {

  /** The screen of [chat], which it shows at once while its messages load. */
  @NonNull
  public static FragmentCreationBundle createBundle(@NonNull BaseChat chat) {
    return new FragmentCreationBundle.Builder(ChatFragment.class, ChatActivity.class)
        .putParcelable("key_chat", chat)
        .putInt("key_chat_type", chat.getChatType().ordinal())
        .putLong("key_chat_id", chat.getId())
        .build();
  }

  /** The screen of the chat of [chatType] with [chatId], for callers that hold only its id. */
  @NonNull
  public static FragmentCreationBundle createBundleForChatType(@NonNull ChatType chatType, long chatId) {
    return new FragmentCreationBundle.Builder(ChatFragment.class, ChatActivity.class)
        .putInt("key_chat_type", chatType.ordinal())
        .putLong("key_chat_id", chatId)
        .build();
  }

  /** Holds the chat as the app does (ChatRepository.findChat), where it holds it, so that its key opens for this screen too. */
  @Override
  protected void readArguments(@NonNull Bundle arguments) {
    super.readArguments(arguments);
    BaseChat held = ChatRepository.findChat(chatType, chatId);
    if (held != null) chat = held;
  }

  @Override
  protected void initViews() {
    requireActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    setInputEnabled(chat == null || chat.isAvailable());
  }

  @Override
  protected void setInputEnabled(boolean isEnabled) {
    binding.messageInput.setEnabled(isEnabled);
    binding.ibAttach.setEnabled(isEnabled);
  }

  @Override
  protected void onChatLeft(BaseChat updatedChat) {
    checkChatEncryptionOnLeave();
  }

  @Override
  public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_chat, menu);
    boolean conversation = chatType == ChatType.CONVERSATION;
    boolean oneToOne = conversation && chat != null && !chat.isGroupChat();
    menu.findItem(R.id.action_leave_channel).setVisible(chatType == ChatType.CHANNEL);
    menu.findItem(R.id.action_archive).setVisible(conversation);
    menu.findItem(R.id.action_block_user).setVisible(oneToOne && Settings.getInstance().userSettings().canBlockUsers());
    menu.findItem(R.id.action_report_user).setVisible(oneToOne && Settings.getInstance().userSettings().canReportUsers());
  }

  @Override
  public void onPrepareMenu(@NonNull Menu menu) {
    // Invalidated when the chat changes, so the call actions follow it.
    menu.findItem(R.id.action_call).setVisible(isCallAllowed());
    menu.findItem(R.id.action_video_call).setVisible(isVideoCallAllowed());
  }

  @Override
  public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.action_call || menuItem.getItemId() == R.id.action_video_call) {
      startCall(menuItem.getItemId() == R.id.action_video_call);
      return true;
    }
    int id = menuItem.getItemId();
    if (id == R.id.action_search) {
      openSearch();
      return true;
    }
    if (id == R.id.action_info) {
      openChatInfo();
      return true;
    }
    if (id == R.id.action_leave_channel) leaveChannel();
    else if (id == R.id.action_archive) archiveConversation();
    else if (id == R.id.action_block_user) showBlockUserDialog();
    else if (id == R.id.action_report_user) showReportDialog();
    else return false;
    return true;
  }
}
