/*
 * A data-binding base model that drives a MapView and exposes progress and night mode as bindable
 * visibilities. setupMap sets up the logo, attribution and scale bar, then calls loadStyle.
 * loadStyle picks a custom or the default style, and both paths end in loadStyleUri. That method
 * builds the style with the marker image, a symbol layer on SOURCE_ID and all cached images, then
 * stores the style and hands it to the subclass's onStyleReady. Subclasses supply avatar loading
 * and style-ready handling, and they may override the icon filter, the source and the margins.
 */
package de.zennolin.messenger.chat.common.maps.view.model

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.localization.localizeLabels
import com.mapbox.maps.extension.observable.eventdata.MapLoadingErrorEventData
import com.mapbox.maps.extension.style.style
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.image.image
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.delegates.listeners.OnMapLoadErrorListener
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scaleBar
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.repository_room.cache.PerpetualCache
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.chat.common.maps.listener.OnMapStyleReadyListener
import de.zennolin.messenger.chat.common.maps.model.UICustomMapStyle
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.utils.MapboxUtils

abstract class MapboxMapUIModel(
    val context: Context,
    val mapView: MapView,
) : BaseObservable() {

    fun interface OnAvatarsReadyCallback {

        fun onAvatarsReady()
    }

    /**
     * The binding is notified only on a real change, so setting the same value twice causes no
     * redraw.
     */
    var progress: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.progressVisibility)
            }
        }

    @get:Bindable
    val progressVisibility: Int
        get() = progress.toVisibleFlag()

    /**
     * The initial value is read once, when the model is built.
     */
    private var nightMode: Boolean = MapboxUtils.isNightModeEnabled()
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.nightModeVisibility)
            }
        }

    @get:Bindable
    val nightModeVisibility: Int
        get() = nightMode.toVisibleFlag()

    /**
     * This is read at construction, before setupMap overwrites the attribution margin, so it keeps
     * the view's original margin for attributionMarginBottom.
     */
    private val bottomMargin = mapView.attribution.marginBottom

    protected var style: Style? = null

    private var logoEnabled = true
    private val scaleBarEnabled = true

    // Marker & Icons
    protected var geoJsonSource: GeoJsonSource? = null
    var markersEnabled = true
    protected var featureCollection: FeatureCollection? = null
    /**
     * Images are only cached here. loadStyleUri copies them into the style it builds, so an image
     * added after a load appears with the next style load.
     */
    val imageCache = PerpetualCache<String, Bitmap>()

    /**
     * When true, each feature's "name" property picks its icon, so a feature named "alpha" shows
     * the image cached under id "alpha".
     */
    var nameExpressionEnabled = true

    abstract fun loadAvatars(onAvatarsReadyCallback: OnAvatarsReadyCallback?)
    /**
     * By default this ignores mapboxMap, because the two-argument setupMap passes on only the
     * listener.
     */
    open fun onMapReady(mapboxMap: MapboxMap, listener: OnMapStyleReadyListener?) = setupMap(mapboxMap, listener)

    /** Sets the map up once it is ready; by default as [setupMap] without the map. */
    open fun setupMap(mapboxMap: MapboxMap, onMapStyleReadyListener: OnMapStyleReadyListener?) = setupMap(onMapStyleReadyListener)
    abstract fun onStyleReady(style: Style, listener: OnMapStyleReadyListener?)

    private val styleUrl: String by lazy { context.getString(R.string.mapbox_map_style) }

    /**
     * The bitmap is created on first use, which is the first style load, and reused afterwards.
     */
    val markerBitmap: Bitmap by lazy {
        MapboxUtils.createMarkerBitmap(context)
    }

    /**
     * The symbol layer in loadStyleUri names the same SOURCE_ID, which is what links the markers
     * to this source.
     */
    open fun createGeoJsonSource() {
        geoJsonSource = GeoJsonSource.Builder(SOURCE_ID)
            .build()
    }

    private fun loadStyleUri(uri: String, onMapStyleReadyListener: OnMapStyleReadyListener?) {

        // The Kotlin template gives "{name}", a token that the layer resolves per feature.
        val markerImageKey = if (nameExpressionEnabled) "{$NAME_PROPERTY}" else MARKER_IMAGE_ID

        mapView.getMapboxMap().loadStyle(
            style(uri) {
                addImage(image(MARKER_IMAGE_ID) {
                    bitmap(markerBitmap)
                })
                addLayer(symbolLayer(MARKER_LAYER_ID, SOURCE_ID) {
                    iconImage(markerImageKey)
                    iconAllowOverlap(true)
                    // With no filter from getIconFilter, every feature in the source is drawn.
                    getIconFilter()?.let { filter(it) }
                })
                if (imageCache.isNotEmpty()) {
                    imageCache.forEach { id, icon ->
                        addImage(image(id) { bitmap(icon) })
                    }
                }
            },
            {
                // The style is stored before onStyleReady runs, so subclasses can use the field
                // inside that callback.
                style = it
                // Labels follow the first configured locale, and localizing is skipped when there
                // is none.
                context.resources.configuration.locales[0]?.let { locale ->
                    it.localizeLabels(locale)
                }
                onStyleReady(it, onMapStyleReadyListener)
            },
            object : OnMapLoadErrorListener {
                // A load error is only logged, so onStyleReady and the listener are not called for
                // that load.
                override fun onMapLoadError(eventData: MapLoadingErrorEventData) {
                    logError(this@MapboxMapUIModel, "MapStyle load error: ${eventData.message}")
                }
            }
        )
    }

    fun setupMap(onMapStyleReadyListener: OnMapStyleReadyListener?) {
        mapView.logo.updateSettings {
            this.enabled = logoEnabled
            this.marginBottom = getMarginBottom()
        }
        mapView.attribution.updateSettings {
            this.marginBottom = getMarginBottom()
            iconColor = mapView.context.getColorFromAttr(R.attr.rowIconColor)
        }
        mapView.scaleBar.enabled = scaleBarEnabled

        // The style is loaded last, after the margins and plugins are set.
        loadStyle(onMapStyleReadyListener)
    }

    /** Loads the map's style: the company's custom one where it is enabled, else the default. */
    fun loadStyle(onMapStyleReadyListener: OnMapStyleReadyListener?) {
        if (MapboxUtils.isCustomMapStyleEnabled()) {
            loadCustomStyle(
                mapStyle = MapboxUtils.getCustomMapStyle(),
                styleChanged = false,
                onMapStyleReadyListener = onMapStyleReadyListener
            )
        } else {
            loadDefaultStyle(onMapStyleReadyListener)
        }
    }

    private fun loadDefaultStyle(onMapStyleReadyListener: OnMapStyleReadyListener?) {
        loadStyleUri(styleUrl, onMapStyleReadyListener)
    }

    /**
     * styleChanged is false when called from loadStyle and true when called from setMapStyle, and
     * it is passed on to loadStyleFile unchanged.
     */
    private fun loadCustomStyle(mapStyle: UICustomMapStyle?, styleChanged: Boolean, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        if (mapStyle == null) {
            // A null style falls back to the default URL, so the listener still gets a style.
            loadDefaultStyle(onMapStyleReadyListener)
            return
        }

        MapboxUtils.loadStyleFile(
            mapStyle = mapStyle,
            styleChanged = styleChanged
        ) {
            launchCoroutine {
                // The URI that loadStyleFile delivers is loaded from inside a coroutine.
                loadStyleUri(it, onMapStyleReadyListener)
            }
        }
    }

    fun addImage(identifier: String, bitmap: Bitmap) {
        imageCache.put(identifier, bitmap)
    }

    open fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(PROGRESS_KEY, progress)
    }

    open fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // A null bundle keeps the current value, while a bundle without the key yields false from
        // getBoolean.
        progress = savedInstanceState?.getBoolean(PROGRESS_KEY) ?: progress
    }

    open fun getIconFilter(): Expression? = null

    fun setMapStyle(mapStyle: UICustomMapStyle?, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        loadCustomStyle(
            mapStyle = mapStyle,
            styleChanged = true,
            onMapStyleReadyListener = onMapStyleReadyListener
        )
    }

    open val attributionMarginBottom: Float get() = bottomMargin

    /**
     * The same value sets both the logo and the attribution margins in setupMap.
     */
    open fun getMarginBottom() = attributionMarginBottom

    fun updateFeatures() {
        // Nothing happens when no collection is set or no source has been created.
        val featureCollection = featureCollection ?: return
        geoJsonSource?.featureCollection(featureCollection)
    }

    companion object {
        const val PROGRESS_KEY = "progress"
        const val SOURCE_ID = "GEO_JSON_SOURCE_ID"

        const val DEFAULT_MAX_ZOOM = 18.0
        const val DEFAULT_MIN_ZOOM = 16.0

        const val MARKER_IMAGE_ID = "MARKER_IMAGE_ID"
        const val MARKER_LAYER_ID = "MARKER_LAYER_ID"

        const val NAME_PROPERTY = "name"

        const val ANIMATION_DURATION_MS = 1000L
    }
}
