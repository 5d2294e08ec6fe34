/*
 * Abstract holder for the three views of dialog_sc_text_input, with static factories that build
 * the matching binding. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout, and every bind overload ends in ViewDataBinding.bind. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The concrete subclass supplies the views,
 * already found, through the protected constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import de.weldetia.zennolin.R;

/**
 * Base type of the text input dialog's layout: the field, its input layout and the progress bar.
 */
public abstract class DialogScTextInputBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText scTextInput;

  @NonNull
  public final TextInputLayout scTextInputLayout;

  @NonNull
  public final ProgressBar scTextInputProgress;

  /**
   * The subclass passes the views it found; localFieldCount goes to the base class unchanged.
   */
  protected DialogScTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText scTextInput, TextInputLayout scTextInputLayout, ProgressBar scTextInputProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scTextInput = scTextInput;
    this.scTextInputLayout = scTextInputLayout;
    this.scTextInputProgress = scTextInputProgress;
  }

  @NonNull
  public static DialogScTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogScTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate: when attachToRoot is true, the
    // new view is added to root.
    return ViewDataBinding.<DialogScTextInputBinding>inflateInternal(inflater, R.layout.dialog_sc_text_input, root, attachToRoot, component);
  }

  @NonNull
  public static DialogScTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogScTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller has to add the returned root
    // itself.
    return ViewDataBinding.<DialogScTextInputBinding>inflateInternal(inflater, R.layout.dialog_sc_text_input, null, false, component);
  }

  public static DialogScTextInputBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogScTextInputBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_sc_text_input layout; the result is cast to
    // this type.
    return (DialogScTextInputBinding)bind(component, view, R.layout.dialog_sc_text_input);
  }
}
