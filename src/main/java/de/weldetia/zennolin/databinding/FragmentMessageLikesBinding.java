/*
 * Declares the binding for the fragment_message_likes layout, which exposes a RecyclerView and its
 * SwipeRefreshLayout parent and has no bindable variables. The static inflate and bind methods
 * pass that layout resource to ViewDataBinding, which returns an instance of a concrete subclass
 * whose constructor maps the two views into the constructor here.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;

public abstract class FragmentMessageLikesBinding extends ViewDataBinding {
  /**
   * Receives the constructor's messageLikes argument.
   */
  @NonNull
  public final RecyclerView messageLikesList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The argument order must match the casts in the subclass; _localFieldCount is the number of
   * observable slots the subclass uses.
   */
  protected FragmentMessageLikesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView messageLikes, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageLikesList = messageLikes;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentMessageLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMessageLikesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both inflate overloads end in this call or the parentless one below, with the same layout
   * resource.
   */
  @NonNull
  @Deprecated
  public static FragmentMessageLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_message_likes, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMessageLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_message_likes, null, false, component);
  }

  /**
   * Binds an already inflated view; the cast in the overload below assumes it came from
   * fragment_message_likes.
   */
  public static FragmentMessageLikesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageLikesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMessageLikesBinding)ViewDataBinding.bind(component, view, R.layout.fragment_message_likes);
  }
}
