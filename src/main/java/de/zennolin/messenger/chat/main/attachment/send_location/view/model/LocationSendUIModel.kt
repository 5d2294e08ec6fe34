/*
 * Backs a map screen where the user picks a location to send, either once or as a live location. A
 * position enters either from the device through onCurrentLocationReady or from a map tap through
 * updateLocation, and in both cases passes through setLocation into locationToSend and a
 * one-feature GeoJSON source that draws the marker. The calls must come in order: setupMap loads
 * the avatar first, then registers the click listener and loads the style. onStyleReady then
 * creates the source and may start the location request, which shows a searching snackbar and
 * posts a timeout. onCurrentLocationReady cancels that timeout, and toSendableLocation turns the
 * final choice into the API model.
 */
package de.zennolin.messenger.chat.main.attachment.send_location.view.model

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.databinding.Bindable
import com.google.android.material.snackbar.Snackbar
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties
import de.weldetia.zennolin_api.model.user.location.factory.DefaultLocationFactory
import de.heinkingmedia.zennolin.stashlog.log
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.chat.common.maps.listener.OnMapStyleReadyListener
import de.zennolin.messenger.chat.common.maps.listener.PermissionProxy
import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel
import de.zennolin.messenger.chat.main.attachment.send_location.view.LocationSendFragmentMapbox
import de.zennolin.messenger.core.extensions.animateToLocation
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.utils.MapboxUtils
import java.io.FileInputStream
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * In this class locations are handled. The selected location is shown on a map.
 *
 */
class LocationSendUIModel(
    context: Context,
    mapView: MapView,
    private val liveLocationEnabled: Boolean,
    val uiModelCallbacks: LocationSendFragmentMapbox.UiModelCallbacks,
    private val permissionProxy: PermissionProxy,
    private var _myUser: UserLite? = null,
    private var _selectedShareOptionsPosition: Int = LocationShareOptions.OPTION_ONCE.ordinal,
) : MapboxMapUIModel(context, mapView) {

    /**
     * Bundle keys for saved state and the wait for a first fix; 20 seconds is passed to
     * postDelayed as 20000 ms.
     */
    companion object {
        const val shareOptionKey = "share_option"
        const val locationKey = "location"
        val timeout: Duration = 20.toDuration(DurationUnit.SECONDS)
    }

    /**
     * The single marker feature; each showLocationMarker call replaces it.
     */
    private var feature: Feature? = null

    /**
     * Set when the selection switches between live and non-live. The next non-user setLocation
     * consumes it to move the camera to the new option's zoom.
     */
    private var shareOptionChanged: Boolean = false

    @field:Bindable
    var locationToSend: Location? = null
        set(value) {
            // Notifies bindings only on a real change, and hasLocation is refreshed with it
            // because it is bound to this property.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.locationToSend)
            }
        }

    /**
     * The pixel dimension is converted to a Float for the attribution margin.
     */
    override val attributionMarginBottom: Float = context.resources.getDimensionPixelSize(
        R.dimen.map_attribution_margin_bottom
    ).toFloat()

    @get:Bindable
    var myUser: UserLite? by bindable(::_myUser)

    // Only a switch between a live and a non-live option changes the marker and the camera
    @get:Bindable
    var selectedShareOptionsPosition: Int by bindable(::_selectedShareOptionsPosition) { oldPosition, newPosition ->
        val oldOption = LocationShareOptions.fromPosition(oldPosition)
        val isLiveLocationSelected = LocationShareOptions.fromPosition(newPosition).isLiveLocation
        // Moving between two options whose isLiveLocation values are equal changes nothing on the
        // map and fires no callback.
        if (oldOption.isLiveLocation == isLiveLocationSelected) {
            return@bindable
        }
        // Animates to the zoom from zoomLevel: 18 for live, 16 otherwise.
        moveToCurrentLocation(false)
        shareOptionChanged = true
        // Redraws the marker so its icon switches between the user's avatar image and the fixed
        // marker image.
        centerOnCurrentLocation()
        uiModelCallbacks.onShareOptionChanged(isLiveLocationSelected)
    }

    /**
     * Both snackbars are indefinite, so they stay until dismissSearching or onCurrentLocationReady
     * closes them.
     */
    private val searchingSnackbar = Snackbar.make(mapView, R.string.searching_location, Snackbar.LENGTH_INDEFINITE)
    private val notFoundSnackbar = Snackbar.make(mapView, R.string.snackbar_message_location_not_found, Snackbar.LENGTH_INDEFINITE).apply {
        setAction(R.string.check) {
            // The action opens the system location source settings through its intent action
            // string.
            context.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
        }
    }

    /**
     * Posting on the main looper makes the timeout's snackbar calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { dismissSearching() }

    /**
     * Does nothing while no location is set.
     */
    private fun centerOnCurrentLocation() {
        locationToSend?.let {
            showLocationMarker(it.latitude, it.longitude)
        }
    }

    /**
     * Derived values declare selectedShareOptionsPosition as their dependency, so bindings refresh
     * them when the position changes.
     */
    @get:Bindable("selectedShareOptionsPosition")
    val selectedShareOptions: LocationShareOptions
        get() = LocationShareOptions.fromPosition(selectedShareOptionsPosition)

    @get:Bindable("selectedShareOptionsPosition")
    val isLiveLocationSelected: Boolean
        get() = selectedShareOptions.isLiveLocation

    @get:Bindable("selectedShareOptionsPosition")
    @get:StringRes
    val shareLocationStringRes: Int
        get() = if (isLiveLocationSelected) R.string.share_live_location else R.string.send_current_location

    @get:Bindable("locationToSend")
    val hasLocation: Boolean
        get() = locationToSend != null

    /**
     * Both visibilities use the same test: visible only when the constructor flag and the
     * LIVE_LOCATION feature are both enabled.
     */
    val shareOptionsVisibility: Int
        get() = (liveLocationEnabled && FeatureUtils.isEnabled("LIVE_LOCATION")).toVisibleFlag()

    val liveLocationVisibility: Int
        get() = (liveLocationEnabled && FeatureUtils.isEnabled("LIVE_LOCATION")).toVisibleFlag()

    /**
     * Always uses zoom 16 whatever the option is. Point takes longitude first.
     */
    private fun moveCameraTo(location: Location, withAnimation: Boolean = true) {
        val latLng = Point.fromLngLat(location.longitude, location.latitude)
        if (withAnimation) {
            mapView.mapboxMap.animateToLocation(location, 16.0, ANIMATION_DURATION_MS)
        } else {
            val position: CameraOptions = CameraOptions.Builder()
                .center(latLng)
                .zoom(16.0)
                .build()
            mapView.mapboxMap.setCamera(position)
        }
    }

    /**
     * Called when the timeout is reached. This dismisses the "searching" snackbar
     * and, if no location was found, shows another snackbar that asks to check the settings.
     */
    private fun dismissSearching() {
        searchingSnackbar.dismiss()
        if (locationToSend == null) {
            notFoundSnackbar.show()
        }
    }

    private fun requestLocationUpdates() {
        // Without permission the proxy asks for it, and no snackbar or timeout is started.
        if (PermissionsManager.areLocationPermissionsGranted(context)) {
            searchingSnackbar.show()
            uiModelCallbacks.requestCurrentLocation()
            // If onCurrentLocationReady arrives within the timeout it removes this runnable, so
            // the not-found snackbar is never shown.
            handler.postDelayed(timeoutRunnable, timeout.inWholeMilliseconds)
        } else {
            permissionProxy.requestPermission()
        }
    }

    fun startLocationSearch() {
        requestLocationUpdates()
    }

    private val zoomLevel: Double
        get() {
            return if (isLiveLocationSelected) {
                18.0
            } else {
                16.0
            }
        }

    /**
     * With keepZoomLevel true the camera's current zoom is kept and only the center animates; with
     * false the option's zoom is used.
     */
    fun moveToCurrentLocation(keepZoomLevel: Boolean = true) {
        locationToSend?.let { location ->
            val zoom = if (keepZoomLevel) mapView.mapboxMap.cameraState.zoom else zoomLevel
            mapView.mapboxMap.animateToLocation(location, zoom, ANIMATION_DURATION_MS)
        }
    }

    private fun showLocationMarker(latitude: Double, longitude: Double) {
        // The live icon uses the per-user image id that loadAvatars registers; other options use a
        // fixed id.
        val iconImageId = if (isLiveLocationSelected) {
            MapboxUtils.getMarkerImageId(myUser)
        } else {
            "MARKER_IMAGE_ID"
        }
        feature = Feature.fromGeometry(Point.fromLngLat(longitude, latitude)).also {
            it.addStringProperty("name", iconImageId)
        }

        // The collection always holds exactly one feature, so the old marker disappears. Before
        // onStyleReady creates the source, only the field is updated.
        featureCollection = FeatureCollection.fromFeature(feature!!)
        val collection = this.featureCollection
        if (collection != null) {
            geoJsonSource?.featureCollection(collection)
        }
    }

    fun updateLocation(latitude: Double, longitude: Double, byUser: Boolean = false) {
        // The Location has an empty provider string, and only latitude and longitude are set.
        val loc = Location("").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        setLocation(loc, byUser)
    }

    fun setLocation(location: Location, byUser: Boolean = false) {
        locationToSend = location
        // A tap by the user never moves the camera; only a device or restored location recenters
        // after an option switch.
        if (!byUser && shareOptionChanged) {
            moveToCurrentLocation(false)
            shareOptionChanged = false
        }
        showLocationMarker(location.latitude, location.longitude)
    }

    fun onCurrentLocationReady(location: Location) {
        log("onCurrentLocationReady() ${location.latitude}, ${location.longitude}")
        // The marker is set first, then the camera animates. After that the pending timeout and
        // both snackbars are cleared.
        setLocation(location)
        moveCameraTo(location)
        handler.removeCallbacks(timeoutRunnable)
        searchingSnackbar.dismiss()
        notFoundSnackbar.dismiss()
    }

    /**
     * Loads the avatars first, then registers the map click listener and loads the style.
     */
    override fun setupMap(mapboxMap: MapboxMap, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        // Runs only while the image cache is empty; otherwise no click listener is added and no
        // style is loaded here.
        if (imageCache.isEmpty()) {
            loadAvatars(object : MapboxMapUIModel.OnAvatarsReadyCallback {
                override fun onAvatarsReady() {
                    GUIUtils.runOnUiThread {
                        mapboxMap.addOnMapClickListener {
                            // In live mode the click is not consumed and the marker stays on the
                            // device position.
                            if (isLiveLocationSelected) {
                                return@addOnMapClickListener false
                            }
                            updateLocation(it.latitude(), it.longitude(), true)
                            return@addOnMapClickListener true
                        }
                        loadStyle(onMapStyleReadyListener)
                    }
                }
            })
        }
    }

    override fun loadAvatars(onAvatarsReadyCallback: MapboxMapUIModel.OnAvatarsReadyCallback?) {
        // When myUser is null nothing is loaded and onAvatarsReady is not invoked.
        myUser?.let { myUser ->
            val source = ImageFileUtils.getFileSource(myUser, FileType.USER)
            val getInputStreamListener: FileUtils.GetFileInputStreamListener =
                object : FileUtils.GetFileInputStreamListener {
                    override fun onError(throwable: Throwable?) {
                        // On error a default account icon is registered under the same id, so the
                        // live marker still has an image.
                        addImage(
                            MapboxUtils.getMarkerImageId(myUser),
                            BitmapFactory.decodeResource(context.resources, R.drawable.ic_account_circle)
                        )
                        onAvatarsReadyCallback?.onAvatarsReady()
                    }

                    override fun onInputStreamReady(fileStream: FileInputStream) {
                        val bm: Bitmap? = BitmapUtils.decodeBitmap(context, fileStream, null, false)
                        try {
                            // The stream is closed after decoding; a failed close is only logged.
                            fileStream.close()
                        } catch (e: IOException) {
                            logError("failed to close the InputStream: ", e)
                        }
                        // If decoding yields null no image is added, but the ready callback still
                        // fires.
                        bm?.let { addImage(MapboxUtils.getMarkerImageId(myUser), it) }
                        onAvatarsReadyCallback?.onAvatarsReady()
                    }
                }
            val downloadProperties = DownloadProperties(false, false, false, null, null, null, getInputStreamListener)
            FileUtils.getFileInputStream(context, source, downloadProperties)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the share option position and the location to restore the screen later.
        outState.putInt(shareOptionKey, selectedShareOptionsPosition)
        outState.putParcelable(locationKey, locationToSend)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState == null) {
            return
        }
        // Assigning this runs the bindable callback, which moves the map only if the live setting
        // differs from the current one. A missing key reads as 0.
        selectedShareOptionsPosition = savedInstanceState.getInt(shareOptionKey)
        BundleCompat.getParcelable(savedInstanceState, locationKey, Location::class.java)?.let {
            // Restores through setLocation with byUser false, so the marker is drawn again.
            setLocation(it)
        }
    }

    override fun onStyleReady(style: Style, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        // Hides the progress indicator once the style has loaded.
        progress = false

        createGeoJsonSource()
        updateFeatures()

        geoJsonSource?.let {
            style.addSource(it)
        }

        // markersEnabled is reset here, so this path starts the location search at most once until
        // it is set again.
        if (markersEnabled) {
            requestLocationUpdates()
            markersEnabled = false
        }
    }

    /**
     * Returns null when no location is chosen. Otherwise it uses the selected option's time and
     * the address-lookup setting from the map settings.
     */
    fun toSendableLocation(): de.weldetia.zennolin_api.model.user.location.Location? {
        return this.locationToSend?.let {
            DefaultLocationFactory().createLocation(
                it.latitude,
                it.longitude,
                selectedShareOptions.time,
                Settings.getInstance().getMapSettings().isAddressLookupEnabled()
            )
        }
    }
}
