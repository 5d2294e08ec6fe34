/*
 * Declares the four views of the file_selector_fragment layout (a floating action button, two
 * RecyclerViews and a SwipeRefreshLayout) and static factories that create the binding. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.file_selector_fragment, and those without a component argument use
 * DataBindingUtil.getDefaultComponent(). With no bindable fields, the class only gives typed
 * access to views.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public abstract class FileSelectorFragmentBinding extends ViewDataBinding {

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerNavigation;

  @NonNull
  public final SwipeRefreshLayout refreshFolder;

  /**
   * Views arrive already cast by the subclass; they are final and never reassigned.
   */
  protected FileSelectorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, RecyclerView recycler, RecyclerView recyclerNavigation,
      SwipeRefreshLayout refreshFolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.recycler = recycler;
    this.recyclerNavigation = recyclerNavigation;
    this.refreshFolder = refreshFolder;
  }

  @NonNull
  public static FileSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the root supplies layout parameters but does
    // not receive the view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.file_selector_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FileSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attachment; the caller adds the returned root to a hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.file_selector_fragment, null, false, component);
  }

  public static FileSelectorFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileSelectorFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from file_selector_fragment.
    return (FileSelectorFragmentBinding) ViewDataBinding.bind(component, view, R.layout.file_selector_fragment);
  }
}
