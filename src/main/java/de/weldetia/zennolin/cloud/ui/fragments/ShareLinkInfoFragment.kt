/*
 * Shows the details of one share link for a cloud file or folder inside a fullscreen dialog.
 * readArguments takes the link, the file ID and the folder flag from the bundle that
 * createFragmentBundle builds. setupViews then observes the link through the view model, binds it
 * into the UI model, closes the fragment with a toast once the link has no URL, and wires data
 * binding and swipe refresh. The view model, actions and UI model are created lazily, so they
 * capture argument values from the moment of first use.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.BundleCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.cloud.actions.ShareLinkActions
import de.weldetia.zennolin.cloud.model.ShareLinkUIModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModelInterface
import de.weldetia.zennolin.databinding.FragmentShareLinkInfoBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.zennolin.messenger.core.extensions.bindRefreshing
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.test.UIWaitingIdlingResource
import de.zennolin.messenger.ui_models.AppBarModel

import org.jetbrains.annotations.TestOnly

open class ShareLinkInfoFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private val viewModelLazy = lazy { createViewModel() }
    /**
     * Set only by setViewModelForTest; every lookup prefers it over the fragment's own view model.
     */
    private var cloudFileViewModel: CloudFileViewModelInterface? = null
    private val viewModel by viewModelLazy

    @get:TestOnly
    lateinit var dataBinding: FragmentShareLinkInfoBinding
        private set
    private val actionsLazy = lazy { createActions() }
    private val actions by actionsLazy
    private val uiModelLazy = lazy { createUiModel() }
    val uiModel by uiModelLazy

    @set:TestOnly
    var shareLinkId: Long = unsetLong()
    private var isFolder: Boolean = false
    var scFileId = unsetLong()

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.frm_create_link)
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        isFolder = arguments.getBoolean("key_is_folder", isFolder)

        // isFolder is read first because applyShareLink touches uiModel, whose lazy creation
        // captures isFolder.
        BundleCompat.getParcelable(arguments, "key_model", ShareLink_Room::class.java)?.let { share ->
            applyShareLink(share)
            shareLinkId = share.getId()
        }
        scFileId = arguments.getLong("key_sc_file_id", scFileId)
    }

    /**
     * Repeats the lookup from setupViews but marks it as user-triggered, and hands the result to
     * bindRefreshing together with the swipe layout.
     */
    override fun onRefresh() {
        bindRefreshing(
            dataBinding.swipeRefresh,
            viewLifecycleOwner,
            (cloudFileViewModel ?: viewModel).getShareLink(shareLinkId, scFileId, isFolder, DataHolder.CallSource.USER)
        )
    }

    @TestOnly
    public fun setViewModelForTest(viewModel: CloudFileViewModelInterface) {
        cloudFileViewModel = viewModel
        // Rebuilds the views so the observation switches to the injected view model; without a
        // view or context nothing is rebuilt.
        val view = this.view ?: return
        val context = this.context ?: return
        setupViews(view, context)
    }

    override fun setupViews(view: View, context: Context) {
        // Keeps UI tests waiting until the first non-loading resource arrives.
        UIWaitingIdlingResource.setWaiting(true)
        (cloudFileViewModel ?: viewModel).getShareLink(shareLinkId, scFileId, isFolder).observe(viewLifecycleOwner) { resource ->
            if (!resource.isLoading()) {
                UIWaitingIdlingResource.setWaiting(false)
                val shareLink = resource.data
                val url = shareLink?.getUrl()
                // A missing link or a blank URL without an error is treated as a deleted link, so
                // the dialog closes; with an error, the error is shown and the fragment stays
                // open.
                if (shareLink == null || url == null || url.isBlank()) {
                    if (!resource.isError()) {
                        closeFragment()
                        activity?.showToast(R.string.cloud_link_deleted)
                    } else {
                        resource.showError(context)
                    }

                } else {
                    applyShareLink(shareLink)
                }
            }
        }
        dataBinding.setUiModel(uiModel)
        dataBinding.setActions(actions)
        dataBinding.swipeRefresh.setOnRefreshListener(this)
    }

    private fun createViewModel(): CloudFileViewModel {
        return ViewModelProvider(this).get(CloudFileViewModel::class.java)
    }

    /**
     * Returns null when the host is not a BaseActivity. The ID and flag are copied at first
     * access, so later changes to shareLinkId are not seen by the actions.
     */
    private fun createActions(): ShareLinkActions? {
        return ShareLinkActions(
            activity as? BaseActivity ?: return null,
            viewModel,
            shareLinkId,
            scFileId,
            isFolder
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_share_link_info, container, false)
        dataBinding.setLifecycleOwner(this)
        return dataBinding.root
    }

    private fun createUiModel(): ShareLinkUIModel {
        return ShareLinkUIModel(_isFolder = isFolder)
    }

    private fun applyShareLink(shareLink: ShareLink_Room) {
        uiModel.bindFrom(shareLink)
        // The toolbar switches from the create title to link info with a back arrow only once the
        // bound link has a URL.
        if (!uiModel.hasUrl()) return
        val toolbar = appBarModel
        toolbar.setShowNavigationIcon(true)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Without a context, the title change is skipped while the navigation icon settings stay
        // applied.
        toolbar.setTitle(context ?: return, R.string.frm_link_info)
    }

    companion object {

        @JvmStatic
        private fun createBuilder(): FragmentCreationBundle.Builder {
            // Ties the fragment to FullscreenTopbarDialog and requires a host activity
            // implementing FullScreenDialogInterface.
            return FragmentCreationBundle.Builder(ShareLinkInfoFragment::class.java, FullscreenTopbarDialog::class.java)
                .requireActivityType(FullScreenDialogInterface::class.java)
        }

        /**
         * The keys written here must match the ones readArguments reads; scFileID ends up in
         * scFileId.
         */
        fun createFragmentBundle(
            shareLink: ShareLink_Room,
            scFileID: Long,
            isFolder: Boolean
        ): FragmentCreationBundle {
            return createBuilder()
                .putParcelable("key_model", shareLink)
                .putLong("key_sc_file_id", scFileID)
                .putBoolean("key_is_folder", isFolder)
                .build()
        }
    }

}
