/*
 * Exposes the two views of the upload preview list layout, the file list and the send button, and
 * offers static entry points that either inflate that layout or attach to an existing view. The
 * overloads without a component pass the default component from DataBindingUtil. Every path ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the fragment_upload_preview_list
 * layout resource, and the concrete subclass returned is chosen there.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public abstract class FragmentUploadPreviewListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView files;

  @NonNull
  public final FloatingActionButton sendFab;

  /**
   * Subclasses pass in the views they found; because the fields are final, a binding always refers
   * to the same view instances.
   */
  protected FragmentUploadPreviewListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView files, FloatingActionButton sendFab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.files = files;
    this.sendFab = sendFab;
  }

  @NonNull
  public static FragmentUploadPreviewListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUploadPreviewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUploadPreviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding; attachToRoot decides whether the new tree is
    // added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_upload_preview_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentUploadPreviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_upload_preview_list, null, false, component);
  }

  /**
   * Binds an existing view as this layout using the default component.
   */
  public static FragmentUploadPreviewListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUploadPreviewListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUploadPreviewListBinding)ViewDataBinding.bind(component, view, R.layout.fragment_upload_preview_list);
  }
}
