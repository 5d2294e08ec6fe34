/*
 * Declares typed references to the views of the fragment_notification_troubleshoot layout, grouped
 * into containers, section headers, dividers and SCRowIcon rows. It also holds one bindable view
 * model and offers factories that inflate the layout or bind a view already built from it. The
 * constructor only stores the views its subclass located. The view model is read through
 * getViewModel, while setViewModel is left abstract for the subclass that applies it.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.notifications.troubleshoot.viewmodel.NotificationTroubleshootViewModel;

public abstract class FragmentNotificationTroubleshootBinding extends ViewDataBinding {
  /**
   * Only this container is typed as ConstraintLayout; containerGeneral and containerSystemSettings
   * below are exposed as plain View, so callers get just the View API for them.
   */
  @NonNull
  public final ConstraintLayout containerAppSettings;

  @NonNull
  public final View containerGeneral;

  @NonNull
  public final View containerSystemSettings;

  /**
   * Dividers are separate fields from the rows, so showing or hiding a row leaves its divider as
   * it was unless the caller changes both.
   */
  @NonNull
  public final MaterialDivider dividerAppSettings;

  @NonNull
  public final MaterialDivider dividerChannels;

  @NonNull
  public final MaterialDivider dividerConversations;

  @NonNull
  public final MaterialDivider dividerPushService;

  @NonNull
  public final MaterialDivider dividerPushToken;

  @NonNull
  public final MaterialDivider dividerSystemSettings;

  /**
   * Each SCRowIcon field is a distinct row view, so per-row state such as visibility or click
   * handling is set on that field itself.
   */
  @NonNull
  public final SCRowIcon rowAppSettings;

  @NonNull
  public final SCRowIcon rowChannels;

  @NonNull
  public final SCRowIcon rowConversations;

  @NonNull
  public final SCRowIcon rowDnd;

  @NonNull
  public final SCRowIcon rowGroupConversations;

  @NonNull
  public final SCRowIcon rowPushService;

  @NonNull
  public final SCRowIcon rowPushToken;

  @NonNull
  public final SCRowIcon rowSystemSettings;

  @NonNull
  public final MaterialTextView tvHeaderAppSettings;

  @NonNull
  public final MaterialTextView tvHeaderSystemSettings;

  /**
   * Written only by the subclass setter; assigning it directly skips the rebind, so the views
   * would keep showing the old model.
   */
  @Bindable
  protected NotificationTroubleshootViewModel viewModel;

  /**
   * Parameter order must match the order in which the subclass casts its mapped views. Two
   * adjacent View parameters would accept each other's argument without a compile error.
   */
  protected FragmentNotificationTroubleshootBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout containerAppSettings, View containerGeneral,
      View containerSystemSettings, MaterialDivider dividerAppSettings,
      MaterialDivider dividerChannels, MaterialDivider dividerConversations,
      MaterialDivider dividerPushService, MaterialDivider dividerPushToken,
      MaterialDivider dividerSystemSettings, SCRowIcon rowAppSettings, SCRowIcon rowChannels,
      SCRowIcon rowConversations, SCRowIcon rowDnd, SCRowIcon rowGroupConversations,
      SCRowIcon rowPushService, SCRowIcon rowPushToken, SCRowIcon rowSystemSettings,
      MaterialTextView tvHeaderAppSettings, MaterialTextView tvHeaderSystemSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerAppSettings = containerAppSettings;
    this.containerGeneral = containerGeneral;
    this.containerSystemSettings = containerSystemSettings;
    this.dividerAppSettings = dividerAppSettings;
    this.dividerChannels = dividerChannels;
    this.dividerConversations = dividerConversations;
    this.dividerPushService = dividerPushService;
    this.dividerPushToken = dividerPushToken;
    this.dividerSystemSettings = dividerSystemSettings;
    this.rowAppSettings = rowAppSettings;
    this.rowChannels = rowChannels;
    this.rowConversations = rowConversations;
    this.rowDnd = rowDnd;
    this.rowGroupConversations = rowGroupConversations;
    this.rowPushService = rowPushService;
    this.rowPushToken = rowPushToken;
    this.rowSystemSettings = rowSystemSettings;
    this.tvHeaderAppSettings = tvHeaderAppSettings;
    this.tvHeaderSystemSettings = tvHeaderSystemSettings;
  }

  @NonNull
  public static FragmentNotificationTroubleshootBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component, giving a detached root with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNotificationTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument variant, with DataBindingUtil.getDefaultComponent() as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNotificationTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification_troubleshoot, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNotificationTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no container's layout parameters are applied until the caller
    // adds the root view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification_troubleshoot, null, false, component);
  }

  public static FragmentNotificationTroubleshootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationTroubleshootBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casting assumes the view was inflated from fragment_notification_troubleshoot.
    return (FragmentNotificationTroubleshootBinding) ViewDataBinding.bind(component, view, R.layout.fragment_notification_troubleshoot);
  }

  @Nullable
  public NotificationTroubleshootViewModel getViewModel() {
    // Returns null until setViewModel has stored a model.
    return viewModel;
  }

  /**
   * The only public way to change viewModel, since the field is protected.
   */
  public abstract void setViewModel(@Nullable NotificationTroubleshootViewModel viewModel);
}
