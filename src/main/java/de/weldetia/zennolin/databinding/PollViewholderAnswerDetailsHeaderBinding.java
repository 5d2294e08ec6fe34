/*
 * Declares the typed handle to the poll_viewholder_answer_details_header layout, with one bindable
 * AnswerDetailHeaderModel and no view fields. The inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id, and bind attaches to a view already
 * inflated from it. Overloads without a component use DataBindingUtil's default one, and
 * subclasses implement setViewModel and the view updates.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.polls.results.model.AnswerDetailHeaderModel;

public abstract class PollViewholderAnswerDetailsHeaderBinding extends ViewDataBinding {
  /**
   * Holds the last model given to setViewModel, and getViewModel returns it unchanged. It is null
   * until the first call.
   */
  @Bindable
  protected AnswerDetailHeaderModel mViewModel;

  protected PollViewholderAnswerDetailsHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable AnswerDetailHeaderModel viewModel);

  @Nullable
  public AnswerDetailHeaderModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PollViewholderAnswerDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToRoot false, so the caller must add the returned root to
    // a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PollViewholderAnswerDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PollViewholderAnswerDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the parent only supplies layout parameters, as with
    // LayoutInflater.
    return (PollViewholderAnswerDetailsHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.poll_viewholder_answer_details_header, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PollViewholderAnswerDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (PollViewholderAnswerDetailsHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.poll_viewholder_answer_details_header, null, false, component);
  }

  public static PollViewholderAnswerDetailsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PollViewholderAnswerDetailsHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, passing the given
    // component through.
    return (PollViewholderAnswerDetailsHeaderBinding)ViewDataBinding.bind(component, view, R.layout.poll_viewholder_answer_details_header);
  }
}
