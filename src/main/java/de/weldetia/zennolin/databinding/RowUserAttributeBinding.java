/*
 * Declares the typed binding for the row_user_attribute layout: its content container, an
 * SCRowIcon status row, and one bindable contact-detail user attribute. Each inflate overload
 * calls ViewDataBinding.inflateInternal with that layout, either with a caller's component or with
 * DataBindingUtil's default one; bind wraps a view that was already inflated. The getter returns
 * the last attribute stored. The setter is abstract, so how the two views react to a new attribute
 * depends on the implementing subclass.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public abstract class RowUserAttributeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final SCRowIcon rowStatus;

  @Bindable
  protected ContactDetailsUIModel.UserAttribute userAttribute;

  /**
   * Receives both views from the subclass after it has located them in the inflated tree. The
   * field count reserves observer slots for observable variables.
   */
  protected RowUserAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentContainer, SCRowIcon rowStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.rowStatus = rowStatus;
  }

  @NonNull
  public static RowUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the caller adds the view; with
    // true, the inflater adds it to root.
    return RowUserAttributeBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed to the binding for adapter lookup; the non-deprecated overloads pass
    // the default component.
    return (RowUserAttributeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_user_attribute, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowUserAttributeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_user_attribute, null, false, component);
  }

  public static RowUserAttributeBinding bind(@NonNull View view) {
    // Wraps an existing view from this layout with the default component instead of inflating a
    // new one.
    return RowUserAttributeBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowUserAttributeBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowUserAttributeBinding)ViewDataBinding.bind(component, view, R.layout.row_user_attribute);
  }

  @NonNull
  public static RowUserAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return RowUserAttributeBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public ContactDetailsUIModel.UserAttribute getUserAttribute() {
    return userAttribute;
  }

  /**
   * Abstract, so the subclass decides whether assigning an attribute marks views for rebinding.
   */
  public abstract void setUserAttribute(@Nullable ContactDetailsUIModel.UserAttribute userAttribute);
}
