/*
 * Typed base binding for the repeat dialog layout, holding its radio group, one radio button for
 * each repeat choice, and the bindable EventUIModel. setUiModel is left to the subclass, and
 * getUiModel returns whatever was last stored.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

/**
 * Binding for dialog_create_fragment_repeat: the repeat choices of an event, one radio button each.
 */
public abstract class DialogCreateFragmentRepeatBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbDaily;

  @NonNull
  public final RadioButton rbMonthly;

  @NonNull
  public final RadioButton rbNever;

  @NonNull
  public final RadioButton rbWeekly;

  @NonNull
  public final RadioButton rbYearly;

  @Bindable
  protected EventUIModel uiModel;

  /**
   * The local field count tells ViewDataBinding how many observable slots to reserve. The views
   * are stored exactly as the subclass passes them, so the argument order decides which button
   * each field names.
   */
  protected DialogCreateFragmentRepeatBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioGroup radioGroup, RadioButton rbDaily, RadioButton rbMonthly,
      RadioButton rbNever, RadioButton rbWeekly, RadioButton rbYearly) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.rbDaily = rbDaily;
    this.rbMonthly = rbMonthly;
    this.rbNever = rbNever;
    this.rbWeekly = rbWeekly;
    this.rbYearly = rbYearly;
  }

  public abstract void setUiModel(@Nullable EventUIModel uiModel);

  @Nullable
  public EventUIModel getUiModel() {
    return uiModel;
  }
}
