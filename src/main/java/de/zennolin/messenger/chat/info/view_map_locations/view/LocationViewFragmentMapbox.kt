/*
 * Sets up a Mapbox map in one of two modes, depending on whether the arguments hold KEY_LOCATION.
 * setupViews builds LocationsViewUIModel on the map view. In the single-place mode it gives the
 * model one UserMapLocation; otherwise it gives the model the server's user locations for the
 * chat. Only in the chat mode does observeData then forward the device's live location share into
 * the model. The companion wraps the screen's arguments in the nested bundle that names this
 * fragment, and openLocationExternal hands a place to another app through a geo: URI.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.FragmentMapViewMapboxBinding
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.StaticLocation
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.chat.common.maps.view.BaseMapFragmentMapbox
import de.zennolin.messenger.chat.info.view_map_locations.data.model.UserMapLocation
import de.zennolin.messenger.chat.info.view_map_locations.view.listener.OpenLocationExternalListener
import de.zennolin.messenger.chat.info.view_map_locations.view.model.LocationsViewUIModel
import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.ui_models.AppBarModel
import java.util.Date

/**
 * The map of a chat's shared locations (each member's newest, from the server), or of one shared
 * place; the member of [KEY_SELECTED_USER_ID] is selected. Shown in MapActivity.
 */
class LocationViewFragmentMapbox : BaseMapFragmentMapbox(), OpenLocationExternalListener {

    private lateinit var binding: FragmentMapViewMapboxBinding
    private lateinit var uiModel: LocationsViewUIModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMapViewMapboxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.chat_info_map)
    }

    override fun setupViews(view: View, context: Context) {
        val arguments = requireArguments()
        val mapView = binding.mapboxMapBinding.mapView
        uiModel = LocationsViewUIModel(context, mapView)
        uiModel.externalListener = this
        // Without the key, the selected ID falls back to unsetLong().
        uiModel.selectedUserId = arguments.getLong(KEY_SELECTED_USER_ID, unsetLong())
        binding.model = uiModel
        binding.executePendingBindings()
        uiModel.onMapReady(mapView.mapboxMap, null)

        // BundleCompat reads the Parcelable with the same call on old and new Android versions,
        // where the typed and untyped getParcelable differ.
        val place = BundleCompat.getParcelable(arguments, KEY_LOCATION, Location::class.java)
        if (place != null) {
            val userId = uiModel.selectedUserId
            // The single place gets the current date instead of the time it was shared, and the
            // selected ID also serves as its owner.
            uiModel.setUserLocations(listOf(UserMapLocation(userId, UserRepository.getUser(userId), place, Date())))
        } else {
            // The chat type is decoded by its ordinal, the counterpart of putInt(chatType.ordinal)
            // in createArguments.
            loadUserLocations(ChatType.values()[arguments.getInt(KEY_CHAT_TYPE)], arguments.getLong(KEY_CHAT_ID))
        }
    }

    /** The chat's map moves a member's marker with the member's live location; one place stays. */
    override fun observeData(owner: LifecycleOwner) {
        // This checks the same key that setupViews uses, so the single-place mode never follows
        // the live share.
        if (requireArguments().containsKey(KEY_LOCATION)) return
        // asLiveData collects the share flow only while owner keeps the observer active. Each new
        // share value moves the marker through updateLiveLocation.
        LiveLocationRepository.shareFlow.asLiveData().observe(owner) { uiModel.updateLiveLocation(it.location) }
    }

    /** Shows the newest place each member of the chat shared. */
    private fun loadUserLocations(chatType: ChatType, chatId: Long) {
        launchOnMain {
            // The response is handled only after the request returns. isAdded is checked because
            // the fragment may have been removed in the meantime; errors are handled either way.
            when (val response = ConnectionUtils.getInstance().getMessageConnection().getUserLocations(chatType, chatId)) {
                is ApiSuccessResponse -> if (isAdded) uiModel.setUserLocations(response.body.map(::UserMapLocation))
                is ApiErrorResponse -> ComponentUtils.handleError(response.error)
            }
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // Restores the model's saved state, so uiModel must already exist from setupViews.
        uiModel.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // isInitialized covers a state save that happens before setupViews has created the model.
        if (::uiModel.isInitialized) uiModel.onSaveInstanceState(outState)
    }

    /** Opens [location] in a map app of the device. */
    override fun openLocationExternal(location: StaticLocation, text: String) {
        // For example, latitude 52.5 and longitude 13.4 give "52.5,13.4". The same pair serves as
        // both the geo point and the query.
        val coordinates = "${location.latitude},${location.longitude}"
        try {
            // The label is URI-encoded so that characters such as spaces, & or ? in it cannot
            // break the query. For example, text "My place" gives
            // "geo:52.5,13.4?q=52.5,13.4(My%20place)".
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$coordinates?q=$coordinates(${Uri.encode(text)})")))
        } catch (e: ActivityNotFoundException) {
            // When no app handles geo: URIs, the user gets the unknown-format dialog; nothing is
            // shown if the fragment has no context.
            context?.let { de.weldetia.zennolin.utils.FileUtils.showUnknownFormatDialog(it) }
        }
    }

    companion object {
        private const val KEY_CHAT_ID = "key_chat_id"
        private const val KEY_CHAT_TYPE = "key_chat_type"
        private const val KEY_LOCATION = "key_location"
        private const val KEY_SELECTED_USER_ID = "key_selected_user_id"

        /** MapActivity's extras for the map of the chat [chatId] of [chatType], [selectedUserId]'s place selected. */
        @JvmStatic
        @JvmOverloads
        fun createArguments(chatId: Long, chatType: ChatType, selectedUserId: Long = unsetLong()): Bundle =
            targetArguments(Bundle().apply {
                putLong(KEY_CHAT_ID, chatId)
                putInt(KEY_CHAT_TYPE, chatType.ordinal)
                putLong(KEY_SELECTED_USER_ID, selectedUserId)
            })

        /** MapActivity's extras for the map of one [location], shared by [userId]. */
        @JvmStatic
        fun createArguments(location: Location, userId: Long): Bundle =
            targetArguments(Bundle().apply {
                putParcelable(KEY_LOCATION, location)
                putLong(KEY_SELECTED_USER_ID, userId)
            })

        /** The screen by its class ("targetFragment") with its arguments ("params"). */
        private fun targetArguments(params: Bundle) = Bundle().apply {
            // The outer bundle names the fragment class and nests the screen's own arguments under
            // "params".
            putSerializable("targetFragment", LocationViewFragmentMapbox::class.java)
            putBundle("params", params)
        }
    }
}
