/*
 * Declares the typed view fields and the two bindable variables of the fragment_chat_info layout,
 * and leaves it to a subclass to push those variables into the views through the two abstract
 * setters. The static inflate and bind methods pass the layout id to ViewDataBinding, which
 * returns the binding for that layout. The subclass constructor takes each view from the array
 * that mapBindings filled and hands it to this constructor, which keeps it in a final field.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoActionHandler;
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel;

/**
 * Holds the views of fragment_chat_info: the chat's image and name, its members row and the rows
 * of the handler's actions. The model decides which rows show.
 */
public abstract class FragmentChatInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final TextView chatName;

  @NonNull
  public final LinearLayout membersRow;

  @NonNull
  public final TextView membersLabel;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final TextView editRow;

  @NonNull
  public final TextView inviteRow;

  @NonNull
  public final TextView notificationsRow;

  @NonNull
  public final TextView leaveRow;

  @NonNull
  public final TextView webhooksRow;

  /**
   * executeBindings never sets this view, so its state comes only from the layout or from code
   * that holds this binding.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView collaboardsRow;

  @NonNull
  public final TextView archiveRow;

  @NonNull
  public final TextView flaggedRow;

  @NonNull
  public final TextView filesRow;

  @NonNull
  public final TextView favoriteRow;

  @NonNull
  public final LinearLayout verifyRow;

  @NonNull
  public final ImageView verificationBadge;

  @NonNull
  public final LinearLayout signatureRow;

  @NonNull
  public final TextView signatureStatus;


  @NonNull
  public final TextView mapRow;

  /**
   * Read by the subclass's executeBindings; it stays null until setChatInfoUiModel runs, and a
   * null model leaves the views as they were last bound.
   */
  @Bindable
  protected ChatInfoUIModel mChatInfoUiModel;

  /**
   * Supplies the click listeners; while it is null, executeBindings skips the listener step and
   * earlier listeners stay in place.
   */
  @Bindable
  protected BaseChatInfoActionHandler mActionHandler;

  /**
   * _localFieldCount is the number of observable objects the subclass watches, 1 here for the
   * model. The view arguments must arrive in this exact order, because the subclass fills them by
   * position from its bindings array.
   */
  protected FragmentChatInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView chatImage, TextView chatName, LinearLayout membersRow, TextView membersLabel,
      TextView memberCount, TextView editRow, TextView inviteRow, TextView notificationsRow,
      TextView leaveRow, TextView webhooksRow, ProgressBar progressBar, TextView collaboardsRow,
      TextView archiveRow, TextView flaggedRow, TextView filesRow, TextView favoriteRow,
      LinearLayout verifyRow, ImageView verificationBadge, LinearLayout signatureRow,
      TextView signatureStatus, TextView mapRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatImage = chatImage;
    this.chatName = chatName;
    this.membersRow = membersRow;
    this.membersLabel = membersLabel;
    this.memberCount = memberCount;
    this.editRow = editRow;
    this.inviteRow = inviteRow;
    this.notificationsRow = notificationsRow;
    this.leaveRow = leaveRow;
    this.webhooksRow = webhooksRow;
    this.progressBar = progressBar;
    this.collaboardsRow = collaboardsRow;
    this.archiveRow = archiveRow;
    this.flaggedRow = flaggedRow;
    this.filesRow = filesRow;
    this.favoriteRow = favoriteRow;
    this.verifyRow = verifyRow;
    this.verificationBadge = verificationBadge;
    this.signatureRow = signatureRow;
    this.signatureStatus = signatureStatus;
    this.mapRow = mapRow;
  }

  /**
   * Implementations store the model, watch it for property changes and schedule a rebind.
   */
  public abstract void setChatInfoUiModel(@Nullable ChatInfoUIModel chatInfoUiModel);

  @Nullable
  public ChatInfoUIModel getChatInfoUiModel() {
    return mChatInfoUiModel;
  }

  /**
   * Implementations store the handler and schedule a rebind of the listeners; the handler itself
   * is not watched.
   */
  public abstract void setActionHandler(@Nullable BaseChatInfoActionHandler actionHandler);

  @Nullable
  public BaseChatInfoActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static FragmentChatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without an explicit component, DataBindingUtil's default component is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as they do in LayoutInflater.inflate.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_info, root, attachToRoot, component);
  }

  public static FragmentChatInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_chat_info instead of inflating a new one.
    return (FragmentChatInfoBinding)bind(component, view, R.layout.fragment_chat_info);
  }
}
