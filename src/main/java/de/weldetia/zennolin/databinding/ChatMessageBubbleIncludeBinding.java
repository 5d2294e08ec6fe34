/*
 * Holds typed references to every view of the chat_message_bubble_include layout, plus three
 * bindable inputs: a message model, an action model and an answer model. Callers get an instance
 * in one of two ways. The inflate overloads build the view tree from
 * R.layout.chat_message_bubble_include. The bind overloads wrap a tree already inflated from that
 * layout. Both paths go through ViewDataBinding, and its result is cast to this type. The
 * constructor stores each view once in a final field, so the references stay fixed for the
 * binding's life. The nested status row is exposed as its own ChatMessageStatusBinding in
 * vgSubview, and its status is set separately from the three variables here.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.views.ImFlexboxLayout;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.zennolin.messenger.core.ui.custom.ReactionsBadgeView;

public abstract class ChatMessageBubbleIncludeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout answerBackground;

  @NonNull
  public final UIModelImageView answerImage;

  @NonNull
  public final View answerSeparator;

  @NonNull
  public final AppCompatTextView answerText;

  @NonNull
  public final SingleLineEmojiCompatTextView answerUsername;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineBeginText;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndText;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivForwarded;

  @NonNull
  public final ImageView ivWebhook;

  @NonNull
  public final MaterialTextView liveLocationStatus;

  @NonNull
  public final FloatingActionButton liveLocationStopButton;

  @NonNull
  public final MaterialTextView liveLocationTitle;

  @NonNull
  public final ConstraintLayout messageMainContentContainer;

  @NonNull
  public final ReactionsBadgeView reactionsBadge;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final Space spacerAnswer;

  @NonNull
  public final SingleLineTextView tvForwarded;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final SingleLineTextView tvTime;

  @NonNull
  public final SingleLineTextView tvUsername;

  @NonNull
  public final SingleLineTextView tvWebhook;

  @NonNull
  public final ImFlexboxLayout vgMessageContainer;

  /**
   * This is a binding, not a view. The status row inside the bubble has its own variable and its
   * own rebinding, so its status must be set through this object, not through the setters of this
   * class.
   */
  @NonNull
  public final ChatMessageStatusBinding vgSubview;

  @NonNull
  public final View viewMessageBackground;

  /**
   * Holds the message model returned by getMessage and is null until assigned. The Bindable mark
   * gives it a property id for change notification.
   */
  @Bindable
  protected ChatMessageModel message;

  @Bindable
  protected BaseChatMessageViewHolder.ActionModel actionModel;

  @Bindable
  protected ChatMessageAnswerModel answer;

  /**
   * The view arguments arrive in a fixed order that must match the field list. _localFieldCount
   * tells ViewDataBinding how many observable objects this binding may register for change
   * callbacks.
   */
  protected ChatMessageBubbleIncludeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout answerBackground, UIModelImageView answerImage, View answerSeparator,
      AppCompatTextView answerText, SingleLineEmojiCompatTextView answerUsername,
      Guideline guidelineBegin, Guideline guidelineBeginText, Guideline guidelineEnd,
      Guideline guidelineEndText, Guideline guidelineTop, ImageView ivForwarded,
      ImageView ivWebhook, MaterialTextView liveLocationStatus,
      FloatingActionButton liveLocationStopButton, MaterialTextView liveLocationTitle,
      ConstraintLayout messageMainContentContainer, ReactionsBadgeView reactionsBadge,
      RecyclerView rvFiles, Space spacerAnswer, SingleLineTextView tvForwarded,
      AppCompatTextView tvMessage, SingleLineTextView tvTime, SingleLineTextView tvUsername,
      SingleLineTextView tvWebhook, ImFlexboxLayout vgMessageContainer,
      ChatMessageStatusBinding vgSubview, View viewMessageBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerBackground = answerBackground;
    this.answerImage = answerImage;
    this.answerSeparator = answerSeparator;
    this.answerText = answerText;
    this.answerUsername = answerUsername;
    this.guidelineBegin = guidelineBegin;
    this.guidelineBeginText = guidelineBeginText;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndText = guidelineEndText;
    this.guidelineTop = guidelineTop;
    this.ivForwarded = ivForwarded;
    this.ivWebhook = ivWebhook;
    this.liveLocationStatus = liveLocationStatus;
    this.liveLocationStopButton = liveLocationStopButton;
    this.liveLocationTitle = liveLocationTitle;
    this.messageMainContentContainer = messageMainContentContainer;
    this.reactionsBadge = reactionsBadge;
    this.rvFiles = rvFiles;
    this.spacerAnswer = spacerAnswer;
    this.tvForwarded = tvForwarded;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
    this.tvWebhook = tvWebhook;
    this.vgMessageContainer = vgMessageContainer;
    this.vgSubview = vgSubview;
    this.viewMessageBackground = viewMessageBackground;
  }

  /**
   * The setter is abstract, so how a new message reaches the views is decided by the implementing
   * class. Null is accepted, as it is for the other two setters.
   */
  public abstract void setMessage(@Nullable ChatMessageModel message);

  public abstract void setActionModel(@Nullable BaseChatMessageViewHolder.ActionModel actionModel);

  public abstract void setAnswer(@Nullable ChatMessageAnswerModel answer);

  /**
   * The three getters only return the protected fields; they do not run or schedule any binding.
   */
  @Nullable
  public ChatMessageModel getMessage() {
    return message;
  }

  @Nullable
  public BaseChatMessageViewHolder.ActionModel getActionModel() {
    return actionModel;
  }

  @Nullable
  public ChatMessageAnswerModel getAnswer() {
    return answer;
  }

  /**
   * Delegates to the overload that takes a component, passing the default one. That overload
   * inflates with no parent and does not attach, so the caller must add getRoot() to a container.
   */
  @NonNull
  public static ChatMessageBubbleIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a parent lets the root's layout params be resolved against it. When attachToRoot is
   * true, the root is also added to that parent.
   */
  @NonNull
  public static ChatMessageBubbleIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatMessageBubbleIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal is given this class's layout id and returns the
    // binding created for that layout.
    return (ChatMessageBubbleIncludeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_message_bubble_include, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChatMessageBubbleIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ChatMessageBubbleIncludeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_message_bubble_include, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from chat_message_bubble_include, using the default
   * component.
   */
  public static ChatMessageBubbleIncludeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatMessageBubbleIncludeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatMessageBubbleIncludeBinding)ViewDataBinding.bind(component, view, R.layout.chat_message_bubble_include);
  }
}
