/*
 * Stand-in for the Mapbox Maps SDK's map view, which no registry here serves (nor could its native
 * renderer load in the JVM): a plain view that holds its map (camera, style, sources, layers, images,
 * click listeners) and the settings of its plugins. It draws no tiles.
 */
package com.mapbox.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class MapView extends FrameLayout {

    private final MapboxMap mapboxMap = new MapboxMap();
    private final Map<String, Object> plugins = new HashMap<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mapboxMap.setWidth(w);
        mapboxMap.setHeight(h);
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    /** The plugin [id] of this view (logo, attribution, scale bar), made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getPlugin(String id, Supplier<T> create) {
        return (T) plugins.computeIfAbsent(id, key -> create.get());
    }
}
