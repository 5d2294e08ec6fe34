/*
 * Binds the chat page: an answer preview, the message input and an included typing indicator, plus
 * view fields found by id. Of the four variables setVariable accepts, only the message input model
 * is observed and rendered here; the menu handler, menu view model and chat view model are just
 * stored. The answer model, set through setChatMessageAnswerModel, is observed as local field 0
 * and the input model as local field 1. A change to either sets that field's dirty bit and
 * requests a rebind. executeBindings then rewrites the answer views, the input text or both, and
 * always runs the included typing binding afterwards.
 */
package de.weldetia.zennolin.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cesar.materialcomponents.Banner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ChatViewModel;
import de.weldetia.zennolin.chat.MenuActionHandler;
import de.weldetia.zennolin.chat.MenuViewModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.customs.gifview.EditTextFileSupport;
import de.weldetia.zennolin.customs.views.SCTimerButton;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

/**
 * Local field 0: the answer model (the answer views show while one is set); local field 1: the
 * input model, whose text the input field shows and takes back (two-way). Bit 0: answer model, bit
 * 1: input model, bit 2: full rebind.
 */
public class FragmentChatBindingImpl extends FragmentChatBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The included user_is_typing layout sits inside slot 8, the typing frame, and its binding
    // takes slot 9 of the 20 slots.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(8, new String[] {"user_is_typing"}, new int[] {9},
        new int[] {R.layout.user_is_typing});
    // Views with ids but no bound expressions take slots 10 to 19.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.banner, 10);
    sViewsWithIds.put(R.id.contentContainer, 11);
    sViewsWithIds.put(R.id.messages, 12);
    sViewsWithIds.put(R.id.dateChip, 13);
    sViewsWithIds.put(R.id.progressBar, 14);
    sViewsWithIds.put(R.id.btnScrollBottom, 15);
    sViewsWithIds.put(R.id.inputArea, 16);
    sViewsWithIds.put(R.id.inputBarrierSending, 17);
    sViewsWithIds.put(R.id.ibAttach, 18);
    sViewsWithIds.put(R.id.send, 19);
  }

  /**
   * All bits set, so the binding is pending until the first pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentChatBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twenty slots: the root in 0, the eight bound views in 1 to 8, the included binding in 9 and
    // the ten views with ids in 10 to 19.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private FragmentChatBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local fields, the answer model and the input model. The parent's parameter order differs
    // from the slot order; for example the cancel button comes from slot 6 but is the second
    // argument, and the root itself is passed as relativeLayout.
    super(bindingComponent, root, 2
        , (View) bindings[1]
        , (MaterialButton) bindings[6]
        , (UIModelImageView) bindings[3]
        , (View) bindings[2]
        , (SingleLineEmojiCompatTextView) bindings[5]
        , (SingleLineEmojiCompatTextView) bindings[4]
        , (Banner) bindings[10]
        , (MaterialButton) bindings[15]
        , (FrameLayout) bindings[11]
        , (TextView) bindings[13]
        , (FrameLayout) bindings[8]
        , (MaterialButton) bindings[18]
        , (ConstraintLayout) bindings[16]
        , (Barrier) bindings[17]
        , (UserIsTypingBinding) bindings[9]
        , (EditTextFileSupport) bindings[7]
        , (RecyclerView) bindings[12]
        , (CircularProgressIndicator) bindings[14]
        , (ConstraintLayout) bindings[0]
        , (SCTimerButton) bindings[19]
        );
    this.answerBackground.setTag(null);
    this.answerButtonCancel.setTag(null);
    this.answerImage.setTag(null);
    this.answerSeparator.setTag(null);
    this.answerText.setTag(null);
    this.answerUsername.setTag(null);
    this.flIsTyping.setTag(null);
    // Links the included typing binding to this one as its container.
    setContainedBinding(this.isTypingLayout);
    this.messageInput.setTag(null);
    this.relativeLayout.setTag(null);
    // Each edit is copied into the input model without setting any flag here; with no input model
    // set, the typed text is not stored.
    this.messageInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        MessageInputUIModel inputModel = messageInputUIModel;
        if (inputModel != null) {
          inputModel.setMessageText(s.toString());
        }
      }
    });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 2 is the full rebind. The included binding is invalidated too, so both redraw.
      mDirtyFlags = 0x4L;
    }
    isTypingLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Pending if this binding has flags or the included typing binding still has work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return isTypingLayout.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only these four variable ids are accepted; any other id returns false.
    switch (variableId) {
      case 513:
        setMenuActionHandler((MenuActionHandler) variable);
        return true;
      case 514:
        setMenuViewModel((MenuViewModel) variable);
        return true;
      case 520:
        setMessageInputUIModel((MessageInputUIModel) variable);
        return true;
      case 536:
        setChatViewModel((ChatViewModel) variable);
        return true;
      default:
        return false;
    }
  }

  /**
   * The menu view model, the chat view model and the menu handler setters only store the value.
   * Nothing registers for changes or schedules a rebind, and executeBindings does not read them.
   */
  @Override
  public void setMenuViewModel(@Nullable MenuViewModel menuViewModel) {
    this.menuViewModel = menuViewModel;
  }

  @Override
  public void setChatViewModel(@Nullable ChatViewModel chatViewModel) {
    this.chatViewModel = chatViewModel;
  }

  @Override
  public void setMenuActionHandler(@Nullable MenuActionHandler menuActionHandler) {
    this.menuActionHandler = menuActionHandler;
  }

  @Override
  public void setChatMessageAnswerModel(@Nullable ChatMessageAnswerModel chatMessageAnswerModel) {
    // Observes the answer model as local field 0, replacing any listener on the previous one.
    updateRegistration(0, chatMessageAnswerModel);
    this.chatMessageAnswerModel = chatMessageAnswerModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void setMessageInputUIModel(@Nullable MessageInputUIModel messageInputUIModel) {
    // Observes the input model as local field 1, so its changes arrive in onFieldChange with that
    // id.
    updateRegistration(1, messageInputUIModel);
    this.messageInputUIModel = messageInputUIModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(520);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0 || localFieldId == 1) {
      synchronized(this) {
        // The shift maps local field 0 to bit 0x1 and field 1 to 0x2, the same bits the setters
        // set.
        mDirtyFlags |= 1L << localFieldId;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Snapshot and reset under the lock, so changes during the pass set new bits and cause
      // another pass.
      mDirtyFlags = 0;
    }
    ChatMessageAnswerModel answer = chatMessageAnswerModel;
    MessageInputUIModel inputModel = messageInputUIModel;
    // The mask 5 covers the answer bit and the full-rebind bit. Setting an answer shows the
    // background, separator, cancel button, username and text. Clearing it to null hides all of
    // them and the image, and sets both texts to null.
    if ((dirtyFlags & 0x5L) != 0) {
      int answerVisibility = answer != null ? View.VISIBLE : View.GONE;
      this.answerBackground.setVisibility(answerVisibility);
      this.answerSeparator.setVisibility(answerVisibility);
      this.answerButtonCancel.setVisibility(answerVisibility);
      this.answerUsername.setVisibility(answerVisibility);
      this.answerText.setVisibility(answerVisibility);
      // The image follows the answer's own attachment visibility and is hidden when there is no
      // answer.
      this.answerImage.setVisibility(answer != null ? answer.getAttachmentVisibility() : View.GONE);
      this.answerImage.setImageModel(answer);
      TextViewBindingAdapter.setText(this.answerUsername, answer != null ? answer.getUsername() : null);
      TextViewBindingAdapter.setText(this.answerText, answer != null ? answer.getMarkdownText() : null);
    }
    // The mask 6 covers the input-model bit and the full-rebind bit.
    // TextViewBindingAdapter.setText skips the update when the field already shows the same
    // content, so an edit the model reports back is not written into the field again and the
    // cursor stays put.
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.messageInput, inputModel != null ? inputModel.getMessageText() : null);
    }
    // Runs on every pass, whatever the flags, so the typing indicator's own pending changes are
    // applied too.
    executeBindingsOn(isTypingLayout);
  }
}
