/*
 * Declares the typed binding for the row_two_lines_notification layout: final references to the
 * row's eight views, plus two bindable variables, a fragment handler and a notification model.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with that layout, and the bind
 * overloads wrap a view that was already inflated. The default component comes from
 * DataBindingUtil unless one is passed in. Getters return the last value stored. Setters are
 * abstract, so RowTwoLinesNotificationBindingImpl can pair each assignment with its dirty-bit
 * bookkeeping and a rebind request.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.zennolin.messenger.app_notifications.ui.NotificationFragmentHandler;
import de.zennolin.messenger.app_notifications.ui.UINotification;

public abstract class RowTwoLinesNotificationBinding extends ViewDataBinding {
  @NonNull
  public final SingleLineTextView badge;

  @NonNull
  public final SingleLineTextView date;

  @NonNull
  public final SingleLineTextView description;

  @NonNull
  public final SquareImageView logo;

  @NonNull
  public final View overlay;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ConstraintLayout rlItem;

  @NonNull
  public final SingleLineTextView title;

  /**
   * Stored for the layout's expressions; whether changing it causes a rebind is decided by the
   * subclass's setter.
   */
  @Bindable
  protected NotificationFragmentHandler fragmentHandler;

  /**
   * Its getters feed the row's texts, badge and logo. It may be null, in which case the bound
   * views receive default values.
   */
  @Bindable
  protected UINotification uiModel;

  /**
   * Called by the subclass once it has located each view in the inflated tree. The local field
   * count reserves observer slots in the base class for observable variables.
   */
  protected RowTwoLinesNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SingleLineTextView badge, SingleLineTextView date, SingleLineTextView description,
      SquareImageView logo, View overlay, FrameLayout previewContainer, ConstraintLayout rlItem,
      SingleLineTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.date = date;
    this.description = description;
    this.logo = logo;
    this.overlay = overlay;
    this.previewContainer = previewContainer;
    this.rlItem = rlItem;
    this.title = title;
  }

  /**
   * Inflates with no parent, so the root view gets no layout params from a container.
   */
  @NonNull
  public static RowTwoLinesNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return RowTwoLinesNotificationBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params and the caller adds the root view
   * itself. With true, the inflater adds it to root.
   */
  @NonNull
  public static RowTwoLinesNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return RowTwoLinesNotificationBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is handed to the binding so its adapters can be looked up. The non-deprecated
   * overloads pass DataBindingUtil's default component here.
   */
  @Deprecated
  @NonNull
  public static RowTwoLinesNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowTwoLinesNotificationBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_two_lines_notification, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowTwoLinesNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowTwoLinesNotificationBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_two_lines_notification, null, false, component);
  }

  /**
   * Wraps an existing view from this layout instead of inflating a new one, using the default
   * component.
   */
  public static RowTwoLinesNotificationBinding bind(@NonNull View view) {
    return RowTwoLinesNotificationBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTwoLinesNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTwoLinesNotificationBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.row_two_lines_notification);
  }

  @Nullable
  public NotificationFragmentHandler getFragmentHandler() {
    return fragmentHandler;
  }

  @Nullable
  public UINotification getUiModel() {
    return uiModel;
  }

  /**
   * Abstract so the subclass can combine the assignment with its own change tracking.
   */
  public abstract void setFragmentHandler(@Nullable NotificationFragmentHandler fragmentHandler);

  public abstract void setUiModel(@Nullable UINotification uiModel);
}
