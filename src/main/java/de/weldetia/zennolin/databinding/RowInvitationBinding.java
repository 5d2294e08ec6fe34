/*
 * Exposes the row_invitation layout as a binding holding a status icon, a user image and a title
 * view. It also has three bindable slots: an invitation model and its user and channel variants.
 * Instances come from the inflate overloads or from bind on an existing view, and the overloads
 * that lack a component argument supply DataBindingUtil's default component. The setters are
 * abstract, so the subclass decides which of them mark views for refresh; the getters return the
 * stored references.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public abstract class RowInvitationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView status;

  @NonNull
  public final UIModelImageView userImage;

  @NonNull
  public final SingleLineTextView title;

  @Bindable
  protected InvitationUIModel.UserInvitationUIModel mUserInvitation;

  @Bindable
  protected InvitationUIModel.ChannelInvitationUIModel mChannelInvitation;

  @Bindable
  protected InvitationUIModel mModel;

  /**
   * Parameter order fixes which located view becomes status, userImage and title, so the subclass
   * must pass them in this order.
   */
  protected RowInvitationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivStatus, UIModelImageView ivUserImage, SingleLineTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.status = ivStatus;
    this.userImage = ivUserImage;
    this.title = title;
  }

  public abstract void setUserInvitation(@Nullable InvitationUIModel.UserInvitationUIModel userInvitation);

  @Nullable
  public InvitationUIModel.UserInvitationUIModel getUserInvitation() {
    return mUserInvitation;
  }

  public abstract void setChannelInvitation(
      @Nullable InvitationUIModel.ChannelInvitationUIModel channelInvitation);

  @Nullable
  public InvitationUIModel.ChannelInvitationUIModel getChannelInvitation() {
    return mChannelInvitation;
  }

  public abstract void setModel(@Nullable InvitationUIModel model);

  @Nullable
  public InvitationUIModel getModel() {
    return mModel;
  }

  @NonNull
  public static RowInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout parameters from a container are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths that take a component end here with the row_invitation layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_invitation, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_invitation, null, false, component);
  }

  public static RowInvitationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowInvitationBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from row_invitation; the cast assumes the view came from that
    // layout.
    return (RowInvitationBinding)ViewDataBinding.bind(component, view, R.layout.row_invitation);
  }
}
