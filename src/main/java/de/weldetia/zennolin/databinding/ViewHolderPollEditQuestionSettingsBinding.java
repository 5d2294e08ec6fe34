/*
 * Declares the view fields and inflation entry points for the poll question settings row, whose
 * layout is R.layout.view_holder_poll_edit_question_settings. Callers get an instance through
 * inflate or bind. Both end in ViewDataBinding with that layout id and a binding component, and
 * the non-deprecated overloads supply DataBindingUtil.getDefaultComponent(). The concrete subclass
 * fills the six view fields in its constructor and implements setViewModel. getViewModel returns
 * the protected field that setter writes.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public abstract class ViewHolderPollEditQuestionSettingsBinding extends ViewDataBinding {
  @NonNull
  public final View containerMain;

  @NonNull
  public final SCRowSwitch rowSwitch;

  @NonNull
  public final Space spaceLimit;

  @NonNull
  public final SC2TextInputLayout tilLimit;

  @NonNull
  public final TextInputEditText tvLimit;

  @NonNull
  public final MaterialTextView tvOptions;

  @Bindable
  protected PollEditQuestionSettingsModel.ViewModel viewModel;

  /**
   * Stores each view reference once. The fields are final, so the set of views is fixed for the
   * life of the binding. _localFieldCount tells the base class how many observable slots the
   * subclass will register.
   */
  protected ViewHolderPollEditQuestionSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View containerMain, SCRowSwitch rowSwitch, Space spaceLimit,
      SC2TextInputLayout tilLimit, TextInputEditText tvLimit, MaterialTextView tvOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerMain = containerMain;
    this.rowSwitch = rowSwitch;
    this.spaceLimit = spaceLimit;
    this.tilLimit = tilLimit;
    this.tvLimit = tvLimit;
    this.tvOptions = tvOptions;
  }

  /**
   * The implementation stores the model in viewModel, registers it for change callbacks and
   * schedules a rebind. getViewModel only reads the field back.
   */
  public abstract void setViewModel(@Nullable PollEditQuestionSettingsModel.ViewModel viewModel);

  @Nullable
  public PollEditQuestionSettingsModel.ViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Inflates with the default component. As with LayoutInflater, attachToRoot true adds the view
   * to root, while false only uses root for layout parameters.
   */
  @NonNull
  public static ViewHolderPollEditQuestionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderPollEditQuestionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_poll_edit_question_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and no attachment, so the caller adds the returned root view to a
   * parent itself.
   */
  @NonNull
  public static ViewHolderPollEditQuestionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderPollEditQuestionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_poll_edit_question_settings, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one. The cast assumes the
   * view came from this layout.
   */
  public static ViewHolderPollEditQuestionSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderPollEditQuestionSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewHolderPollEditQuestionSettingsBinding)ViewDataBinding.bind(component, view, R.layout.view_holder_poll_edit_question_settings);
  }
}
