package de.zennolin.messenger.chat.main.attachment.send_location.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel
import de.weldetia.zennolin.databinding.FragmentSendLocationMapboxBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.common.maps.view.BaseMapFragmentMapbox
import de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel
import de.zennolin.messenger.core.extensions.getCurrentUserId
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Picks the place to send into a chat: the device's current location (or a place tapped on the
 * map), shared once or, where [KEY_LIVE_LOCATION] allows it, live for a while. Sending hands it to
 * the caller as the activity's result ("bundle_key_location", with the typed message).
 */
class LocationSendFragmentMapbox : BaseMapFragmentMapbox() {

    /** What the screen's model asks of the screen. */
    interface UiModelCallbacks {
        /** Asks the device for its current location, handed to the model when it comes. */
        fun requestCurrentLocation()

        fun onShareOptionChanged(isLiveLocationSelected: Boolean)
    }

    private lateinit var binding: FragmentSendLocationMapboxBinding
    private lateinit var uiModel: LocationSendUIModel
    private val messageInput = MessageInputUIModel()

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) uiModel.startLocationSearch()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSendLocationMapboxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.location)
    }

    override fun setupViews(view: View, context: Context) {
        val mapView = binding.mapboxMapBinding.mapView
        uiModel = LocationSendUIModel(
            context,
            mapView,
            requireArguments().getBoolean(KEY_LIVE_LOCATION),
            callbacks,
            { permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) },
            UserLite(getCurrentUserId(), "", "", null, false)
        )
        binding.location = uiModel
        binding.messageInput = messageInput
        binding.onSendClicked = View.OnClickListener { sendLocation() }
        binding.executePendingBindings()
        uiModel.onMapReady(mapView.mapboxMap, null)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        uiModel.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::uiModel.isInitialized) uiModel.onSaveInstanceState(outState)
    }

    private val callbacks = object : UiModelCallbacks {
        override fun requestCurrentLocation() = requestDeviceLocation()

        override fun onShareOptionChanged(isLiveLocationSelected: Boolean) {
            binding.executePendingBindings()
        }
    }

    /** Asks the device for its current location (its first enabled provider) and hands it to the model. */
    private fun requestDeviceLocation() {
        val context = context ?: return
        val manager = context.getSystemService(LocationManager::class.java) ?: return
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) } ?: return
        @Suppress("MissingPermission") // asked by the model before it asks for the location
        LocationManagerCompat.getCurrentLocation(manager, provider, null as android.os.CancellationSignal?, ContextCompat.getMainExecutor(context),
            androidx.core.util.Consumer<android.location.Location?> { location ->
                if (location != null && isAdded) uiModel.onCurrentLocationReady(location)
            })
    }

    /** Hands the chosen place and the typed message to the caller and closes the screen. */
    private fun sendLocation() {
        val location = uiModel.toSendableLocation() ?: return
        val activity = activity ?: return
        activity.setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(KEY_RESULT_LOCATION, location)
                .putExtra(KEY_RESULT_MESSAGE, binding.messageInputBinding.etMessage.text.toString().trim())
        )
        activity.finish()
    }

    companion object {
        private const val KEY_LIVE_LOCATION = "key_live_location"
        private const val KEY_RESULT_LOCATION = "bundle_key_location"
        private const val KEY_RESULT_MESSAGE = "bundle_key_location_message"

        /** The screen, offering live locations where [withLiveLocation]. */
        @JvmStatic
        fun creator(withLiveLocation: Boolean): FragmentCreationBundle =
            FragmentCreationBundle.Builder(LocationSendFragmentMapbox::class.java, TopBarActivity::class.java)
                .putBoolean(KEY_LIVE_LOCATION, withLiveLocation)
                .build()
    }
}
