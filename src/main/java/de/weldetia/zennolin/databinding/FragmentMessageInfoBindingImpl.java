/*
 * Binds the message-info layout to a MessageInfoViewModel and four click listeners, and keeps the
 * included chat bubble in step. Setters and observed objects only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes a snapshot of those bits and updates just the
 * views whose mask intersects it. During a pass it re-registers the view model's StateFlow in slot
 * 3, the state's chat message in slot 0 and that message's answer in slot 2, so changes to them
 * return through onFieldChange as new bits. Every read or write of mDirtyFlags is synchronized on
 * the binding, while the views are updated outside the lock.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin_api.model.user.IUser;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.messages.info.MessageInfoState;
import de.zennolin.messenger.messages.info.MessageInfoViewModel;

import kotlinx.coroutines.flow.StateFlow;

public class FragmentMessageInfoBindingImpl extends FragmentMessageInfoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // one bit per observed source or variable; -1 marks everything as pending
  private long mDirtyFlags = -1L;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    // The view in slot 1 (contentContainer) includes chat_message_bubble_include, and that
    // include's binding is stored in slot 18 of the 20-slot array.
    sIncludes.setIncludes(1, new String[]{"chat_message_bubble_include"}, new int[]{18}, new int[]{de.weldetia.zennolin.R.layout.chat_message_bubble_include});
    sViewsWithIds = new SparseIntArray();
    // container_row_sent carries no binding expression, so it is located by its id and stored in
    // slot 19, the last slot.
    sViewsWithIds.put(de.weldetia.zennolin.R.id.container_row_sent, 19);
  }

  public FragmentMessageInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree once and fills a 20-element array, indexed the way the
    // casts in the private constructor expect.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private FragmentMessageInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 4 is the number of observable slots that onFieldChange handles (0 to 3). Each array
    // index must match the view's position in the layout, or a field would bind to the wrong view.
    super(bindingComponent, root, 4
        , (de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBinding) bindings[18]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[14]
        , (android.view.View) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Space) bindings[7]
        , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[11]
        , (android.widget.Space) bindings[13]
        , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[10]
        , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[9]
        , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[4]
        , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[3]
        , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[16]
        , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[17]
        , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[15]
        , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[5]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        , (com.google.android.material.textview.MaterialTextView) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[12]
        );
    // Links the include binding to this one as its container before any pass runs.
    setContainedBinding(this.chatMessageBubble);
    // Clears the markers mapBindings used to find these views. rowSentContainer is missing from
    // this list because it was found by id, not by a marker.
    this.encryptionInfoContainer.setTag(null);
    this.infoContainer.setTag(null);
    this.contentContainer.setTag(null);
    this.dateChip.setTag(null);
    this.e2eSpace.setTag(null);
    this.fileEncryptInfo.setTag(null);
    this.infoSpace.setTag(null);
    this.locationEncryptInfo.setTag(null);
    this.messageEncryptInfo.setTag(null);
    this.profileImageIncoming.setTag(null);
    this.profileImageOutgoing.setTag(null);
    this.rowLikes.setTag(null);
    this.rowLocation.setTag(null);
    this.rowSeens.setTag(null);
    this.rowSentTimestamp.setTag(null);
    this.swipeRefresh.setTag(null);
    this.e2eTitleView.setTag(null);
    this.infoTitleView.setTag(null);
    // Stores this binding on the root so it can be looked up from that view later; invalidateAll
    // then schedules the first full pass.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * The include keeps its own dirty flags, so its pending work must be checked as well as this
   * binding's bits.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (chatMessageBubble.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Sets only bit 0x400. Every mask in executeBindings contains that bit, so one pass rebinds all
   * views. The include is invalidated on its own because it keeps separate flags.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1024L;
    }
    chatMessageBubble.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeChatMessage((de.weldetia.zennolin.chat.ui_models.ChatMessageModel) object, fieldId);
      case 1 :
        return onChangeChatMessageBubble((de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBinding) object, fieldId);
      case 2 :
        return onChangeChatMessageAnswer((de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel) object, fieldId);
      case 3 :
        return onChangeViewModelUiState((kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.messages.info.MessageInfoState>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeChatMessage(de.weldetia.zennolin.chat.ui_models.ChatMessageModel ChatMessage, int fieldId) {
    // Field id 0 marks the whole model as changed (bit 0x1); ids 43 and 765 map to bits 0x4 and
    // 0x200, and any other id is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 43) {
      // Shares bit 0x4 with a change of the answer model, so both lead to the answer being read
      // again and passed to the bubble (mask 0x50d).
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 765) {
      // Bit 0x200 is in mask 0x709 but not 0x508, so it refreshes the bubble's message and the
      // profile image visibility without touching the state rows.
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeChatMessageBubble(de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBinding ChatMessageBubble, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeChatMessageAnswer(de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel ChatMessageAnswer, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Called when the StateFlow emits; bit 0x8 is in the masks that re-read the chat message and
   * every value taken from the state.
   */
  private boolean onChangeViewModelUiState(kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.messages.info.MessageInfoState> ViewModelUiState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  /**
   * Stores the listener, sets its own bit, notifies property observers under the id that
   * setVariable also maps to this setter, and schedules a rebind. The resulting pass touches only
   * rowLocation's listener (mask 0x410).
   */
  @Override
  public void setLocationClickListener(@Nullable android.view.View.OnClickListener LocationClickListener) {
    this.mLocationClickListener = LocationClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(473);
    super.requestRebind();
  }
  /**
   * Bit 0x40 is checked only by mask 0x440, so the next pass resets just rowLikes's listener.
   */
  @Override
  public void setMessageLikesClickListener(@Nullable android.view.View.OnClickListener MessageLikesClickListener) {
    this.mMessageLikesClickListener = MessageLikesClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(524);
    super.requestRebind();
  }
  /**
   * Bit 0x80 is checked only by mask 0x480, so the next pass resets just rowSeens's listener.
   */
  @Override
  public void setMessageSeensClickListener(@Nullable android.view.View.OnClickListener MessageSeensClickListener) {
    this.mMessageSeensClickListener = MessageSeensClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(526);
    super.requestRebind();
  }
  /**
   * Bit 0x20 is checked only by mask 0x420, which resets the listener on both profile images.
   */
  @Override
  public void setProfileClickListener(@Nullable android.view.View.OnClickListener ProfileClickListener) {
    this.mProfileClickListener = ProfileClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(654);
    super.requestRebind();
  }
  /**
   * Bit 0x100 is in every view-model mask. A new view model therefore re-reads the action model,
   * re-registers slot 3 with its StateFlow, and rebinds the message and all state rows.
   */
  @Override
  public void setViewModel(@Nullable de.zennolin.messenger.messages.info.MessageInfoViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(922);
    super.requestRebind();
  }

  /**
   * Bit meanings: 0x1 message, 0x4 message field or answer, 0x8 state flow, 0x10 to 0x80 the four
   * listeners, 0x100 view model, 0x200 message field, 0x400 everything. Each block runs only if
   * the snapshot intersects its mask. For example, after only setLocationClickListener the
   * snapshot is 0x10; it misses 0x70d and matches only 0x410, so just rowLocation's listener is
   * reset.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking the snapshot and clearing it under the lock, then binding outside it, means a setter
    // called during binding sets fresh bits and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener locationClickListener = mLocationClickListener;
    View.OnClickListener profileClickListener = mProfileClickListener;
    View.OnClickListener messageLikesClickListener = mMessageLikesClickListener;
    View.OnClickListener messageSeensClickListener = mMessageSeensClickListener;
    MessageInfoViewModel viewModel = mViewModel;
    // These defaults remain whenever the view model, its state or the message is null: false goes
    // to the visibility setters, and 0 or null goes to the row setters as is.
    float profileImageOutgoingHorizontalBias = 0f;
    BaseChatMessageViewHolder.ActionModel viewModelActionModel = null;
    ChatMessageModel viewModelChatMessage = null;
    ChatMessageAnswerModel viewModelChatMessageAnswer = null;
    boolean viewModelChatMessageIncoming = false;
    boolean profileImageOutgoingVisible = false;
    boolean viewModelUiStateMessageEncryptionVisible = false;
    int viewModelUiStateMessageEncryptionTextRes = 0;
    boolean viewModelUiStateFileEncryptionVisible = false;
    String viewModelUiStateMicroTime = null;
    String viewModelUiStateLikesCountText = null;
    int viewModelUiStateLocationEncryptionTextRes = 0;
    IUser viewModelUiStateSender = null;
    int viewModelUiStateFileEncryptionTextRes = 0;
    boolean viewModelUiStateLikesEnabled = false;
    boolean viewModelUiStateEncryptionInfoVisible = false;
    boolean viewModelUiStateSeensEnabled = false;
    boolean viewModelUiStateLikesAndSeensVisible = false;
    String viewModelUiStateMicroDate = null;
    int viewModelUiStateFileIconRes = 0;
    String viewModelUiStateSeensCountText = null;
    boolean viewModelUiStateLocationEncryptionVisible = false;
    boolean viewModelUiStateLocationVisible = false;

    if ((dirtyFlags & 0x70dL) != 0) {
      // The action model is read only when the view model changes or on a full rebind (0x500), not
      // when the state emits.
      if ((dirtyFlags & 0x500L) != 0) {
        if (viewModel != null) {
          viewModelActionModel = viewModel.getActionModel();
        }
      }
      // Registering again on each such pass swaps the observed flow when the view model is
      // replaced; with a null view model, null is passed and slot 3 observes nothing.
      StateFlow<MessageInfoState> viewModelUiState = ((viewModel != null) ? viewModel.getState() : null);
      ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelUiState);
      // Reads the current value at once; later emissions come back through onFieldChange for slot
      // 3.
      MessageInfoState viewModelUiStateValue = ((viewModelUiState != null) ? viewModelUiState.getValue() : null);
      viewModelChatMessage = ((viewModelUiStateValue != null) ? viewModelUiStateValue.getChatMessageModel() : null);

      // Observing the message in slot 0 routes its field changes to onChangeChatMessage; a
      // different message from a new state replaces the previous registration.
      updateRegistration(0, viewModelChatMessage);

      if ((dirtyFlags & 0x709L) != 0) {
        if (viewModelChatMessage != null) {
          viewModelChatMessageIncoming = !viewModelChatMessage.isOutgoing();
        }
      }
      if ((dirtyFlags & 0x50dL) != 0) {
        if (viewModelChatMessage != null) {
          viewModelChatMessageAnswer = viewModelChatMessage.getAnswer();
        }

        // Registers the answer in slot 2, or null when the message is null, so answer changes set
        // bit 0x4.
        updateRegistration(2, viewModelChatMessageAnswer);
      }
      if ((dirtyFlags & 0x709L) != 0) {
        // A null message counts as outgoing. For an incoming message, the outgoing image gets
        // visibility false and bias 1 while the incoming image gets true; otherwise the outgoing
        // image gets true with bias 0 and the incoming image gets false.
        boolean chatMessageIncoming = ((viewModelChatMessage != null) ? !viewModelChatMessage.isOutgoing() : false);

          if (chatMessageIncoming) {
                  dirtyFlags |= 0x1000L;
          }
          else {
                  dirtyFlags |= 0x800L;
          }

        profileImageOutgoingVisible = !chatMessageIncoming;
        if (chatMessageIncoming) {
          profileImageOutgoingHorizontalBias = 1f;
        }
      }
      // All values taken from the state are read here in one place, so the 0x508 block below can
      // apply them together; the time and date are formatted with the root view's context.
      if ((dirtyFlags & 0x508L) != 0) {

        if (viewModelUiStateValue != null) {
          viewModelUiStateMessageEncryptionVisible = !viewModelUiStateValue.isMessageEncryptionUnset();
          viewModelUiStateMessageEncryptionTextRes = viewModelUiStateValue.getMessageEncryptionText();
          viewModelUiStateFileEncryptionVisible = !viewModelUiStateValue.isFileEncryptionUnset();
          viewModelUiStateMicroTime = viewModelUiStateValue.formatMicroTime(getRoot().getContext());
          viewModelUiStateLikesCountText = viewModelUiStateValue.getChatMessageSeensText();
          viewModelUiStateLocationEncryptionTextRes = viewModelUiStateValue.getLocationEncryptionText();
          viewModelUiStateSender = viewModelUiStateValue.getSender();
          viewModelUiStateFileEncryptionTextRes = viewModelUiStateValue.getFileEncryptionText();
          viewModelUiStateLikesEnabled = viewModelUiStateValue.getHasChatMessageSeensCount();
          viewModelUiStateEncryptionInfoVisible = viewModelUiStateValue.isEncryptionInfoVisible();
          viewModelUiStateSeensEnabled = viewModelUiStateValue.getHasSeensCount();
          viewModelUiStateLikesAndSeensVisible = viewModelUiStateValue.isNotBroadcastChatMessage();
          viewModelUiStateMicroDate = viewModelUiStateValue.formatMicroDate(getRoot().getContext());
          viewModelUiStateFileIconRes = viewModelUiStateValue.getFileIcon();
          viewModelUiStateSeensCountText = viewModelUiStateValue.getSeensCountText();
          viewModelUiStateLocationEncryptionVisible = !viewModelUiStateValue.isLocationEncryptionUnset();
          viewModelUiStateLocationVisible = viewModelUiStateValue.getLocationAvailable();
        }


          if (viewModelUiStateLikesAndSeensVisible) {
                  dirtyFlags |= 0x10000L;
          }
          else {
                  dirtyFlags |= 0x8000L;
          }
          if (viewModelUiStateLocationEncryptionVisible) {
                  dirtyFlags |= 0x4000L;
          }
          else {
                  dirtyFlags |= 0x2000L;
          }
      }
    }
    boolean messageEncryptInfoHasDivider = false;
    boolean infoVisible = false;
    if ((dirtyFlags & 0x508L) != 0) {
      // a divider is needed when another encryption row follows
      messageEncryptInfoHasDivider = viewModelUiStateLocationEncryptionVisible || viewModelUiStateFileEncryptionVisible;
      // The info section's container, spacer and title are shown when either the likes and seens
      // rows or the location row is visible.
      infoVisible = viewModelUiStateLikesAndSeensVisible || viewModelUiStateLocationVisible;
    }
    if ((dirtyFlags & 0x500L) != 0) {
      // Uses the same 0x500 mask as the read above, so the bubble never receives a stale default
      // in a pass where the action model was not read.
      this.chatMessageBubble.setActionModel(viewModelActionModel);
    }
    if ((dirtyFlags & 0x50dL) != 0) {
      this.chatMessageBubble.setAnswer(viewModelChatMessageAnswer);
    }
    if ((dirtyFlags & 0x709L) != 0) {
      // Passes a null message when there is no state, which clears the bubble's message on that
      // pass.
      this.chatMessageBubble.setMessage(viewModelChatMessage);
      Databinder.setVisible(this.profileImageOutgoing, profileImageOutgoingVisible);
      DataBinder.bindHorizontalBias(this.profileImageOutgoing, profileImageOutgoingHorizontalBias);
    }
    if ((dirtyFlags & 0x508L) != 0) {
      // The encryption container, spacer and title all follow isEncryptionInfoVisible, while each
      // encryption row follows its own unset test.
      Databinder.setVisible(this.encryptionInfoContainer, viewModelUiStateEncryptionInfoVisible);
      Databinder.setVisible(this.infoContainer, infoVisible);
      TextViewBindingAdapter.setText(this.dateChip, viewModelUiStateMicroDate);
      Databinder.setVisible(this.e2eSpace, viewModelUiStateEncryptionInfoVisible);
      Databinder.setVisible(this.fileEncryptInfo, viewModelUiStateFileEncryptionVisible);
      this.fileEncryptInfo.setDescription(viewModelUiStateFileEncryptionTextRes);
      this.fileEncryptInfo.setLeadingIcon(viewModelUiStateFileIconRes);
      Databinder.setVisible(this.infoSpace, infoVisible);
      Databinder.setVisible(this.locationEncryptInfo, viewModelUiStateLocationEncryptionVisible);
      this.locationEncryptInfo.setDescription(viewModelUiStateLocationEncryptionTextRes);
      // The location row gets a divider only when the file row below it is visible, matching the
      // rule used for the message row.
      this.locationEncryptInfo.setHasDivider(viewModelUiStateFileEncryptionVisible);
      Databinder.setVisible(this.messageEncryptInfo, viewModelUiStateMessageEncryptionVisible);
      this.messageEncryptInfo.setDescription(viewModelUiStateMessageEncryptionTextRes);
      this.messageEncryptInfo.setHasDivider(messageEncryptInfoHasDivider);
      this.profileImageIncoming.setUserForProfileImage(viewModelUiStateSender);
      this.profileImageOutgoing.setUserForProfileImage(viewModelUiStateSender);
      Databinder.setVisible(this.rowLikes, viewModelUiStateLikesAndSeensVisible);
      this.rowLikes.setEnabled(viewModelUiStateLikesEnabled);
      // rowLikes draws a divider only when the location row is visible.
      this.rowLikes.setHasDivider(viewModelUiStateLocationVisible);
      this.rowLikes.setTrailingText(viewModelUiStateLikesCountText);
      Databinder.setVisible(this.rowLocation, viewModelUiStateLocationVisible);
      Databinder.setVisible(this.rowSeens, viewModelUiStateLikesAndSeensVisible);
      this.rowSeens.setEnabled(viewModelUiStateSeensEnabled);
      this.rowSeens.setTrailingText(viewModelUiStateSeensCountText);
      this.rowSentTimestamp.setDescription(viewModelUiStateMicroTime);
      Databinder.setVisible(this.e2eTitleView, viewModelUiStateEncryptionInfoVisible);
      Databinder.setVisible(this.infoTitleView, infoVisible);
    }
    if ((dirtyFlags & 0x709L) != 0) {
      // Kept under 0x709 rather than 0x508, so a change to the message's own field (0x200) updates
      // this image without a state emission.
      Databinder.setVisible(this.profileImageIncoming, viewModelChatMessageIncoming);
    }
    if ((dirtyFlags & 0x420L) != 0) {
      // A single profile listener serves both images; which one the user sees depends on the
      // message's direction.
      this.profileImageIncoming.setOnClickListener(profileClickListener);
      this.profileImageOutgoing.setOnClickListener(profileClickListener);
    }
    if ((dirtyFlags & 0x440L) != 0) {
      this.rowLikes.setOnClickListener(messageLikesClickListener);
    }
    if ((dirtyFlags & 0x410L) != 0) {
      this.rowLocation.setOnClickListener(locationClickListener);
    }
    if ((dirtyFlags & 0x480L) != 0) {
      this.rowSeens.setOnClickListener(messageSeensClickListener);
    }
    // Runs the include's pending bindings now, after its variables were set above, so the bubble
    // updates in the same pass as this layout.
    ViewDataBinding.executeBindingsOn(this.chatMessageBubble);
  }

  /**
   * Dispatches by variable id to the typed setters and returns false, with no effect, for any
   * other id; a value of the wrong type fails the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      if (473 == variableId) {
          setLocationClickListener((android.view.View.OnClickListener) variable);
      }
      else if (654 == variableId) {
          setProfileClickListener((android.view.View.OnClickListener) variable);
      }
      else if (524 == variableId) {
          setMessageLikesClickListener((android.view.View.OnClickListener) variable);
      }
      else if (526 == variableId) {
          setMessageSeensClickListener((android.view.View.OnClickListener) variable);
      }
      else if (922 == variableId) {
          setViewModel((de.zennolin.messenger.messages.info.MessageInfoViewModel) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  /**
   * Passes the same owner to the include so both bindings share one lifecycle.
   */
  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    chatMessageBubble.setLifecycleOwner(owner);
  }
}
