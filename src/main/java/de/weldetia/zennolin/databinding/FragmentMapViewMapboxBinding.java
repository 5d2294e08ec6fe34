/*
 * Exposes the map fragment's layout: the included mapbox_map binding, a progress bar, and a
 * bindable model whose setter the concrete subclass supplies. The included binding is registered
 * as contained, which ties it to this parent binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel;

/** Binding of fragment_map_view_mapbox: the chat's map of shared locations, with its progress. */
public abstract class FragmentMapViewMapboxBinding extends ViewDataBinding {
  @NonNull
  public final MapboxMapBinding mapboxMapBinding;

  @NonNull
  public final ProgressBar progressBar;

  @Bindable
  protected MapboxMapUIModel mModel;

  protected FragmentMapViewMapboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapboxMapBinding mapboxMapBinding, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapboxMapBinding = mapboxMapBinding;
    // Must come after the field assignment, because it registers the included binding held in that
    // field.
    setContainedBinding(this.mapboxMapBinding);
    this.progressBar = progressBar;
  }

  public abstract void setModel(@Nullable MapboxMapUIModel model);

  @Nullable
  public MapboxMapUIModel getModel() {
    // Returns whatever the last setModel stored, which may be null.
    return mModel;
  }

  @NonNull
  public static FragmentMapViewMapboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentMapViewMapboxBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_map_view_mapbox, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
