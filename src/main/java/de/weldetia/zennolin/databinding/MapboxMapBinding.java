/*
 * Gives typed access to the MapView of the mapbox_map layout, which is also the layout's root.
 * inflate builds the layout for the given parent and attach flag with the default binding
 * component, and the constructor stores the map view in a final field.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mapbox.maps.MapView;

/** Binding of mapbox_map: the map view the map screens include. */
public abstract class MapboxMapBinding extends ViewDataBinding {
  @NonNull
  public final MapView mapView;

  protected MapboxMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapView = mapView;
  }

  @NonNull
  public static MapboxMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MapboxMapBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.mapbox_map, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
