/*
 * Exposes the collaboards list screen as final fields: the swipe refresh container, the list and
 * the included placeholder's own binding. It adds one bindable variable, the placeholder model.
 * setPlaceholder is abstract; the implementation stores the model and hands it to the included
 * binding on its next pass. getPlaceholder only returns what was last stored, which is null at
 * first. inflate uses the default component.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel;

/**
 * Holds the views of fragment_collaboards_list: the list of a chat's collaboards, pulled to
 * refresh, and the placeholder (placeholder_image_no_results) the placeholder model shows.
 */
public abstract class FragmentCollaboardsListBinding extends ViewDataBinding {
  /**
   * This is a nested binding for the included layout rather than a view. Its own views are reached
   * through it.
   */
  @NonNull
  public final PlaceholderImageNoResultsBinding placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected EmptyContentPlaceholderUIModel mPlaceholder;

  protected FragmentCollaboardsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlaceholderImageNoResultsBinding placeholderView, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderView = placeholderView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setPlaceholder(@Nullable EmptyContentPlaceholderUIModel placeholder);

  @Nullable
  public EmptyContentPlaceholderUIModel getPlaceholder() {
    return mPlaceholder;
  }

  @NonNull
  public static FragmentCollaboardsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_collaboards_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
