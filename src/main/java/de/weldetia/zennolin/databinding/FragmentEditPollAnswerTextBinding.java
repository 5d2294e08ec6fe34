/*
 * Declares the view holder for the answer-text poll editing layout. It keeps final references to
 * that layout's views, plus two bindable variables: a view model and an action handler. Static
 * factories inflate or bind the layout and return the result cast to this type. Every factory ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_edit_poll_answer_text, and the overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). The setters are abstract: a subclass writes the protected
 * fields and schedules the rebind, and the getters here read those fields back.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.polls.edit.PollEditAnswerFragment;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public abstract class FragmentEditPollAnswerTextBinding extends ViewDataBinding {
  @NonNull
  public final View bottomElement;

  @NonNull
  public final MaterialButton btnProgressBack;

  @NonNull
  public final MaterialButton btnProgressContinue;

  @NonNull
  public final View containerAnswer;

  @NonNull
  public final View containerSettings;

  @NonNull
  public final Guideline guideVerticalCenter;

  @NonNull
  public final SCRowSwitch rowSwitch;

  @NonNull
  public final Space spaceLimit;

  @NonNull
  public final SC2TextInputLayout tilLimit;

  @NonNull
  public final SC2TextInputLayout tilSubject;

  @NonNull
  public final MaterialTextView tvLabelSettings;

  @NonNull
  public final TextInputEditText tvLimit;

  @NonNull
  public final TextInputEditText tvSubject;

  /**
   * Assigned by the subclass's setViewModel and null until then; getViewModel returns it as it is.
   */
  @Bindable
  protected PollEditAnswerFragment.ViewModel mViewModel;

  @Bindable
  protected PollEditAnswerFragment.ActionHandler mActionHandler;

  /**
   * Takes the views the subclass has already found, in this fixed parameter order.
   * _localFieldCount tells ViewDataBinding how many observable slots it must track for this
   * binding.
   */
  protected FragmentEditPollAnswerTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomElement, MaterialButton btnProgressBack,
      MaterialButton btnProgressContinue, View containerAnswer, View containerSettings,
      Guideline guideVerticalCenter, SCRowSwitch rowSwitch, Space spaceLimit,
      SC2TextInputLayout tilLimit, SC2TextInputLayout tilSubject, MaterialTextView tvLabelSettings,
      TextInputEditText tvLimit, TextInputEditText tvSubject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomElement = bottomElement;
    this.btnProgressBack = btnProgressBack;
    this.btnProgressContinue = btnProgressContinue;
    this.containerAnswer = containerAnswer;
    this.containerSettings = containerSettings;
    this.guideVerticalCenter = guideVerticalCenter;
    this.rowSwitch = rowSwitch;
    this.spaceLimit = spaceLimit;
    this.tilLimit = tilLimit;
    this.tilSubject = tilSubject;
    this.tvLabelSettings = tvLabelSettings;
    this.tvLimit = tvLimit;
    this.tvSubject = tvSubject;
  }

  /**
   * An implementation has to store the value in mViewModel, because getViewModel reads that field.
   */
  public abstract void setViewModel(@Nullable PollEditAnswerFragment.ViewModel viewModel);

  @Nullable
  public PollEditAnswerFragment.ViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActionHandler(@Nullable PollEditAnswerFragment.ActionHandler actionHandler);

  @Nullable
  public PollEditAnswerFragment.ActionHandler getActionHandler() {
    return mActionHandler;
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root gets no layout params from a
   * container. Use the three-argument overload to supply a parent.
   */
  @NonNull
  public static FragmentEditPollAnswerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditPollAnswerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The cast holds only when this layout id maps to this binding class, because inflateInternal
    // returns the binding created for that id.
    return ((FragmentEditPollAnswerTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_poll_answer_text, null, false, component));
  }

  /**
   * With attachToRoot true the inflated view is added to root, as with LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentEditPollAnswerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditPollAnswerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ((FragmentEditPollAnswerTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_poll_answer_text, root, attachToRoot, component));
  }

  /**
   * The view must be the root of an already inflated fragment_edit_poll_answer_text layout for the
   * lookup and the cast to succeed.
   */
  public static FragmentEditPollAnswerTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditPollAnswerTextBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentEditPollAnswerTextBinding)ViewDataBinding.bind(component, view, R.layout.fragment_edit_poll_answer_text);
  }
}
