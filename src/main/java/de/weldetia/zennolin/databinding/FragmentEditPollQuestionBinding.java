/*
 * Declares the view holder for the poll question editing layout. It keeps final references to the
 * two progress buttons, the RecyclerView and two layout-only views, plus a bindable
 * PollEditQuestionFragment view model and action handler. Static inflate and bind factories
 * resolve R.layout.fragment_edit_poll_question through ViewDataBinding and cast the result to this
 * type. They fill in DataBindingUtil.getDefaultComponent() when no component is given. A subclass
 * implements the setters and writes the protected fields that the getters return.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.polls.edit.PollEditQuestionFragment;

public abstract class FragmentEditPollQuestionBinding extends ViewDataBinding {
  @NonNull
  public final View bottomElement;

  @NonNull
  public final MaterialButton btnProgressBack;

  @NonNull
  public final MaterialButton btnProgressContinue;

  @NonNull
  public final Guideline guideVerticalCenter;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Null until the subclass's setViewModel stores a model; getViewModel returns this field as it
   * is.
   */
  @Bindable
  protected PollEditQuestionFragment.ViewModel viewModel;

  @Bindable
  protected PollEditQuestionFragment.ActionHandler actionHandler;

  /**
   * Receives the views in the order the subclass casts them from its bindings array.
   * _localFieldCount sets how many observable slots ViewDataBinding tracks.
   */
  protected FragmentEditPollQuestionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomElement, MaterialButton btnProgressBack,
      MaterialButton btnProgressContinue, Guideline guideVerticalCenter,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomElement = bottomElement;
    this.btnProgressBack = btnProgressBack;
    this.btnProgressContinue = btnProgressContinue;
    this.guideVerticalCenter = guideVerticalCenter;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable PollEditQuestionFragment.ViewModel viewModel);

  @Nullable
  public PollEditQuestionFragment.ViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setActionHandler(@Nullable PollEditQuestionFragment.ActionHandler actionHandler);

  @Nullable
  public PollEditQuestionFragment.ActionHandler getActionHandler() {
    return actionHandler;
  }

  /**
   * Inflates with no parent and attachToRoot false.
   */
  @NonNull
  public static FragmentEditPollQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditPollQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ((FragmentEditPollQuestionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_poll_question, null, false, component));
  }

  /**
   * Passing attachToRoot true adds the inflated view to root.
   */
  @NonNull
  public static FragmentEditPollQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditPollQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ((FragmentEditPollQuestionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_poll_question, root, attachToRoot, component));
  }

  /**
   * The view must be the root of an inflated fragment_edit_poll_question layout for the cast to
   * hold.
   */
  public static FragmentEditPollQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditPollQuestionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentEditPollQuestionBinding)ViewDataBinding.bind(component, view, R.layout.fragment_edit_poll_question);
  }
}
