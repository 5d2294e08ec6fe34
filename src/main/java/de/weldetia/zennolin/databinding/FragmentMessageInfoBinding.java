/*
 * Declares typed handles for the views of the fragment_message_info layout, the binding of its
 * included chat bubble, and five bindable variables: a MessageInfoViewModel and four click
 * listeners. The static inflate and bind methods pass that layout resource to ViewDataBinding,
 * which returns an instance of a concrete subclass. That subclass's constructor maps the views and
 * forwards them to the constructor here in a fixed order. The setters are abstract, so storing a
 * value and scheduling a rebind are left to the subclass, while the getters here only read the
 * backing fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.messages.info.MessageInfoViewModel;

public abstract class FragmentMessageInfoBinding extends ViewDataBinding {
  /**
   * Holds the binding of the included chat bubble layout, not a view; the subclass sets its
   * message, answer and action model and runs its bindings inside its own pass.
   */
  @NonNull
  public final ChatMessageBubbleIncludeBinding chatMessageBubble;

  @NonNull
  public final View encryptionInfoContainer;

  @NonNull
  public final View infoContainer;

  /**
   * The subclass writes no values to this view; it is found by id alone and exposed so callers can
   * reach it by field.
   */
  @NonNull
  public final View rowSentContainer;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextView dateChip;

  @NonNull
  public final Space e2eSpace;

  @NonNull
  public final SCRowIcon fileEncryptInfo;

  @NonNull
  public final Space infoSpace;

  @NonNull
  public final SCRowIcon locationEncryptInfo;

  @NonNull
  public final SCRowIcon messageEncryptInfo;

  /**
   * Both profile images are given the state's sender; the subclass shows the incoming one only for
   * incoming messages and the outgoing one only otherwise.
   */
  @NonNull
  public final UserProfileImageView profileImageIncoming;

  @NonNull
  public final UserProfileImageView profileImageOutgoing;

  @NonNull
  public final SCRowIcon rowLikes;

  @NonNull
  public final SCRowIcon rowLocation;

  @NonNull
  public final SCRowIcon rowSeens;

  @NonNull
  public final SCRowIcon rowSentTimestamp;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView e2eTitleView;

  @NonNull
  public final MaterialTextView infoTitleView;

  /**
   * Backing fields for the five bindable variables. They are null until set, only the subclass
   * setters write them, and the getters below return them as stored.
   */
  @Bindable
  protected View.OnClickListener mMessageSeensClickListener;

  @Bindable
  protected View.OnClickListener mProfileClickListener;

  @Bindable
  protected MessageInfoViewModel mViewModel;

  @Bindable
  protected View.OnClickListener mLocationClickListener;

  @Bindable
  protected View.OnClickListener mMessageLikesClickListener;

  /**
   * Stores the views that the subclass mapped from the inflated tree; the argument order must
   * match the casts in the subclass. _localFieldCount is the number of observable slots the
   * subclass registers. tvE2eTitle and tvInfoTitle are stored as e2eTitleView and infoTitleView.
   */
  protected FragmentMessageInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatMessageBubbleIncludeBinding chatMessageBubble, View encryptionInfoContainer,
      View infoContainer, View rowSentContainer, ConstraintLayout contentContainer,
      TextView dateChip, Space e2eSpace, SCRowIcon fileEncryptInfo, Space infoSpace,
      SCRowIcon locationEncryptInfo, SCRowIcon messageEncryptInfo,
      UserProfileImageView profileImageIncoming, UserProfileImageView profileImageOutgoing,
      SCRowIcon rowLikes, SCRowIcon rowLocation, SCRowIcon rowSeens, SCRowIcon rowSentTimestamp,
      SwipeRefreshLayout swipeRefresh, MaterialTextView tvE2eTitle, MaterialTextView tvInfoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatMessageBubble = chatMessageBubble;
    this.encryptionInfoContainer = encryptionInfoContainer;
    this.infoContainer = infoContainer;
    this.rowSentContainer = rowSentContainer;
    this.contentContainer = contentContainer;
    this.dateChip = dateChip;
    this.e2eSpace = e2eSpace;
    this.fileEncryptInfo = fileEncryptInfo;
    this.infoSpace = infoSpace;
    this.locationEncryptInfo = locationEncryptInfo;
    this.messageEncryptInfo = messageEncryptInfo;
    this.profileImageIncoming = profileImageIncoming;
    this.profileImageOutgoing = profileImageOutgoing;
    this.rowLikes = rowLikes;
    this.rowLocation = rowLocation;
    this.rowSeens = rowSeens;
    this.rowSentTimestamp = rowSentTimestamp;
    this.swipeRefresh = swipeRefresh;
    this.e2eTitleView = tvE2eTitle;
    this.infoTitleView = tvInfoTitle;
  }

  /**
   * An implementation stores the listener, marks it dirty and requests a rebind, so the listener
   * reaches its view on the next binding pass rather than at once.
   */
  public abstract void setMessageSeensClickListener(@Nullable View.OnClickListener messageSeensClickListener);

  @Nullable
  public View.OnClickListener getMessageSeensClickListener() {
    return mMessageSeensClickListener;
  }

  public abstract void setProfileClickListener(@Nullable View.OnClickListener profileClickListener);

  @Nullable
  public View.OnClickListener getProfileClickListener() {
    return mProfileClickListener;
  }

  /**
   * Null is accepted; the state-driven values then fall back to their defaults on the next pass.
   */
  public abstract void setViewModel(@Nullable MessageInfoViewModel viewModel);

  @Nullable
  public MessageInfoViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setLocationClickListener(@Nullable View.OnClickListener locationClickListener);

  @Nullable
  public View.OnClickListener getLocationClickListener() {
    return mLocationClickListener;
  }

  public abstract void setMessageLikesClickListener(@Nullable View.OnClickListener messageLikesClickListener);

  @Nullable
  public View.OnClickListener getMessageLikesClickListener() {
    return mMessageLikesClickListener;
  }

  /**
   * Uses the default DataBindingComponent held by DataBindingUtil; with attachToRoot false, root
   * only supplies layout parameters and the caller must add the view itself.
   */
  @NonNull
  public static FragmentMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the returned root is unattached and gets no parent layout
   * parameters.
   */
  @NonNull
  public static FragmentMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; the first inflate overload delegates here, and the parentless one
   * uses the call below with the same layout resource.
   */
  @NonNull
  @Deprecated
  public static FragmentMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_message_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_message_info, null, false, component);
  }

  /**
   * Binds a view that was already inflated from fragment_message_info instead of inflating again;
   * the cast in the overload below assumes the view came from that layout.
   */
  public static FragmentMessageInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMessageInfoBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_message_info);
  }
}
