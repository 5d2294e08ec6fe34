/*
 * Abstract binding for the notification types layout. It holds final references to the layout's
 * containers, dividers, ten switch rows, a spacer and two title texts, plus two bindable
 * variables, an action handler and a view model, whose setters a subclass supplies. The static
 * inflate methods build the view tree from R.layout.fragment_notification_types, and the bind
 * methods wrap a view that is already inflated. Both go through ViewDataBinding, so the returned
 * object is whatever binding it creates for that layout id.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

/**
 * Fields are public and final, so callers reach the views directly; each is assigned once in the
 * constructor and never replaced.
 */
public abstract class FragmentNotificationTypesBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View containerMessages;

  @NonNull
  public final View containerNotifications;

  @NonNull
  public final MaterialDivider dividerCalendarEvents;

  @NonNull
  public final MaterialDivider dividerChannelInvitations;

  @NonNull
  public final MaterialDivider dividerChannels;

  @NonNull
  public final MaterialDivider dividerConversations;

  @NonNull
  public final MaterialDivider dividerMembershipExpiry;

  @NonNull
  public final MaterialDivider dividerMembershipRequests;

  @NonNull
  public final MaterialDivider dividerNewDevices;

  @NonNull
  public final MaterialDivider dividerPolls;

  @NonNull
  public final SCRowSwitch rowCalendarEvents;

  @NonNull
  public final SCRowSwitch rowChannelInvitations;

  @NonNull
  public final SCRowSwitch rowChannels;

  @NonNull
  public final SCRowSwitch rowConversations;

  @NonNull
  public final SCRowSwitch rowGroupConversations;

  @NonNull
  public final SCRowSwitch rowMembershipExpiry;

  @NonNull
  public final SCRowSwitch rowMembershipRequests;

  @NonNull
  public final SCRowSwitch rowNewDevices;

  @NonNull
  public final SCRowSwitch rowOther;

  @NonNull
  public final SCRowSwitch rowPolls;

  @NonNull
  public final Space spacerDays;

  @NonNull
  public final MaterialTextView tvTitleMessages;

  @NonNull
  public final MaterialTextView tvTitleNotifications;

  /**
   * Returned by getActionHandler; nothing in this class assigns it, so it stays null until an
   * implementation of the abstract setter stores a value.
   */
  @Bindable
  protected NotificationTypesFragment.ActionHandler actionHandler;

  /**
   * Same pattern as actionHandler: read by getViewModel and written only through the abstract
   * setViewModel.
   */
  @Bindable
  protected NotificationTypesFragment.ViewModel viewModel;

  /**
   * Receives each view already located by the caller and stores it by position; _localFieldCount
   * is forwarded to ViewDataBinding as the number of observable fields the subclass watches.
   */
  protected FragmentNotificationTypesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, View containerMessages, View containerNotifications,
      MaterialDivider dividerCalendarEvents, MaterialDivider dividerChannelInvitations,
      MaterialDivider dividerChannels, MaterialDivider dividerConversations,
      MaterialDivider dividerMembershipExpiry, MaterialDivider dividerMembershipRequests,
      MaterialDivider dividerNewDevices, MaterialDivider dividerPolls,
      SCRowSwitch rowCalendarEvents, SCRowSwitch rowChannelInvitations, SCRowSwitch rowChannels,
      SCRowSwitch rowConversations, SCRowSwitch rowGroupConversations,
      SCRowSwitch rowMembershipExpiry, SCRowSwitch rowMembershipRequests,
      SCRowSwitch rowNewDevices, SCRowSwitch rowOther, SCRowSwitch rowPolls, Space spacerDays,
      MaterialTextView tvTitleMessages, MaterialTextView tvTitleNotifications) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.containerMessages = containerMessages;
    this.containerNotifications = containerNotifications;
    this.dividerCalendarEvents = dividerCalendarEvents;
    this.dividerChannelInvitations = dividerChannelInvitations;
    this.dividerChannels = dividerChannels;
    this.dividerConversations = dividerConversations;
    this.dividerMembershipExpiry = dividerMembershipExpiry;
    this.dividerMembershipRequests = dividerMembershipRequests;
    this.dividerNewDevices = dividerNewDevices;
    this.dividerPolls = dividerPolls;
    this.rowCalendarEvents = rowCalendarEvents;
    this.rowChannelInvitations = rowChannelInvitations;
    this.rowChannels = rowChannels;
    this.rowConversations = rowConversations;
    this.rowGroupConversations = rowGroupConversations;
    this.rowMembershipExpiry = rowMembershipExpiry;
    this.rowMembershipRequests = rowMembershipRequests;
    this.rowNewDevices = rowNewDevices;
    this.rowOther = rowOther;
    this.rowPolls = rowPolls;
    this.spacerDays = spacerDays;
    this.tvTitleMessages = tvTitleMessages;
    this.tvTitleNotifications = tvTitleNotifications;
  }

  /**
   * Abstract, so how a new handler reaches the views is decided by the concrete binding; the
   * getter below only returns the field.
   */
  public abstract void setActionHandler(@Nullable NotificationTypesFragment.ActionHandler actionHandler);

  @Nullable
  public NotificationTypesFragment.ActionHandler getActionHandler() {
    return actionHandler;
  }

  public abstract void setViewModel(@Nullable NotificationTypesFragment.ViewModel viewModel);

  @Nullable
  public NotificationTypesFragment.ViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Inflates without a parent, using the default binding component held by DataBindingUtil.
   */
  @NonNull
  public static FragmentNotificationTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout parameters for the new root view.
   */
  @NonNull
  public static FragmentNotificationTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNotificationTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Same layout id as the bind methods, so inflating and binding always produce a binding for
    // the same layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification_types, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNotificationTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so no parent layout parameters are applied and the tree is
    // returned unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification_types, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  public static FragmentNotificationTypesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationTypesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind returning the binding registered for
    // R.layout.fragment_notification_types, so the view passed in must come from that layout.
    return (FragmentNotificationTypesBinding)ViewDataBinding.bind(component, view, R.layout.fragment_notification_types);
  }
}
