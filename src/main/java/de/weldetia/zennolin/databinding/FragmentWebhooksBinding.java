/*
 * Gives typed access to the views of the fragment_webhooks layout: a swipe-to-refresh root, a
 * content container, a banner, a header, a recycler and an included placeholder binding. It also
 * holds a bindable EmptyContentPlaceholderUIModel. The static inflate and bind overloads all go
 * through ViewDataBinding with R.layout.fragment_webhooks. The concrete subclass implements
 * setPlaceholderModel, which drives visibility and the placeholder's contents.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.components.SCBanner;
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel;

public abstract class FragmentWebhooksBinding extends ViewDataBinding {
  @NonNull
  public final SCBanner banner;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The nested binding of the included placeholder_image_no_results layout, not a plain view. The
   * subclass forwards invalidation, lifecycle and execution to it.
   */
  @NonNull
  public final PlaceholderImageNoResultsBinding placeholder;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView header;

  /**
   * Model read by getPlaceholderModel. It is written only through setPlaceholderModel, whose shown
   * implementation also observes it for changes.
   */
  @Bindable
  protected EmptyContentPlaceholderUIModel mPlaceholderModel;

  /**
   * Views arrive in the same order as the fields. _localFieldCount is the number of observable
   * slots the subclass tracks.
   */
  protected FragmentWebhooksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SCBanner banner, ConstraintLayout container, PlaceholderImageNoResultsBinding placeholder,
      RecyclerView recycler, SwipeRefreshLayout swipeRefresh, MaterialTextView header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.container = container;
    this.placeholder = placeholder;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.header = header;
  }

  /**
   * FragmentWebhooksBindingImpl registers the model for change notifications before storing it.
   * Null is accepted.
   */
  public abstract void setPlaceholderModel(@Nullable EmptyContentPlaceholderUIModel placeholderModel);

  @Nullable
  public EmptyContentPlaceholderUIModel getPlaceholderModel() {
    return mPlaceholderModel;
  }

  /**
   * Uses the default binding component. root and attachToRoot behave as in LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentWebhooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebhooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webhooks, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebhooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebhooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webhooks, null, false, component);
  }

  /**
   * Binds an existing view inflated from fragment_webhooks rather than inflating a new one.
   */
  public static FragmentWebhooksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebhooksBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWebhooksBinding)bind(component, view, R.layout.fragment_webhooks);
  }
}
