/*
 * Exposes the row_join_channel layout as a binding with seven views, among them a federation
 * badge, a status icon, a logo, and title and description texts. It also has two bindable slots: a
 * click handler and a ChannelRowUIModel. Construction goes through the inflate overloads or bind.
 * The overloads without a component argument forward DataBindingUtil's default component, so all
 * of them end in inflateInternal or ViewDataBinding.bind with R.layout.row_join_channel. The
 * setters are abstract, and the getters return whatever the subclass last stored.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.widget.AppCompatTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chats.channels.join.ChannelClickActionHandler;
import de.weldetia.zennolin.chats.channels.join.ChannelRowUIModel;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class RowJoinChannelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView badgeFederated;

  /**
   * A constraint barrier kept for layout access; it is located by id rather than bound to data.
   */
  @NonNull
  public final Barrier barrierIcon;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * The row's root container; the subclass passes slot 0 of the mapped views here.
   */
  @NonNull
  public final ConstraintLayout llCompany;

  @NonNull
  public final ChatImageView logo;

  @NonNull
  public final SingleLineTextView title;

  @Bindable
  protected ChannelClickActionHandler mHandler;

  @Bindable
  protected ChannelRowUIModel mViewModel;

  /**
   * Views arrive already located, and each is stored once in a final field, so they stay fixed for
   * the binding's life.
   */
  protected RowJoinChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badgeFederated, Barrier barrierIcon, AppCompatTextView description,
      AppCompatImageView icon, ConstraintLayout llCompany, ChatImageView logo,
      SingleLineTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeFederated = badgeFederated;
    this.barrierIcon = barrierIcon;
    this.description = description;
    this.icon = icon;
    this.llCompany = llCompany;
    this.logo = logo;
    this.title = title;
  }

  public abstract void setHandler(@Nullable ChannelClickActionHandler handler);

  @Nullable
  public ChannelClickActionHandler getHandler() {
    return mHandler;
  }

  public abstract void setViewModel(@Nullable ChannelRowUIModel viewModel);

  @Nullable
  public ChannelRowUIModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RowJoinChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so no container layout parameters apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowJoinChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowJoinChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_join_channel, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowJoinChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_join_channel, null, false, component);
  }

  public static RowJoinChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowJoinChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from row_join_channel.
    return (RowJoinChannelBinding)ViewDataBinding.bind(component, view, R.layout.row_join_channel);
  }
}
