/*
 * Declares the views of the date answer screen, which a subclass fills from the layout. It also
 * declares two variables, a view model and an action handler, whose setters the subclass
 * implements so that setting either marks its part dirty and schedules a rebind.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.polls.edit.PollEditAnswerFragment;

/**
 * Binding of fragment_edit_poll_answer_date (a date answer of a poll question): its start and end
 * date and time, whether it lasts all day, and the buttons.
 */
public abstract class FragmentEditPollAnswerDateBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvStartDate;
  @NonNull
  public final TextView tvStartTime;
  @NonNull
  public final CheckBox cbAllDay;
  @NonNull
  public final Button btnAddEnd;
  @NonNull
  public final TextView tvEndDate;
  @NonNull
  public final TextView tvEndTime;
  @NonNull
  public final Button btnProgressBack;
  @NonNull
  public final Button btnProgressContinue;

  /**
   * Read by the subclass during executeBindings and set only through setViewModel, so the change
   * is observed and marked dirty.
   */
  @Bindable
  protected PollEditAnswerFragment.ViewModel mViewModel;

  /**
   * Supplies the click listeners; a new handler rewires the listeners of every view except the
   * all-day checkbox on the next pass.
   */
  @Bindable
  protected PollEditAnswerFragment.ActionHandler mActionHandler;

  /**
   * The local field count tells the base class how many observables can be registered; the
   * subclass passes 1, for the view model.
   */
  protected FragmentEditPollAnswerDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvStartDate, TextView tvStartTime, CheckBox cbAllDay, Button btnAddEnd, TextView tvEndDate,
      TextView tvEndTime, Button btnProgressBack, Button btnProgressContinue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvStartDate = tvStartDate;
    this.tvStartTime = tvStartTime;
    this.cbAllDay = cbAllDay;
    this.btnAddEnd = btnAddEnd;
    this.tvEndDate = tvEndDate;
    this.tvEndTime = tvEndTime;
    this.btnProgressBack = btnProgressBack;
    this.btnProgressContinue = btnProgressContinue;
  }

  /**
   * Implementations register the model as observable field 0 before storing it, so later property
   * changes also trigger rebinds.
   */
  public abstract void setViewModel(@Nullable PollEditAnswerFragment.ViewModel viewModel);

  public abstract void setActionHandler(@Nullable PollEditAnswerFragment.ActionHandler actionHandler);
}
