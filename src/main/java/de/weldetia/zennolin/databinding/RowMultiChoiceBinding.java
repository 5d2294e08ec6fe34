/*
 * Abstract binding for the row_multi_choice layout. It holds a checkbox, a description text view
 * and a ChoiceItem variable that a concrete subclass applies to them. The static inflate and bind
 * helpers end in ViewDataBinding with R.layout.row_multi_choice, and the overloads without a
 * component take DataBindingUtil's default. Each helper casts the result to this type. Callers
 * pass data in through setChoiceItem and read it back with getChoiceItem.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.components.selection.selection_recycler.ChoiceItem;

public abstract class RowMultiChoiceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final MaterialTextView descriptionView;

  /**
   * Stays null until a subclass's setChoiceItem stores a value.
   */
  @Bindable
  protected ChoiceItem choiceItem;

  protected RowMultiChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, MaterialTextView descriptionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.descriptionView = descriptionView;
  }

  @NonNull
  public static RowMultiChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, then follows the four-argument path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowMultiChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root. Otherwise root only supplies layout
    // parameters.
    return (RowMultiChoiceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_multi_choice, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowMultiChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and unattached, so the caller adds the row to a container itself.
    return (RowMultiChoiceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_multi_choice, null, false, component);
  }

  public static RowMultiChoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowMultiChoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view, which must be the root of a row_multi_choice layout for the cast to
    // hold.
    return (RowMultiChoiceBinding)ViewDataBinding.bind(component, view, R.layout.row_multi_choice);
  }

  @NonNull
  public static RowMultiChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public ChoiceItem getChoiceItem() {
    // Returns the stored item unchanged, or null if none has been set.
    return choiceItem;
  }

  /**
   * Left to the concrete binding, and getChoiceItem returns whatever it stores.
   */
  public abstract void setChoiceItem(@Nullable ChoiceItem choiceItem);
}
