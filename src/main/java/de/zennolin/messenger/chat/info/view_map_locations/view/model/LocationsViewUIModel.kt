/*
 * Shows a set of user locations on a Mapbox map, each as a marker feature in one GeoJSON source,
 * with a rendered info window image for the selected marker and, when MAP_CLUSTER is enabled,
 * count circles for clusters. setUserLocations fills userLocations, then refreshMapFeatures builds
 * the feature collection, applies locationFilter and frames the camera, and, when the image cache
 * is not yet loaded, loadAvatars downloads marker bitmaps before the map is set up again and every
 * info window is inflated. Feature properties (name, selected, info_window, show_location,
 * location_type) are the shared state that the layer filters, the click handlers and the filter
 * logic read and write. Map clicks query the info window layer first, then the cluster and marker
 * layers, and either open a location externally, zoom into a cluster or toggle a marker's
 * selection.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.MapInfoWindowAvatarBinding
import de.weldetia.zennolin.databinding.MapInfoWindowBinding
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.StaticLocation
import de.weldetia.zennolin_api.model.user.location.isLiveLocationActive
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logException
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.chat.common.maps.listener.OnMapStyleReadyListener
import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel
import de.zennolin.messenger.chat.info.view_map_locations.data.model.UserMapLocation
import de.zennolin.messenger.chat.info.view_map_locations.view.filter.LocationFilter
import de.zennolin.messenger.chat.info.view_map_locations.view.listener.OpenLocationExternalListener
import de.zennolin.messenger.core.extensions.flyTo
import de.zennolin.messenger.core.extensions.flyToBounds
import de.zennolin.messenger.core.extensions.flyToLocation
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.moveCameraTo
import de.zennolin.messenger.core.extensions.pxToDpRounded
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.core.extensions.unsetDouble
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.utils.MapboxUtils
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * @property locationFilter [LocationFilter] to use while displaying locations.
 * @property externalListener [OpenLocationExternalListener] notified when a location should be opened externally.
 * @property selectedUserId ID of the user whose location is selected.
 */
class LocationsViewUIModel(context: Context, mapView: MapView) : MapboxMapUIModel(context, mapView) {

    /**
     * Property keys written into every feature by createFeature and read back by the layer
     * filters, the click handlers and applyLocationFilter, so a key changed here must match in all
     * of these places.
     */
    companion object {
        private const val LOCATION_TYPE_KEY: String = "location_type"
        private const val SELECTED_KEY: String = "selected"
        private const val INFO_WINDOW_KEY: String = "info_window"

        private const val SHOW_LOCATION_KEY = "show_location"

        private const val INFO_WINDOW_LAYER_ID = "info_window_layer_id"

        private const val CLUSTER_CIRCLE_LAYER_ID = "cluster_circle_layer_id"

        /**
         * Radius of the cluster circle layer, passed to circleRadius as a double.
         */
        const val CLUSTER_CIRCLE_RADIUS = 32
    }

    /**
     * Vertical distance between a marker's point and the bottom of its info window: half the
     * marker bitmap height plus the bottom margin in pixels, converted with pxToDpRounded. The
     * info window layer uses it as the upward icon offset, and handleInfoWindowClick multiplies it
     * by the display density again to locate the window in screen pixels.
     */
    private val infoWindowOffset = (
        BitmapUtils.getMarkerSize(context, false) / 2 + context.resources.getDimensionPixelSize(
            R.dimen.user_avatar_info_window_margin_bottom
        )
        ).pxToDpRounded()

    /**
     * Current locations keyed by user ID. The same ID, as a string, is each feature's id, which
     * lets updateLiveLocation find a feature and handleInfoWindowClick find the name of a clicked
     * user.
     */
    private val userLocations = mutableMapOf<Long, UserMapLocation>()
    /**
     * Bindings of the rendered info windows keyed by info window ID. handleInfoWindowClick reads
     * their measured sizes to rebuild the window's screen rectangle.
     */
    private val bindingCache: HashMap<String, ViewDataBinding> by lazy { HashMap() }
    /**
     * Rendered info window bitmaps keyed by info window ID. onStyleReady adds them all to a new
     * style so that windows rendered earlier show again after a style reload.
     */
    private val bitmapCache: HashMap<String, Bitmap> by lazy { HashMap() }

    private val executor = ThreadPoolManager.getExecutor()

    var externalListener: OpenLocationExternalListener? = null

    /**
     * Read only by setFeatureSelected: while false, the previously selected feature is deselected
     * before another one is marked, so at most one info window stays visible.
     */
    private var hasSelectionChanged = false
    private var selectedFeature: Feature? = null

    /**
     * A location whose userId equals this value is created with selected set to true and becomes
     * the target of the camera in refreshMapFeatures.
     */
    var selectedUserId: Long = unsetLong()

    var locationFilter: LocationFilter = LocationFilter.OPTION_ALL
        set(value) {
            // Compared by identity, so assigning the current filter again does not clear the
            // selection or refresh the features.
            if (field !== value) {
                field = value
                applyFilterAndRefresh()
            }
        }

    override fun onMapReady(
        mapboxMap: MapboxMap,
        onMapStyleReadyListener: OnMapStyleReadyListener?
    ) {
        // The style is set up before the click listener is registered; the listener returns
        // handleMapClickQuery's result, which is always true, so every map click is consumed here.
        setupMap(onMapStyleReadyListener)

        mapboxMap.addOnMapClickListener { point ->
            return@addOnMapClickListener handleMapClickQuery(point)
        }
    }

    /**
     * Adds the GeoJSON source, the info window layer and the cached info window images to the style.
     * If map clustering is enabled, the cluster circle and cluster count layers are added as well.
     *
     * @param onStyleReadyListener is notified once the info window layer was added
     */
    override fun onStyleReady(style: Style, onStyleReadyListener: OnMapStyleReadyListener?) {
        progress = false
        // The source is created and filled with the current features before it is added, so the
        // first render already shows every marker.
        createGeoJsonSource()
        updateFeatures()
        geoJsonSource?.let { style.addSource(it) }
        addInfoWindowLayer(style, onStyleReadyListener)
        // Re-adds every cached info window image, otherwise a new style would lack the images
        // named by the info_window property until each window is rendered again.
        for ((key, bitmap) in bitmapCache) {
            style.addImage(key, bitmap)
        }
        // Without MAP_CLUSTER the source is built without clustering, so the cluster layers are
        // not added either.
        if (!FeatureUtils.isFeatureEnabled("MAP_CLUSTER")) {
            return
        }
        val circleLayer = CircleLayer(CLUSTER_CIRCLE_LAYER_ID, "GEO_JSON_SOURCE_ID")
            .circleColor(context.getColorFromAttr(R.attr.primaryOnContainer))
            .circleRadius(CLUSTER_CIRCLE_RADIUS.toDouble())
        // Only cluster points carry point_count, so this filter keeps single markers out of the
        // circle layer.
        circleLayer.filter(Expression.has("point_count"))
        style.addLayer(circleLayer)

        // Draws each cluster's point count as text on top of its circle. Overlap is allowed and
        // placement ignored so that counts are not hidden by markers or other labels.
        style.addLayer(symbolLayer("SYMBOL_LAYER_COUNT_LAYER_ID", "GEO_JSON_SOURCE_ID") {
            textField(Expression.toString(Expression.get("point_count")))
            textSize(24.0)
            textColor(context.getColorFromAttr(R.attr.fabIconColor))
            textIgnorePlacement(true)
            textAllowOverlap(true)
        })
    }

    /**
     * Downloads one avatar per user, turns it into a marker bitmap and registers it under the
     * marker name; the callback fires once the number of finished downloads reaches the number of
     * users with a user object.
     */
    override fun loadAvatars(callback: MapboxMapUIModel.OnAvatarsReadyCallback?) {
        // With name expressions disabled (set when more than 32 locations are shown) no avatars
        // are downloaded and the callback is run at once.
        if (!nameExpressionEnabled) {
            callback?.onAvatarsReady()
            return
        }

        val count = userLocations.size
        // resultCount holds how many downloads are expected and finishedCount how many have ended.
        // For example, with three locations of which one has no user, resultCount drops to 2, and
        // the callback fires when the second download finishes (2 >= 2).
        val resultCount = AtomicInteger(count)
        val finishedCount = AtomicInteger(0)

        userLocations.forEach { entry ->

            val user = entry.value.user

            // A location without a user has nothing to download, so it leaves the expected count;
            // if all other downloads have already finished, the callback fires here.
            if (user == null) {
                val left = resultCount.decrementAndGet()
                if (finishedCount.get() >= left) {
                    callback?.onAvatarsReady()
                }
                return@forEach
            }

            val source = ImageFileUtils.getFileSource(user, FileType.USER)

            val listener: FileUtils.GetFileInputStreamListener =
                object : FileUtils.GetFileInputStreamListener {
                    override fun onInputStreamReady(fileStream: FileInputStream) {
                        val markerBitmap =
                            BitmapUtils.createMarkerBitmap(
                                context,
                                fileStream,
                                entry.value.location,
                                false
                            )

                        // The stream is closed after the bitmap was built from it; a close failure
                        // is only logged and does not stop the marker from being added.
                        try {
                            fileStream.close()
                        } catch (ex: IOException) {
                            logException("failed to close the InputStream: ", ex)
                        }

                        markerBitmap?.let { bitmap -> addImage(MapboxUtils.buildMarkerName(user), bitmap) }
                        if (finishedCount.incrementAndGet() >= resultCount.get()) {
                            callback?.onAvatarsReady()
                        }
                    }

                    override fun onError(th: Throwable?) {
                        val resources = context.resources
                        // Without resources no default marker can be built, so the user only sees
                        // a toast.
                        if (resources == null) {
                            logWarning(message = "context.resources was null")
                            launchOnMain { App.getCurrentActivity()?.showToast(R.string.info_cant_get_location_user_avatar) }
                            return
                        }

                        // A failed download falls back to the default marker bitmap for this
                        // location, so the user still gets a marker.
                        val markerBitmap =
                            BitmapUtils.createDefaultMarkerBitmap(
                                context,
                                entry.value.location,
                                false
                            )
                        if (markerBitmap == null) {
                            logWarning(message = "bitmap was null")
                            launchOnMain { App.getCurrentActivity()?.showToast(R.string.info_cant_get_location_user_avatar) }
                            // A failed default bitmap still counts as finished, so one missing
                            // marker does not hold back the callback.
                            if (finishedCount.incrementAndGet() >= resultCount.get()) {
                                callback?.onAvatarsReady()
                            }
                            return
                        } else {
                            addImage(MapboxUtils.buildMarkerName(user), markerBitmap)
                        }

                        if (finishedCount.incrementAndGet() >= resultCount.get()) {
                            callback?.onAvatarsReady()
                        }
                    }
                }


            // Avatar downloads run without a progress display and without loading the full file on
            // failure, on the executor shared with updateUserAvatar.
            val downloadProperties = DownloadProperties(showProgress = false, loadFullOnFail = false, listener = listener,)
            FileUtils.downloadFileWithExecutor(context, source, downloadProperties, executor)
        }
    }

    /**
     * Applies a live location update to an already known user. Users not in userLocations and
     * users without a feature are ignored.
     */
    fun updateLiveLocation(liveLocation: LiveLocation) {

        val entry = userLocations[liveLocation.senderID] ?: return
        // Read before updateLocation replaces the stored location, so the old and new live state
        // can be compared.
        val wasVisible = entry.location?.isLiveLocationActive() ?: false
        val userHasActiveLiveLocation = liveLocation.isLiveLocationActive()
        entry.updateLocation(liveLocation)

        val feature =
            featureCollection?.features()?.find { feature -> feature.id() == liveLocation.senderID.toString() }
                ?: return
        (feature.geometry() as? Point)?.coordinates()?.let {
            it[0] = liveLocation.longitude
            it[1] = liveLocation.latitude
        }

        // The marker bitmap is built from the location, so it is only rebuilt when the live state
        // starts or ends, not on every position change.
        if (wasVisible != userHasActiveLiveLocation) {
            updateUserAvatar(entry)
        }

        // The info window is rendered again because its contents come from the updated location.
        inflateInfoWindow(entry)

        updateFeatures()
    }

    /**
     * Create new FeatureCollection out of every user location and move the camera so that all locations are visible
     */
    fun refreshMapFeatures() {
        // Each bound starts unset; a location counts as the first one while maxLatitude and
        // maxLongitude are still unset.
        val features = mutableListOf<Feature>()
        var minLatitude: Double = unsetDouble()
        var maxLatitude: Double = unsetDouble()
        var minLongitude: Double = unsetDouble()
        var maxLongitude: Double = unsetDouble()

        var tempSelectedFeature: UserMapLocation? = null

        userLocations.forEach {
            val location = it.value.location ?: return@forEach
            // A missing latitude or longitude is taken as 0.0, the same value createFeature uses,
            // so the bounds match the drawn point.
            val latitude = location.latitude ?: 0.0
            val longitude = location.longitude ?: 0.0
            val feature = createFeature(it.value)
            if (feature == null) {
                return@forEach
            }
            // A location created with selected set (its userId equals selectedUserId) is
            // remembered so the camera can fly to it instead of fitting all locations.
            if (isFeatureSelected(feature)) {
                tempSelectedFeature = it.value
            }
            features.add(feature)

            // The first location initializes the bounds, the following ones extend them
            if (isUnset(maxLatitude) && isUnset(maxLongitude)) {
                minLongitude = longitude
                maxLongitude = longitude
                minLatitude = latitude
                maxLatitude = latitude
                return@forEach
            }
            // After the first location the bounds hold min <= max, so a value can be above the
            // maximum or below the minimum but not both, and else-if is enough. For example,
            // locations at (lat 50, lng 8) then (lat 52, lng 10) give latitude 50 to 52 and
            // longitude 8 to 10.
            if (maxLatitude < latitude) {
                maxLatitude = latitude
            } else if (minLatitude > latitude) {
                minLatitude = latitude
            }
            if (maxLongitude < longitude) {
                maxLongitude = longitude
            } else if (minLongitude > longitude) {
                minLongitude = longitude
            }
        }

        featureCollection = FeatureCollection.fromFeatures(features)
        // The filter runs on the new collection at once, so features of filtered-out types are
        // hidden from the first render.
        applyLocationFilter()

        // The camera is framed only while markersEnabled is true; the flag is cleared at the end,
        // so later refreshes keep the camera where it is.
        if (!markersEnabled) {
            return
        }

        val selectedLocation = tempSelectedFeature?.location

        if (selectedLocation != null) {
            flyToLocation(
                mapView.getMapboxMap(),
                selectedLocation,
                16.0,
                ANIMATION_DURATION_MS
            )
        } else {
            if (isUnset(maxLatitude) && isUnset(maxLongitude)) {
                maxLatitude = 55.0
                minLatitude = 47.0
                maxLongitude = 6.0
                minLongitude = 15.0
            }
            // Bounds with zero height and width cannot be fitted. For example, two users at the
            // same position fly to that point at zoom 16 instead.
            if (maxLatitude == minLatitude && maxLongitude == minLongitude) {
                flyTo(
                    mapView.getMapboxMap(),
                    maxLatitude,
                    maxLongitude,
                    16.0,
                    ANIMATION_DURATION_MS
                )
            } else {
                // The bounds start at the maximum corner and are extended by the minimum corner,
                // so they cover every location found above.
                val cameraBounds: CoordinateBounds =
                    CoordinateBounds.singleton(Point.fromLngLat(maxLongitude, maxLatitude))
                        .extend(Point.fromLngLat(minLongitude, minLatitude))

                // The padding keeps the outermost markers away from the map edges when the bounds
                // are fitted.
                flyToBounds(
                    mapView.getMapboxMap(),
                    cameraBounds,
                    context.resources.getDimensionPixelSize(R.dimen.map_coordinate_bounds_padding),
                    ANIMATION_DURATION_MS
                )

            }
        }

        // Cleared after the camera was moved, so a later refresh, such as one from a filter
        // change, does not move the camera again.
        markersEnabled = false
    }

    /**
     * Accessor to UI to be able to set our user locations from outside.
     * After user locations have been set we go and load all assets.
     *
     * @param userMapLocations List of [UserMapLocation] to display on this map
     */
    fun setUserLocations(userMapLocations: List<UserMapLocation>) {

        // An empty list keeps the locations currently shown instead of clearing the map.
        if (userMapLocations.isEmpty()) {
            logDebug("## updateUserLocations : Update user locations are empty, return.")
            return
        }

        this.userLocations.clear()

        for (item in userMapLocations) {
            this.userLocations[item.userId] = item
        }

        // Above 32 locations name expressions are turned off, which makes loadAvatars skip the
        // downloads and bindInfoWindow use the plain info window layout.
        if (userLocations.size > 32) {
            nameExpressionEnabled = false
        }

        progress = true
        refreshMapFeatures()

        // If the image cache is already loaded, the features built by refreshMapFeatures are
        // enough and the progress display is hidden.
        if (imageCache.isLoaded() || userLocations.isEmpty()) {
            progress = false
            return
        }
        // Once all avatars are in, the map is set up again on the main thread and, after its style
        // is ready, every info window is rendered.
        loadAvatars {
            launchOnMain {
                setupMap { inflateAllInfoWindows() }
            }
        }
    }

    /**
     * Downloads the avatar of one user again and replaces the marker image both in this model and
     * in the current style, so the change shows without a style reload.
     */
    private fun updateUserAvatar(userLocation: UserMapLocation) {
        val user = userLocation.user ?: return
        val source = ImageFileUtils.getFileSource(user, FileType.USER)

        val listener: FileUtils.GetFileInputStreamListener =
            object : FileUtils.GetFileInputStreamListener {
                override fun onInputStreamReady(fileStream: FileInputStream) {

                    val markerBitmap =
                        BitmapUtils.createMarkerBitmap(context, fileStream, userLocation.location, false)

                    try {
                        fileStream.close()
                    } catch (ex: IOException) {
                        logException("failed to close the InputStream: ", ex)
                    }

                    // The image is added to the model as well, so it is kept when a new style is
                    // set up, and to the current style, so it shows at once.
                    markerBitmap?.let { bitmap ->
                        this@LocationsViewUIModel.addImage(MapboxUtils.buildMarkerName(user), bitmap)
                        style?.addImage(MapboxUtils.buildMarkerName(user), bitmap)
                    }
                }

                override fun onError(th: Throwable?) {
                    val resources = context.resources
                    if (resources == null) {
                        logWarning(message = "context.resources was null")
                        launchOnMain { App.getCurrentActivity()?.showToast(R.string.info_cant_get_location_user_avatar) }
                        return
                    }
                    // A failed download falls back to the default marker bitmap for the location.
                    val bitmap = BitmapUtils.createDefaultMarkerBitmap(context, userLocation.location, false)
                    if (bitmap == null) {
                        logWarning(message = "bitmap was null")
                        launchOnMain { App.getCurrentActivity()?.showToast(R.string.info_cant_get_location_user_avatar) }
                    } else {
                        this@LocationsViewUIModel.addImage(MapboxUtils.buildMarkerName(user), bitmap)
                        style?.addImage(MapboxUtils.buildMarkerName(user), bitmap)
                    }
                }
            }

        val downloadProperties = DownloadProperties(showProgress = false, loadFullOnFail = false, listener = listener,)
        FileUtils.downloadFileWithExecutor(context, source, downloadProperties, executor)
    }

    /**
     * Renders the info window of every location; only the windows of selected features are drawn
     * by the info window layer.
     */
    private fun inflateAllInfoWindows() {
        userLocations.forEach {
            bindInfoWindow(it.value, LayoutInflater.from(context))
        }
    }

    private fun inflateInfoWindow(userLocation: UserMapLocation) {
        val layoutInflater = LayoutInflater.from(context)
        bindInfoWindow(userLocation, layoutInflater)
    }

    /**
     * Inflates the info window of [userLocation] and renders it into a bitmap, which is cached
     * together with its binding and added to the style as the info window image.
     */
    private fun bindInfoWindow(
        userLocation: UserMapLocation,
        layoutInflater: LayoutInflater?
    ) {

        // Without an inflater nothing is rendered and the caches stay unchanged.
        layoutInflater ?: return

        // The avatar layout is bound through a UserMapLocationUIModel and rendered to a bitmap at
        // once; the plain layout is only rendered once its avatar image has been updated.
        if (nameExpressionEnabled) {
            val binding = MapInfoWindowAvatarBinding.inflate(layoutInflater)
            binding.setModel(this@LocationsViewUIModel.context.let { context ->
                UserMapLocationUIModel(context, userLocation, externalListener)
            })
            // Pending bindings are run before the view is drawn into a bitmap, otherwise the
            // bitmap would show the layout without the model's data.
            binding.executePendingBindings()

            // The same ID is written into the feature's info_window property by createFeature,
            // which is how the info window layer finds this image.
            val id = buildInfoWindowId(userLocation.user)

            val bitmap = BitmapUtils.createBitmapFromView(binding.root)
            bitmapCache[id] = bitmap
            bindingCache[id] = binding

            style?.addImage(id, bitmap!!)

        } else {
            val binding = MapInfoWindowBinding.inflate(layoutInflater)

            binding.name.text = userLocation.name
            binding.date.text =
                DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(userLocation.date)

            // The info window is rendered once the avatar image has been loaded
            binding.avatar.setOnImageUpdatedListener {
                // The view is drawn into a bitmap in a task posted to the main looper, after the
                // image update callback has returned.
                Handler(Looper.getMainLooper()).post {
                    val id = buildInfoWindowId(userLocation.user)

                    val bitmap = BitmapUtils.createBitmapFromView(binding.root)
                    bitmapCache[id] = bitmap
                    bindingCache[id] = binding

                    style?.addImage(id, bitmap!!)
                }
            }

            binding.avatar.setUser(
                userLocation.user,
                userLocation.userId
            )
        }
    }


    override fun createGeoJsonSource() {
        // The source ID must match the one used by every layer and by the cluster expansion query.
        // With MAP_CLUSTER enabled, points within a radius of 16 are merged into clusters that
        // carry point_count.
        geoJsonSource = if (FeatureUtils.isFeatureEnabled("MAP_CLUSTER")) {
            GeoJsonSource.Builder("GEO_JSON_SOURCE_ID").cluster(true).clusterRadius(16L).build()
        } else {
            GeoJsonSource.Builder("GEO_JSON_SOURCE_ID").build()
        }
    }

    override fun getIconFilter(): Expression {
        // Matches only features whose show_location property is true, which applyLocationFilter
        // sets from locationFilter.
        return Expression.eq(Expression.get(SHOW_LOCATION_KEY), Expression.literal(true))
    }

    /**
     * Opens the location of [feature] externally if the click hit its info window.
     *
     * Return true if the info window was clicked
     */
    private fun handleInfoWindowClick(feature: Feature, motionEventPoint: ScreenCoordinate, symbolScreenPoint: ScreenCoordinate): Boolean {
        // The info_window property holds the same key under which bindInfoWindow cached the
        // window's binding.
        val selectedFeatureKey = feature.getStringProperty(INFO_WINDOW_KEY)


        val viewDataBinding = bindingCache[selectedFeatureKey]

        val rootView =
            if (nameExpressionEnabled) (viewDataBinding as? MapInfoWindowAvatarBinding)?.container
            else (viewDataBinding as? MapInfoWindowBinding)?.container

        val hitRect = Rect()

        // getHitRect gives the container's rectangle in its parent's coordinates; without a cached
        // binding the rectangle stays empty and no click can hit it.
        rootView?.getHitRect(hitRect)

        // The rectangle is moved to the symbol's screen point, then shifted left by half the
        // window width and up by the window height, the info window offset in pixels and half the
        // avatar or marker height. For example, at point (500, 800) with a 200 by 120 window, a 56
        // pixel offset and a 48 pixel avatar, a container filling the window ends up at (400, 600)
        // to (600, 720).
        hitRect.offset(symbolScreenPoint.x.toInt(), symbolScreenPoint.y.toInt())

        viewDataBinding?.let {
            val spacingOffset =
                if (nameExpressionEnabled) context.resources.getDimensionPixelOffset(R.dimen.user_avatar_size) else markerBitmap.height
            val additionalBitmapOffset = spacingOffset / 2

            hitRect.offset(
                -it.root.measuredWidth / 2,
                -((infoWindowOffset * context.resources.displayMetrics.density).toInt() + it.root.measuredHeight + additionalBitmapOffset)
            )
        }
        // A click counts only inside the rebuilt rectangle and only if the collection holds a
        // feature with the same name.
        return if (hitRect.contains(
                motionEventPoint.x.toInt(),
                motionEventPoint.y.toInt()
            ) && containsFeatureNamed(feature)
        ) {
            val point = feature.geometry() as Point


            // The user's name is looked up by the feature id, which is the user ID as a string; an
            // id that is not a number or an unknown user falls back to the generic location text.
            val shouldMessageNameBeSent = Settings.getInstance().getLocationSettings().isSendNameEnabled()
            // The user's name is sent as text only when sending the name is enabled; otherwise
            // the generic location string is used.
            val messageText =
                if (shouldMessageNameBeSent) feature.id()?.toLongOrNull()?.let { userLocations[it]?.name } ?: context.getString(R.string.location)
                else context.getString(R.string.location)

            externalListener?.openLocationExternal(
                StaticLocation(point.latitude(), point.longitude()),
                messageText!!
            )

            true
        } else {
            false
        }
    }

    /**
     * A feature without a selected property counts as not selected.
     */
    private fun isFeatureSelected(feature: Feature): Boolean {
        return feature.getBooleanProperty(SELECTED_KEY) ?: false
    }

    /**
     * Compares only the name property, so any feature of a user with the same marker name matches.
     */
    private fun containsFeatureNamed(feature: Feature): Boolean {
        val collection = featureCollection ?: return false
        collection.features()?.let { features ->
            for (other in features) {
                if (other.getStringProperty("name") == feature.getStringProperty("name")) {
                    return true
                }
            }
        }
        return false
    }

    private fun createFeature(userMapLocation: UserMapLocation): Feature? {
        val location = userMapLocation.location
        // Locations without a position get no feature and are left out of the map and of the
        // camera bounds.
        location ?: return null
        val latitude = location.latitude ?: 0.0
        val longitude = location.longitude ?: 0.0
        val point = Point.fromLngLat(longitude, latitude)

        // The marker name doubles as the name property, which the click handlers use to match
        // features.
        val userName = MapboxUtils.buildMarkerName(userMapLocation.user)
        val infoWindowKey = buildInfoWindowId(userMapLocation.user)
        val featureId = userMapLocation.userId.toString()
        // A feature becomes selected at creation when its userId equals selectedUserId, so the
        // info window layer shows that user's window at once.
        val isSelected = selectedUserId == userMapLocation.userId

        val properties = JsonObject().apply {
            this.addProperty("name", userName)
            this.addProperty(SELECTED_KEY, isSelected)
            this.addProperty(INFO_WINDOW_KEY, infoWindowKey)
            // Every feature starts visible; applyLocationFilter then sets this to false for types
            // that the filter rejects.
            this.addProperty(SHOW_LOCATION_KEY, true)
            // The content type text is stored so applyLocationFilter can turn it back into a
            // ContentType.
            this.addProperty(LOCATION_TYPE_KEY, location.contentType.text)
        }
        return Feature.fromGeometry(point, properties, featureId)
    }

    private fun setFeatureSelected(feature: Feature, selected: Boolean, withUpdate: Boolean) {
        if (!hasSelectionChanged) {
            selectedFeature?.addBooleanProperty(SELECTED_KEY, false)
        }
        // The flag is set on the feature object itself, and the change reaches the map only when
        // updateFeatures runs.
        feature.addBooleanProperty(SELECTED_KEY, selected)
        selectedFeature = feature

        if (withUpdate) {
            updateFeatures()
        }
    }

    private fun clearSelection() {
        // Each call to setFeatureSelected here skips its own update and the map is updated once at
        // the end.
        featureCollection?.features()?.forEach { setFeatureSelected(it, false, false) }
        updateFeatures()
    }

    /**
     * Clears the selection, applies [locationFilter] to the current features and refreshes them
     */
    private fun applyFilterAndRefresh() {
        // The selection is cleared first so that an info window of a marker hidden by the new
        // filter does not remain on the map.
        clearSelection()
        applyLocationFilter()
        updateFeatures()
    }

    /**
     * Markers have an associated [ContentType]. Only markers whose type passes
     * [locationFilter] are shown
     */
    private fun applyLocationFilter() {
        val featureCollection = featureCollection ?: return
        // Only show_location changes; the features stay in the collection and are hidden through
        // the icon filter.
        featureCollection.features()?.forEach { feature ->
            val locationType = feature.getStringProperty(LOCATION_TYPE_KEY)
            val shouldBeShown =
                locationFilter.shouldContentBeShown(ContentType.findByKey(locationType))

            feature.addBooleanProperty(SHOW_LOCATION_KEY, shouldBeShown)
        }
    }

    /**
     * Map click event queries the rendered features at the clicked point.
     *
     * First query is for the info window layer id.
     *
     * If no info window was hit, the cluster layer and the marker layer are queried.
     *
     */
    private fun handleMapClickQuery(point: Point): Boolean {
        // The click point is converted to screen pixels once and reused by every query.
        val mapboxMap = mapView.getMapboxMap()
        val screenCoordinate = mapboxMap.pixelForCoordinate(point)
        val renderedQueryGeometry = RenderedQueryGeometry.valueOf(screenCoordinate)
        mapboxMap.queryRenderedFeatures(
            renderedQueryGeometry,
            RenderedQueryOptions(listOf(INFO_WINDOW_LAYER_ID), null)
        ) callback@{ expected ->
            if (expected.isError()) {
                logError(message = "onMapClicked() error on info window layer feature query: " + expected.error)
                return@callback
            }

            // The first hit on the info window layer is used; its point's screen position is where
            // the window is anchored.
            if (expected.value?.isNotEmpty() == true) {
                val target = expected.value!![0]

                val symbolCoordinate =
                    mapboxMap.pixelForCoordinate((target.feature.geometry() as Point))

                handleInfoWindowClick(target.feature, screenCoordinate, symbolCoordinate)
            } else {
                // When no info window was hit, the cluster query and the marker query are both
                // started, and each acts on its own result.
                val renderedQueryClusterGeometry =
                    RenderedQueryGeometry.valueOf(screenCoordinate)

                mapboxMap.queryRenderedFeatures(
                    renderedQueryClusterGeometry,
                    RenderedQueryOptions(listOf(CLUSTER_CIRCLE_LAYER_ID), null)
                ) clusterCallback@{ expectedCluster ->
                    if (expectedCluster.isError()) {
                        logError(message = "onMapClicked() error on cluster layer feature query: " + expectedCluster.error)
                        return@clusterCallback
                    }

                    if (expectedCluster.value?.isNotEmpty() == true) {
                        val target = expectedCluster.value!![0]
                        mapboxMap.getGeoJsonClusterExpansionZoom(
                            "GEO_JSON_SOURCE_ID",
                            target.feature
                        ) { clusterZoom ->
                            val value = clusterZoom.value?.value?.contents as Long
                            val clusterAnimationOffset = 1
                            val clusterZoomLevel = value + clusterAnimationOffset
                            val clusterPoint = target.feature.geometry() as Point
                            flyTo(
                                mapboxMap,
                                clusterPoint.latitude(),
                                clusterPoint.longitude(),
                                clusterZoomLevel.toDouble(),
                                ANIMATION_DURATION_MS
                            )
                        }
                    }
                }
                queryMarkerFeatures(screenCoordinate)
            }
        }

        return true
    }

    /**
     * Queries the marker layer at [screenCoordinate] and toggles the selection of the clicked marker.
     * Clicking next to all markers clears the selection.
     */
    private fun queryMarkerFeatures(screenCoordinate: ScreenCoordinate): Boolean {
        // Runs asynchronously; the returned true does not depend on the query's result.
        val mapboxMap = mapView.getMapboxMap()

        val renderedQueryClusterGeometry = RenderedQueryGeometry.valueOf(screenCoordinate)
        mapboxMap.queryRenderedFeatures(
            renderedQueryClusterGeometry,
            RenderedQueryOptions(listOf("MARKER_LAYER_ID"), null)
        ) callback@{ expected ->
            if (expected.isError()) {
                logError(message = "onMarkerClicked(): error on feature query: " + expected.error)
                return@callback
            }

            val target = expected.value ?: return@callback

            // A click that hits no marker clears the selection, which also hides any info window.
            if (target.isEmpty()) {
                clearSelection()
                return@callback
            }

            val targetName = target.first().feature.getStringProperty("name")

            // Every feature with the clicked marker's name is toggled: a selected one is
            // deselected, an unselected one is selected and the camera moves to it.
            featureCollection?.features()?.let { features ->
                for (feature in features) {
                    if (feature.getStringProperty("name") != targetName) continue

                    if (isFeatureSelected(feature)) {
                        setFeatureSelected(feature, false, true)
                    } else {
                        setFeatureSelected(feature, true, true)
                        val point = feature.geometry() as Point
                        moveCameraTo(
                            mapboxMap,
                            point.latitude(),
                            point.longitude(),
                            animationDuration = ANIMATION_DURATION_MS,
                        )
                    }
                }
            }
        }

        return true
    }

    private fun addInfoWindowLayer(style: Style, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        val infoWindowLayer =
            symbolLayer(INFO_WINDOW_LAYER_ID, "GEO_JSON_SOURCE_ID") {
                // The braces make Mapbox read the icon name from each feature's info_window
                // property, so each feature shows its own cached image.
                iconImage("{$INFO_WINDOW_KEY}")
                iconAnchor(IconAnchor.BOTTOM)
                iconAllowOverlap(true)
                // The icon is anchored at its bottom edge and moved up by infoWindowOffset, so the
                // window sits above the marker instead of covering it.
                iconOffset(listOf(0.0, -infoWindowOffset.toDouble()))
                // Only selected features draw an info window.
                filter(Expression.eq(Expression.get(SELECTED_KEY), Expression.literal(true)))
            }

        style.addLayer(infoWindowLayer)

        // The listener is notified only after the layer was added, so callers can rely on the info
        // window layer being in the style.
        onMapStyleReadyListener?.onMapStyleReady()
    }

    /**
     * Builds the image ID of the info window of [user] out of the user's name and ID.
     */
    private fun buildInfoWindowId(user: IUser?): String =
        "info-window_" + StringUtils.getFullName(user) + "_" + user?.getId().toString()
}
