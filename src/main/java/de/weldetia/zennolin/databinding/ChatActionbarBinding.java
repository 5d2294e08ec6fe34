/*
 * Gives typed access to the ten views of the chat_actionbar layout and holds the
 * ChatActivity.ChatActionbarViewModel they display. The views range from the title and subtitle
 * texts to the unread badge, status badges, chat image, click area, up button and enclosing
 * ConstraintLayout. All static inflate and bind overloads end in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.chat_actionbar. DataBindingUtil's default component is
 * used when none is passed. getViewModel returns whatever the subclass's setViewModel stored in
 * mViewModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class ChatActionbarBinding extends ViewDataBinding {
  @NonNull
  public final SingleLineTextView abSubtitle;

  @NonNull
  public final SingleLineTextView abTitle;

  @NonNull
  public final BadgeView badge;

  @NonNull
  public final ImageView badgeFederated;

  @NonNull
  public final ImageView badgeOnline;

  @NonNull
  public final ImageView badgeVerified;

  @NonNull
  public final ChatImageView chatImage;

  @NonNull
  public final View clickArea;

  @NonNull
  public final MaterialButton homeUpIcon;

  @NonNull
  public final ConstraintLayout layout;

  @Bindable
  protected ChatActivity.ChatActionbarViewModel mViewModel;

  /**
   * Views must be passed in this constructor's parameter order, which is not the order of the
   * layout's binding slots.
   */
  protected ChatActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SingleLineTextView abSubtitle, SingleLineTextView abTitle, BadgeView badge,
      ImageView badgeFederated, ImageView badgeOnline, ImageView badgeVerified,
      ChatImageView chatImage, View clickArea, MaterialButton homeUpIcon,
      ConstraintLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.abSubtitle = abSubtitle;
    this.abTitle = abTitle;
    this.badge = badge;
    this.badgeFederated = badgeFederated;
    this.badgeOnline = badgeOnline;
    this.badgeVerified = badgeVerified;
    this.chatImage = chatImage;
    this.clickArea = clickArea;
    this.homeUpIcon = homeUpIcon;
    this.layout = layout;
  }

  public abstract void setViewModel(@Nullable ChatActivity.ChatActionbarViewModel viewModel);

  @Nullable
  public ChatActivity.ChatActionbarViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChatActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated hierarchy is added to root; when root is non-null it also
   * supplies layout parameters.
   */
  @NonNull
  public static ChatActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads let a caller pass a specific binding component instead of the default
   * one.
   */
  @NonNull
  @Deprecated
  public static ChatActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_actionbar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ChatActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_actionbar, null, false, component);
  }

  /**
   * Binds an existing chat_actionbar view instead of inflating a new one.
   */
  public static ChatActionbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatActionbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatActionbarBinding)ViewDataBinding.bind(component, view, R.layout.chat_actionbar);
  }
}
