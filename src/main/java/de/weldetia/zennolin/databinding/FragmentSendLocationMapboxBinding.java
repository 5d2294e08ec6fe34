/*
 * Declares the typed view of the location-sharing layout. The constructor sets its view fields and
 * the bindings of two included layouts, the map and the message input, once. It also has three
 * bindable variables: the message-input model, the location model and the send-click listener,
 * whose setters the concrete subclass implements. Callers inflate it with the default binding
 * component and then set the variables.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel;

/**
 * Binding of fragment_send_location_mapbox: the map, the share options (a chip per duration, where
 * the layout has them), the progress bar and the message input with its send button.
 */
public abstract class FragmentSendLocationMapboxBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout messageInputLayout;

  /**
   * Each chip field may be null, so callers have to check it before touching the chip;
   * shareOptionsGroup, the group that holds them, is declared non-null.
   */
  @Nullable
  public final Chip chip15;

  @Nullable
  public final Chip chip480;

  @Nullable
  public final Chip chip60;

  @NonNull
  public final ChipGroup shareOptionsGroup;

  @Nullable
  public final Chip chipOnce;

  /**
   * This is the binding of the included map layout rather than a view; the map layout's own views
   * are reached through it.
   */
  @NonNull
  public final MapboxMapBinding mapboxMapBinding;

  /**
   * Binding of the included message-input layout, reached the same way.
   */
  @NonNull
  public final MessageInputWithoutAttachmentBinding messageInputBinding;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final HorizontalScrollView shareOptions;

  @NonNull
  public final TextView shareLocationText;

  /**
   * getMessageInput returns this field as it is; it is null until a value is stored.
   */
  @Bindable
  protected MessageInputUIModel mMessageInput;

  @Bindable
  protected LocationSendUIModel mLocation;

  /**
   * A plain listener, not a model: getOnSendClicked returns whatever instance was stored, or null
   * before that.
   */
  @Bindable
  protected View.OnClickListener mOnSendClicked;

  protected FragmentSendLocationMapboxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout messageInputLayout, Chip chip15, Chip chip480,
      Chip chip60, ChipGroup shareOptionsGroup, Chip chipOnce, MapboxMapBinding mapboxMapBinding,
      MessageInputWithoutAttachmentBinding messageInputBinding, ProgressBar progressBar,
      ConstraintLayout rootLayout, HorizontalScrollView shareOptions, TextView shareLocationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageInputLayout = messageInputLayout;
    this.chip15 = chip15;
    this.chip480 = chip480;
    this.chip60 = chip60;
    this.shareOptionsGroup = shareOptionsGroup;
    this.chipOnce = chipOnce;
    this.mapboxMapBinding = mapboxMapBinding;
    this.messageInputBinding = messageInputBinding;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.shareOptions = shareOptions;
    this.shareLocationText = shareLocationText;
  }

  public abstract void setMessageInput(@Nullable MessageInputUIModel messageInput);

  @Nullable
  public MessageInputUIModel getMessageInput() {
    return mMessageInput;
  }

  public abstract void setLocation(@Nullable LocationSendUIModel location);

  @Nullable
  public LocationSendUIModel getLocation() {
    return mLocation;
  }

  public abstract void setOnSendClicked(@Nullable View.OnClickListener onSendClicked);

  @Nullable
  public View.OnClickListener getOnSendClicked() {
    return mOnSendClicked;
  }

  @NonNull
  public static FragmentSendLocationMapboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The explicit type argument fixes the generic return of inflateInternal, so no cast is
    // needed; with attachToRoot false the caller adds the root view itself.
    return ViewDataBinding.<FragmentSendLocationMapboxBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_send_location_mapbox, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
