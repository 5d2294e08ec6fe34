/*
 * Declares the typed handle to the poll_view_holder_edit_question_answer layout, which exposes no
 * views as fields and binds one PollEditQuestionAnswerViewModel. The inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id, and bind attaches to a view already
 * inflated from it. The overloads without a component use DataBindingUtil's default one, and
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
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel;

public abstract class PollViewHolderEditQuestionAnswerBinding extends ViewDataBinding {
  /**
   * Holds whatever setViewModel last received, and getViewModel returns it unchanged. It is null
   * before the first call.
   */
  @Bindable
  protected PollEditQuestionAnswerViewModel mViewModel;

  protected PollViewHolderEditQuestionAnswerBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable PollEditQuestionAnswerViewModel viewModel);

  @Nullable
  public PollEditQuestionAnswerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PollViewHolderEditQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToRoot false, so the caller must add the returned root to
    // a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PollViewHolderEditQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PollViewHolderEditQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the parent only supplies layout parameters, as with
    // LayoutInflater.
    return (PollViewHolderEditQuestionAnswerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.poll_view_holder_edit_question_answer, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PollViewHolderEditQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (PollViewHolderEditQuestionAnswerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.poll_view_holder_edit_question_answer, null, false, component);
  }

  /**
   * Use this for a view already inflated from this layout; the default component is filled in.
   */
  public static PollViewHolderEditQuestionAnswerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PollViewHolderEditQuestionAnswerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PollViewHolderEditQuestionAnswerBinding)ViewDataBinding.bind(component, view, R.layout.poll_view_holder_edit_question_answer);
  }
}
