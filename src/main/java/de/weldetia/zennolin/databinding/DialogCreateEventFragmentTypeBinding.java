/*
 * Typed holder for the dialog_create_event_fragment_type layout: it keeps the container, a radio
 * group with three radio buttons and a bindable EventUIModel. Its static factories create or
 * attach the binding through ViewDataBinding with that layout's resource id. Overloads without a
 * component fall back to DataBindingUtil's default one, and setUiModel is left to a subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

public abstract class DialogCreateEventFragmentTypeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbChannel;

  @NonNull
  public final RadioButton rbOrga;

  @NonNull
  public final RadioButton rbPrivate;

  /**
   * Backing field for getUiModel; only a subclass writes it, through its setUiModel.
   */
  @Bindable
  protected EventUIModel uiModel;

  /**
   * The views come in already looked up; _localFieldCount sizes the set of observables the base
   * class can watch.
   */
  protected DialogCreateEventFragmentTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, RadioGroup radioGroup, RadioButton rbChannel,
      RadioButton rbOrga, RadioButton rbPrivate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.radioGroup = radioGroup;
    this.rbChannel = rbChannel;
    this.rbOrga = rbOrga;
    this.rbPrivate = rbPrivate;
  }

  public abstract void setUiModel(@Nullable EventUIModel uiModel);

  @Nullable
  public EventUIModel getUiModel() {
    return uiModel;
  }

  @NonNull
  public static DialogCreateEventFragmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCreateEventFragmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root as well as returned inside
    // the binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_create_event_fragment_type, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCreateEventFragmentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCreateEventFragmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_create_event_fragment_type, null, false, component);
  }

  public static DialogCreateEventFragmentTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCreateEventFragmentTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of an inflated dialog_create_event_fragment_type layout.
    return (DialogCreateEventFragmentTypeBinding)ViewDataBinding.bind(component, view, R.layout.dialog_create_event_fragment_type);
  }
}
