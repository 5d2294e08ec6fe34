/*
 * Gives typed access to the views of the fragment_webhook_upsert layout: a name input with its
 * SC2TextInputLayout wrapper, a character counter, a floating action button, a container view and
 * four guidelines. It also holds a bindable view model slot. Every static inflate and bind
 * overload ends in ViewDataBinding with that one layout resource. The concrete subclass decides
 * how the view model is applied, which is why setViewModel is abstract. The view fields are final,
 * so they are fixed at construction and the same view instances serve the whole binding lifetime.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertViewModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;

public abstract class FragmentWebhookUpsertBinding extends ViewDataBinding {
  @NonNull
  public final View containerName;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final SC2TextInputLayout tilName;

  @NonNull
  public final MaterialTextView charCountView;

  /**
   * Current view model. getViewModel reads it, and only the subclass's setViewModel writes it,
   * which also marks the binding dirty. It may be null, in which case bound views fall back to
   * defaults.
   */
  @Bindable
  protected WebhookUpsertViewModel mViewModel;

  /**
   * Receives views that have already been located, in the same order as the fields.
   * _localFieldCount tells the base class how many observable slots the subclass tracks.
   */
  protected FragmentWebhookUpsertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View containerName, FloatingActionButton fab, Guideline guidelineBegin,
      Guideline guidelineBottom, Guideline guidelineEnd, Guideline guidelineTop,
      TextInputEditText nameInput, SC2TextInputLayout tilName, MaterialTextView charCountView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerName = containerName;
    this.fab = fab;
    this.guidelineBegin = guidelineBegin;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineTop = guidelineTop;
    this.nameInput = nameInput;
    this.tilName = tilName;
    this.charCountView = charCountView;
  }

  /**
   * The implementation in FragmentWebhookUpsertBindingImpl stores the model, flags it dirty and
   * requests a rebind. Null is accepted.
   */
  public abstract void setViewModel(@Nullable WebhookUpsertViewModel viewModel);

  @Nullable
  public WebhookUpsertViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component from DataBindingUtil. root and attachToRoot have the same
   * meaning as in LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentWebhookUpsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebhookUpsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webhook_upsert, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root view is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentWebhookUpsertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebhookUpsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webhook_upsert, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_webhook_upsert instead of inflating a new
   * one.
   */
  public static FragmentWebhookUpsertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebhookUpsertBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWebhookUpsertBinding)bind(component, view, R.layout.fragment_webhook_upsert);
  }
}
