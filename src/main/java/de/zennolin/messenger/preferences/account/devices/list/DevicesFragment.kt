/*
 * Loads the account's active devices from the account connection and shows them in a RecyclerView
 * built in code, sorted by DevicesAdapterModel's order. loadDevices runs when the views are set up
 * and again after each successful logout, replacing the whole list each time. Device rows open a
 * confirmation dialog whose positive button logs that device out through AuthRepository.
 */
package de.zennolin.messenger.preferences.account.devices.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RowActiveDeviceBinding
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.ui.createMaterialAlertDialogBuilder
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * The devices logged in to the account (from the account settings): this device, then the others,
 * each of which can be logged out.
 */
class DevicesFragment : TopBarBaseFragment() {

    private val adapter = DevicesAdapter()

    /**
     * The view is a bare RecyclerView, so there is no layout file, and the adapter is fixed at
     * creation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@DevicesFragment.adapter
        }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.active_devices)
    }

    override fun setupViews(view: View, context: Context) = loadDevices()

    private fun loadDevices() {
        // Launched in the view's lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any response that is neither success nor error leaves the list as it was.
            when (val response = ConnectionUtils.getConnectionManager().getAccountConnection().getActiveDevices()) {
                is ApiSuccessResponse -> adapter.show(DeviceUIModel.createModels(response.body).sorted())
                is ApiErrorResponse -> showToast(R.string.devices_load_error)
            }
        }
    }

    /** Asks before logging out [device]; once it is logged out the list is loaded anew. */
    private fun confirmLogout(device: DeviceUIModel) {
        requireContext().createMaterialAlertDialogBuilder()
            .setTitle(device.deviceName)
            .setMessage(R.string.device_logout_question)
            .setPositiveButton(R.string.device_logout) { _, _ ->
                AuthRepository.getOrCreate().logoutDevice(device.deviceID).asLiveData().observe(viewLifecycleOwner) { res ->
                    if (res.isSuccess()) loadDevices() else if (res.isError()) res.showError(requireContext())
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private inner class DevicesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var models: List<DevicesAdapterModel> = emptyList()

        fun show(models: List<DevicesAdapterModel>) {
            this.models = models
            notifyDataSetChanged()
        }

        override fun getItemCount() = models.size

        /**
         * 1 marks a device row and 0 a section header; onCreateViewHolder picks the view by this
         * number.
         */
        override fun getItemViewType(position: Int) = if (models[position] is DeviceUIModel) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == 1) {
                // The row is inflated through data binding so that onBindViewHolder can get the
                // binding back from itemView.
                object : RecyclerView.ViewHolder(RowActiveDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}
            } else {
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            }

        /**
         * Any model that is not a DeviceUIModel is shown as a header titled by its section.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val model = models[position]) {
                is DeviceUIModel -> androidx.databinding.DataBindingUtil.getBinding<RowActiveDeviceBinding>(holder.itemView)!!.apply {
                    device = model
                    btnMore.setOnClickListener { confirmLogout(model) }
                    executePendingBindings()
                }
                else -> (holder.itemView as TextView).setText(
                    if (model.getSection() == DevicesSection.CURRENT_DEVICE) R.string.current_device else R.string.other_devices
                )
            }
        }
    }
}
