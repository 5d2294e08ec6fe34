/*
 * Declares the typed handle to the placeholder_image_no_results layout: a button, two guidelines,
 * an image, a text view, the root ConstraintLayout and a bindable EmptyContentPlaceholderUIModel.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and bind
 * attaches to a view already inflated from it. The overloads without a component argument fill in
 * DataBindingUtil's default component. Subclasses supply setUiModel and the view updates, while
 * getUiModel only returns the stored field.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel;

public abstract class PlaceholderImageNoResultsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCreate;

  @NonNull
  public final Guideline guideBegin;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final ImageView ivNoResults;

  @NonNull
  public final ConstraintLayout placeholder;

  @NonNull
  public final MaterialTextView tvNoResults;

  /**
   * Holds the last model passed to setUiModel, which the implementation writes here before
   * scheduling a rebind. It is null until the first call, and getUiModel returns it as is.
   */
  @Bindable
  protected EmptyContentPlaceholderUIModel mUiModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The view fields are
   * assigned only here and are final, so they stay fixed for the binding's lifetime.
   */
  protected PlaceholderImageNoResultsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnCreate, Guideline guideBegin, Guideline guideEnd,
      ImageView ivNoResults, ConstraintLayout placeholder, MaterialTextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreate = btnCreate;
    this.guideBegin = guideBegin;
    this.guideEnd = guideEnd;
    this.ivNoResults = ivNoResults;
    this.placeholder = placeholder;
    this.tvNoResults = tvNoResults;
  }

  public abstract void setUiModel(@Nullable EmptyContentPlaceholderUIModel uiModel);

  @Nullable
  public EmptyContentPlaceholderUIModel getUiModel() {
    return mUiModel;
  }

  @NonNull
  public static PlaceholderImageNoResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument component overload, which inflates without a parent and with
    // attachToRoot false, so the caller must add the returned root to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlaceholderImageNoResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceholderImageNoResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater's rules: when attachToRoot is false, the parent
    // only supplies layout parameters and the view is not added to it.
    return (PlaceholderImageNoResultsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.placeholder_image_no_results, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PlaceholderImageNoResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (PlaceholderImageNoResultsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.placeholder_image_no_results, null, false, component);
  }

  /**
   * Use this for a view that was already inflated from this layout; the default component is
   * filled in.
   */
  public static PlaceholderImageNoResultsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceholderImageNoResultsBinding bind(@NonNull View view, @Nullable Object component) {
    return (PlaceholderImageNoResultsBinding)ViewDataBinding.bind(component, view, R.layout.placeholder_image_no_results);
  }
}
