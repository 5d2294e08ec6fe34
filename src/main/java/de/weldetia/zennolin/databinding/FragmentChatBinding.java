/*
 * Gives typed access to the views of the chat screen layout, fragment_chat, holds five bindable
 * model and handler variables, and offers static entry points that inflate or bind that layout.
 * Each inflate or bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the fragment_chat layout id. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). Variable setters are abstract, so storing a variable and
 * refreshing the views is left to the concrete subclass, and the getters here only return the
 * protected fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cesar.materialcomponents.Banner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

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
 * Instances come from the static inflate and bind methods, which return the framework's concrete
 * subclass for fragment_chat.
 */
public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final View answerBackground;

  @NonNull
  public final MaterialButton answerButtonCancel;

  @NonNull
  public final UIModelImageView answerImage;

  @NonNull
  public final View answerSeparator;

  @NonNull
  public final SingleLineEmojiCompatTextView answerText;

  @NonNull
  public final SingleLineEmojiCompatTextView answerUsername;

  @NonNull
  public final Banner banner;

  @NonNull
  public final MaterialButton btnScrollBottom;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView dateChip;

  @NonNull
  public final FrameLayout flIsTyping;

  @NonNull
  public final MaterialButton ibAttach;

  @NonNull
  public final ConstraintLayout inputArea;

  @NonNull
  public final Barrier inputBarrierSending;

  /**
   * Unlike the other fields, this is a binding object of its own for a nested layout, so its views
   * are reached through it.
   */
  @NonNull
  public final UserIsTypingBinding isTypingLayout;

  @NonNull
  public final EditTextFileSupport messageInput;

  @NonNull
  public final RecyclerView messages;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final SCTimerButton send;

  @Bindable
  protected MenuViewModel menuViewModel;

  @Bindable
  protected ChatViewModel chatViewModel;

  @Bindable
  protected MessageInputUIModel messageInputUIModel;

  @Bindable
  protected ChatMessageAnswerModel chatMessageAnswerModel;

  @Bindable
  protected MenuActionHandler menuActionHandler;

  /**
   * The constructor only stores the view references that the subclass passes in. _localFieldCount
   * tells the base class how many observable slots the subclass tracks.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View answerBackground, MaterialButton answerButtonCancel, UIModelImageView answerImage,
      View answerSeparator, SingleLineEmojiCompatTextView answerText,
      SingleLineEmojiCompatTextView answerUsername, Banner banner, MaterialButton btnScrollBottom,
      FrameLayout contentContainer, TextView dateChip, FrameLayout flIsTyping, MaterialButton ibAttach,
      ConstraintLayout inputArea, Barrier inputBarrierSending, UserIsTypingBinding isTypingLayout,
      EditTextFileSupport messageInput, RecyclerView messages, CircularProgressIndicator progressBar,
      ConstraintLayout relativeLayout, SCTimerButton send) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerBackground = answerBackground;
    this.answerButtonCancel = answerButtonCancel;
    this.answerImage = answerImage;
    this.answerSeparator = answerSeparator;
    this.answerText = answerText;
    this.answerUsername = answerUsername;
    this.banner = banner;
    this.btnScrollBottom = btnScrollBottom;
    this.contentContainer = contentContainer;
    this.dateChip = dateChip;
    this.flIsTyping = flIsTyping;
    this.ibAttach = ibAttach;
    this.inputArea = inputArea;
    this.inputBarrierSending = inputBarrierSending;
    this.isTypingLayout = isTypingLayout;
    this.messageInput = messageInput;
    this.messages = messages;
    this.progressBar = progressBar;
    this.relativeLayout = relativeLayout;
    this.send = send;
  }

  /**
   * Each getter below returns the field as last stored by the subclass, so it is null until the
   * matching setter runs.
   */
  public abstract void setMenuViewModel(@Nullable MenuViewModel menuViewModel);

  @Nullable
  public MenuViewModel getMenuViewModel() {
    return menuViewModel;
  }

  public abstract void setMessageInputUIModel(@Nullable MessageInputUIModel messageInputUIModel);

  @Nullable
  public MessageInputUIModel getMessageInputUIModel() {
    return messageInputUIModel;
  }

  public abstract void setChatViewModel(@Nullable ChatViewModel chatViewModel);

  @Nullable
  public ChatViewModel getChatViewModel() {
    return chatViewModel;
  }

  public abstract void setChatMessageAnswerModel(@Nullable ChatMessageAnswerModel chatMessageAnswerModel);

  @Nullable
  public ChatMessageAnswerModel getChatMessageAnswerModel() {
    return chatMessageAnswerModel;
  }

  public abstract void setMenuActionHandler(@Nullable MenuActionHandler menuActionHandler);

  @Nullable
  public MenuActionHandler getMenuActionHandler() {
    return menuActionHandler;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent true, the root is added to parent; with false, parent only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated forms take an explicit binding component in place of the default one.
   */
  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_chat, parent, attachToParent, component);
  }

  /**
   * Passes null and false, which gives the same result as the single-argument inflate but with the
   * caller's component.
   */
  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_chat, null, false, component);
  }

  /**
   * Used for a view tree already inflated from fragment_chat, with no new inflation.
   */
  public static FragmentChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework returns a general binding for the layout id, and it is cast back to this type.
    return (FragmentChatBinding) ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_chat);
  }
}
