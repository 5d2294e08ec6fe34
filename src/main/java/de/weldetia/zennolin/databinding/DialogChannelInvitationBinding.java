/*
 * Typed view holder for the dialog_channel_invitation layout: it keeps the five views that layout
 * exposes plus a bindable ui model, and its static factories either inflate the layout or attach
 * to a view that is already inflated. Every factory ends in a ViewDataBinding helper that carries
 * this layout's resource id, and the overloads without a component pass DataBindingUtil's default
 * one. A subclass supplies setUiModel and the view updates that follow it.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.app_notifications.ui.AppNotificationsDialogProvider.ChannelInvitationDialogUIModel;

public abstract class DialogChannelInvitationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ProgressBar pbStatus;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written by the subclass's setUiModel and read back by getUiModel; it may be null, in which
   * case the subclass binds default values.
   */
  @Bindable
  protected ChannelInvitationDialogUIModel uiModel;

  /**
   * _localFieldCount tells the base class how many observable slots the binding watches; the views
   * arrive already looked up and are only stored here.
   */
  protected DialogChannelInvitationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivStatus, ProgressBar pbStatus, TextView tvDescription, TextView tvStatusTitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStatus = ivStatus;
    this.pbStatus = pbStatus;
    this.tvDescription = tvDescription;
    this.tvStatusTitle = tvStatusTitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setUiModel(@Nullable ChannelInvitationDialogUIModel uiModel);

  @Nullable
  public ChannelInvitationDialogUIModel getUiModel() {
    return uiModel;
  }

  @NonNull
  public static DialogChannelInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChannelInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_channel_invitation, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChannelInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChannelInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_channel_invitation, null, false, component);
  }

  public static DialogChannelInvitationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChannelInvitationBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogChannelInvitationBinding)ViewDataBinding.bind(component, view, R.layout.dialog_channel_invitation);
  }
}
