/*
 * Holds typed references to the views of the fragment_message_seens layout, a list inside a
 * swipe-to-refresh container, and offers static factories that either inflate that layout or bind
 * a view already inflated from it. The factories without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated variants. Those variants
 * hand the layout id to ViewDataBinding and return or cast its result.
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

public abstract class FragmentMessageSeensBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView messageSeens;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Receives views that a subclass has already located; _localFieldCount is how many observed
   * fields that subclass tracks, and FragmentMessageSeensBindingImpl passes zero.
   */
  protected FragmentMessageSeensBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView messageSeens, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageSeens = messageSeens;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static FragmentMessageSeensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMessageSeensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMessageSeensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_message_seens, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMessageSeensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root view comes back detached and the
    // caller must add it to a hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_message_seens, null, false, component);
  }

  public static FragmentMessageSeensBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageSeensBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_message_seens.
    return (FragmentMessageSeensBinding) ViewDataBinding.bind(component, view, R.layout.fragment_message_seens);
  }
}
