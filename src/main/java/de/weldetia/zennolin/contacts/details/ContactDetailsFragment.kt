/*
 * Shows the details of one user, either one passed in as a parcelable or one known only by id, in
 * a swipe-refreshable list whose header and rows are filled from several fragment-scoped view
 * models. readArguments resolves the user and id, builds the lazily created adapter and an action
 * handler, and starts a coroutine that fetches the signing key used for verification status.
 * observeData then feeds user, attribute, online-status and company data into the adapter. The
 * user and userId fields are kept in step by setUser and setUserId, and menus, refresh and uploads
 * read them. Changing the profile picture runs camera capture, upload preview, crop dialog, bitmap
 * decoding, upload and a fresh user load, in that order.
 */
package de.weldetia.zennolin.contacts.details

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.companies.CompanyViewModel
import de.weldetia.zennolin.contacts.details.model.ContactActionHandler
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel
import de.weldetia.zennolin.contacts.details.model.ContactViewModel
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.databinding.FragmentContactDetailsBinding
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.user.IUser
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logWarn
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.bindRefreshing
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.logApiError
import de.zennolin.messenger.core.extensions.observeResource
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.resolveColor
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.core.extensions.unsetId
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel

import de.weldetia.zennolin.chat.OptionsMenuItem
import de.weldetia.zennolin.users.data.UserViewModel
import de.zennolin.messenger.core.extensions.userSettings
import de.zennolin.messenger.report.ReportDialogProvider
import de.weldetia.zennolin.coroutines.launchInLifecycle
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.zennolin.messenger.error.translateAppError
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder
import de.weldetia.zennolin.fragments.settings.profil.ImageEditorFragment
import de.weldetia.zennolin.utils.ComponentUtils.FileTarget
import de.zennolin.messenger.core.extensions.ui.isAlive
import de.zennolin.messenger.file_handling.FileTargetData
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.result_receiver.CameraResultReceiver
import de.zennolin.messenger.media_handling.result_receiver.launchCameraCapture
import de.zennolin.messenger.media_handling.result_receiver.registerForCameraResult
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFileResult
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.weldetia.zennolin.utils.SystemPermissionUtils

/**
 * Implements OnRefreshListener for the swipe gesture, MenuProvider for the block and report
 * entries, and CameraResultReceiver so captured profile photos come back through onCameraResult.
 */
class ContactDetailsFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener, MenuProvider
    , CameraResultReceiver {

    companion object {
        /**
         * readArguments checks USER_ARG first and only reads USER_ID_ARG when no user was passed.
         */
        private const val USER_ARG = "USER"
        private const val USER_ID_ARG = "USER_ID"

        /**
         * Carries the full user, so the header can show it before any load finishes. The user must
         * also implement Parcelable, since the cast otherwise throws a ClassCastException, and the
         * host must be a TopBarActivity that implements ActionBarInterface.
         */
        @JvmStatic
        fun createBundleByUser(user: IUser): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                ContactDetailsFragment::class.java,
                TopBarActivity::class.java
            )
                .putParcelable(USER_ARG, user as Parcelable)
                .requireActivityType(ActionBarInterface::class.java)
                .requireActivityType(TopBarActivity::class.java)
                .build()
        }

        /**
         * Carries only the id, so the user is first known once ContactViewModel loads it in
         * observeData; the host activity requirements match createBundleByUser.
         */
        @JvmStatic
        fun createBundleById(userID: Long): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                ContactDetailsFragment::class.java,
                TopBarActivity::class.java
            )
                .putLong(USER_ID_ARG, userID)
                .requireActivityType(ActionBarInterface::class.java)
                .requireActivityType(TopBarActivity::class.java)
                .build()
        }
    }

    fun shouldShowAppBar() = true

    fun shouldShowUpButton() = true

    private var cropPending = false

    // Launcher slot required by CameraResultReceiver; registerForCameraResult is called with this
    // fragment in setupViews.
    override var cameraLauncher: ActivityResultLauncher<Intent>? = null

    private lateinit var binding: FragmentContactDetailsBinding

    // ViewModels
    private val contactViewModel: ContactViewModel by lazy { ViewModelProvider(this).get(ContactViewModel::class.java) }
    // Every view model uses ViewModelProvider(this), so each is scoped to this fragment, and each
    // lazy block runs on first use.
    private val userViewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }
    private val accountSettingsViewModel by lazy {
        ViewModelProvider(this).get(AccountSettingsViewModel::class.java)
    }
    private val onlineStatusViewModel: UserOnlineStatusViewModel by lazy {
        ViewModelProvider(this).get(
            UserOnlineStatusViewModel::class.java
        )
    }
    private val companyViewModel: CompanyViewModel by lazy { ViewModelProvider(this).get(CompanyViewModel::class.java) }

    // Starts unset and is changed only by setUserId and setUser; observeData, onRefresh, the menu
    // and the upload reload all use whatever value it holds when they run.
    private var userId = unsetId()
    // Holds the room user together with its locally verified key; getUser exposes only the room
    // user.
    private var user: VerifiedUser? = null
    // Set by the coroutine in readArguments; it stays null until that finishes or if the fetch
    // fails, and loadVerificationStatus then skips the local key comparison.
    private var publicKeyInfo: IPublicKeyInfo? = null
    private var contactActionHandler: ContactActionHandler? = null

    // Registered in a field initializer because androidx requires activity-result launchers to be
    // registered before the fragment is created; onCameraResult launches it and
    // onUploadPreviewResult handles what it returns.
    private val uploadPreviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onUploadPreviewResult(result)
        }

    // Built on first access from the context and the current contactActionHandler, userId and
    // user. If context is null at that moment, the lazy value stays null for the fragment's
    // lifetime. readArguments touches it before the handler exists, which is why the handler is
    // attached afterwards with setActionHandler.
    private val adapter by lazy {
        context?.let {
            ContactDetailsAdapter(
                it,
                contactActionHandler,
                userId,
                user
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentContactDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, getTitleResId())
    }

    // A parcelled user is converted to a room user and wrapped without a verified key, and setUser
    // also sets userId from it; otherwise the id is read directly, and Bundle.getLong yields 0
    // when the key is absent.
    override fun readArguments(arguments: Bundle) {
        if (arguments.containsKey(USER_ARG)) {
            // If the parcel cannot be read or converted, the method returns before the adapter,
            // action handler and key fetch are set up.
            val user = BundleCompat.getParcelable(arguments, USER_ARG, IUser::class.java) ?: return
            val roomUser = User_Room.from(user) ?: return
            setUser(VerifiedUser(roomUser, null))
        } else {
            setUserId(arguments.getLong(USER_ID_ARG))
        }
        val adapter = adapter ?: return

        // Only a known user gets an action handler and a key lookup; with an unset id the adapter
        // keeps no handler.
        if (!isUnset(userId)) {
            val userId = userId
            // The trailing lambda lets the handler start the profile camera through this fragment.
            contactActionHandler = ContactActionHandler(this, adapter, userId, null) {
                startProfileCamera()
            }
            adapter.setActionHandler(contactActionHandler)
            // The key fetch runs in a lifecycle-bound coroutine; the error toast is posted on the
            // main thread and is dropped if the fragment has lost its context by then.
            launchInLifecycle {
                val result = userViewModel.getPublicKey(this@ContactDetailsFragment.userId, KeyPairType.SIGNING)
                result.exceptionOrNull()?.let { error ->
                    launchOnMain {
                        val context = context ?: return@launchOnMain
                        showToast(error.translateAppError(context))
                    }
                }
                publicKeyInfo = result.getOrNull()
                // Without a key no fingerprint is set and no verification lookup starts from here;
                // onUserResourceChanged still calls loadVerificationStatus, which then uses the
                // server-side status.
                if (publicKeyInfo == null) {
                    logWarn("No public keys retrieved for user: ${this@ContactDetailsFragment.userId}")
                    return@launchInLifecycle
                }
                // The fingerprint is derived from the signing public key and handed to the handler
                // before the verification status is computed.
                contactActionHandler?.setFingerprint(
                    PublicKeyFingerprint.Builder()
                        .publicKey(publicKeyInfo!!.publicKey)
                        .build()
                )
                loadVerificationStatus()
            }
        }
        // The header keeps showing loading until onUserResourceChanged sees an API result or an
        // error.
        adapter.getHeader()?.setLoading(true)
    }

    // Handles the two call permission request codes itself and routes every other request code to
    // the shared file-permission handling.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var permissionToRequest: String? = null
        when (requestCode) {
            // 1993: video call, 1991: audio call
            1993, 1991 -> {
                val context = context
                if (context == null) {
                    logError("Context is null")
                    return
                }
                // A video call starts if hasVideoCallPermissions passes. Otherwise the first
                // missing permission that needs no rationale, microphone before camera, goes to
                // the settings dialog; if each missing one may still show a rationale, nothing
                // happens.
                if (requestCode == 1993) {
                    if (SystemPermissionUtils.hasVideoCallPermissions(context)) {
                        contactActionHandler?.startCall(true)
                        return
                    }
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) &&
                        !SystemPermissionUtils.hasAudioPermission(context)
                    ) {
                        permissionToRequest = Manifest.permission.RECORD_AUDIO
                    } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                        !SystemPermissionUtils.hasCameraPermission(
                            context
                        )
                    ) {
                        permissionToRequest = Manifest.permission.CAMERA
                    }
                    if (permissionToRequest == null) return
                } else {
                    // Mirrors the video path with the microphone only: granted starts an audio
                    // call, a pending rationale ends silently, otherwise the settings dialog
                    // opens.
                    if (SystemPermissionUtils.hasAudioPermission(context)) {
                        contactActionHandler?.startCall(false)
                        return
                    }
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) return
                    permissionToRequest = Manifest.permission.RECORD_AUDIO
                }

                SystemPermissionUtils.showPermissionSettingsDialog(context, permissionToRequest, null)
            }
            else -> {
                // Any other code is passed on with the conversation file target; the activity
                // argument is null when the host is not a BaseActivity.
                val activity = activity as? BaseActivity
                val fileTarget = FileTarget.findBy(ChatType.CONVERSATION)
                SystemPermissionUtils.handlePermissionResult(
                    activity,
                    requestCode,
                    permissions,
                    grantResults,
                    FileTargetData(fileTarget)
                )
            }
        }
    }

    override fun setupViews(view: View, context: Context) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            // The lazy adapter may be null here, and the list then has no adapter.
            adapter = this@ContactDetailsFragment.adapter

            addItemDecoration(MaterialItemDecoration(view.context))
        }

        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(
            resolveColor(context, R.attr.swipeRefreshProgressbarBackground)
        )
        binding.swipeRefresh.setColorSchemeColors(resolveColor(context, R.attr.swipeRefreshProgressbarTint))
        binding.swipeRefresh.setOnRefreshListener(this)

        // Registers the camera result handling, whose captures later arrive in onCameraResult.
        registerForCameraResult(this)
    }

    override fun setupMenu(menuHost: MenuHost) {
        // The menu is attached only when viewing someone else, bound to the view lifecycle and
        // shown only while resumed.
        if (ownUserId() != userId) {
            menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Repeats the own-profile check; after it, each entry is added only if the user settings
        // allow that action.
        if (ownUserId() == userId) return
        val settings = userSettings()

        if (settings.canBlockUsers()) {
            // The enum value serves as both item id and order, and onMenuItemSelected maps the id
            // back through OptionsMenuItem.valueOf.
            menu.add(
                Menu.NONE,
                OptionsMenuItem.BLOCK_USER.value,
                OptionsMenuItem.BLOCK_USER.value,
                R.string.block_user
            )
        }
        if (settings.canReportUsers()) {
            menu.add(
                Menu.NONE,
                OptionsMenuItem.REPORT_USER.value,
                OptionsMenuItem.REPORT_USER.value,
                R.string.report_user
            )
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (OptionsMenuItem.valueOf(menuItem.itemId)) {
            OptionsMenuItem.BLOCK_USER -> {
                showBlockUserDialog()
                true
            }
            OptionsMenuItem.REPORT_USER -> {
                showReportDialog()
                true
            }
            else -> { false }
        }
    }

    override fun observeData(owner: LifecycleOwner) {
        // The user is loaded with CallSource.USER and the attributes with CallSource.BACKGROUND;
        // both results go to handlers that update the adapter.
        contactViewModel.loadUser(userId, CallSource.USER).observe(owner) {
            onUserResourceChanged(it)
        }

        // Online status is observed only while the feature flag is on, so onOnlineStatusChanged
        // never runs otherwise.
        if (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE")) {
            onlineStatusViewModel.observeOnlineStatus(userId)
                .observe(owner) { onOnlineStatusChanged(it) }
        }

        contactViewModel.loadUserAttributes(userId, CallSource.BACKGROUND)
            .observe(owner) { onAttributesChanged(owner, it) }
    }

    // Pull to refresh repeats both loads, this time both with CallSource.USER, and bindRefreshing
    // ties the spinner to them.
    override fun onRefresh() {
        bindRefreshing(
            binding.swipeRefresh,
            viewLifecycleOwner,
            contactViewModel.loadUser(userId, CallSource.USER),
            contactViewModel.loadUserAttributes(userId, CallSource.USER)
        )

        if (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE")) {
            onlineStatusViewModel.refreshOnlineStatus(userId)
        }
    }

    // Refresh is offered only once a user id is known and the adapter could be built.
    fun isRefreshEnabled() = !isUnset(userId) && adapter != null

    fun onFragmentReady(savedInstanceState: Bundle?) {
    }

    // Opens the image editor for the chosen file in a full-screen dialog; without a host of this
    // FragmentActivity type nothing opens.
    private fun openCropDialog(image: FileProvider<*>) {
        val fragmentActivity = activity as? de.weldetia.zennolin.activities.FragmentActivity
            ?: return
        cropPending = true
        FullscreenTopbarDialog.Builder(
            fragmentActivity,
            5000
        )
            .setContent(ImageEditorFragment.createBundle(image))
            .setResultListener(object : FullScreenDialogInterface.OnDialogResultListener<ContactDetailsFragment> {
                // Works on the caller argument rather than capturing this, so it updates whichever
                // fragment instance the dialog hands back. Without an edited file it does nothing;
                // otherwise it marks the header as uploading and passes the file to
                // onProfileImageCropped.
                override fun onDialogResult(caller: ContactDetailsFragment, data: Intent?, args: Bundle?) {
                    if (data == null) return
                    if (!data.hasExtra("key_file_provider")) return
                    caller.adapter?.getHeader()?.setImageUploading(true)

                    val croppedImage =
                        IntentCompat.getParcelableExtra(data, "key_file_provider", FileProvider::class.java)
                            ?: return
                    caller.onProfileImageCropped(croppedImage)
                }
            }).setOnCloseListener { caller, _, _ ->
                (caller as? ContactDetailsFragment)?.adapter?.getHeader()?.setImageUploading(false)
            }
            .show(ContactDetailsFragment::class.java, javaClass.name)
    }

    // Stores the id and drops a held user whose id differs from it.
    private fun setUserId(userId: Long) {
        this.userId = userId
        if (getUser() != null && getUser()!!.getId() != this.userId) {
            setUser(null)
        }
    }

    // Stores the user and moves userId to its id, or to the unset id when user is null. Example:
    // with userId unset, setUser of a user with id 42 calls setUserId(42), which finds the ids
    // equal and stops, so the two calls end there.
    private fun setUser(user: VerifiedUser?) {
        this.user = user
        val id = user?.getRoomUser()?.getId() ?: unsetId()
        if (userId != id) {
            setUserId(id)
        }
    }

    // The own profile gets the profile title and anyone else the contact title, compared against
    // the current userId.
    private fun getTitleResId(): Int {
        return if (ownUserId() == userId) {
            R.string.title_profile
        } else {
            R.string.contact
        }
    }

    private fun getUser(): IUser? {
        return user?.getRoomUser()
    }

    // The header defaults to the adapter's header at the time of the call; only a ContactHeader
    // gets a verification status, and other header types are left unchanged.
    private suspend fun loadVerificationStatus(header: ContactDetailsUIModel.Header? = adapter?.getHeader()) {
        header ?: return
        if (header is ContactDetailsUIModel.ContactHeader) {
            val verificationKey = user?.getVerifiedKey()

            // Fall back to the server-side status if the local key check gives no result
            val verificationStatus = (if (publicKeyInfo != null && verificationKey != null) {
                contactViewModel.getVerificationStatus(verificationKey, publicKeyInfo!!)
            } else {
                null
            }) ?: contactViewModel.fetchVerificationStatus(userId)
            header.setVerificationStatus(verificationStatus)
        }
    }

    // Shared by the initial load and by the reload after an upload; loading states are ignored.
    private fun onUserResourceChanged(response: Resource<VerifiedUser>) {
        if (response.isLoading) return
        val header = adapter?.getHeader() ?: return
        // An error ends the loading state and marks the user as not loaded, while keeping whatever
        // was shown before.
        if (response.isError) {
            header.setUserLoaded(false)
            header.setLoading(false)
            response.error?.let { logApiError(it) }
            return
        }

        // Empty data marks the user as not loaded but leaves the loading indicator running.
        if (response.data == null) {
            header.setUserLoaded(false)
        } else {
            // Data from another source, such as a cache, updates the contact but keeps the loading
            // indicator on; only API data clears it and marks the user as loaded.
            if (response.dataSource == DataSource.API) {
                header.setLoading(false)
                header.setUserLoaded(true)
            }
            // setUser runs before the adapter and header updates so they receive the new user, and
            // verification is then recomputed for it in a coroutine.
            setUser(response.data)
            adapter?.setVerifiedUser(user)
            header.setContact(getUser())
            launchInLifecycle {
                loadVerificationStatus(header)
            }
        }
    }

    private fun onOnlineStatusChanged(isOnline: Boolean?) {
        adapter?.getHeader()?.setOnline(isOnline)
    }

    // Only successful results with data are applied. A list equal to the one last stored in the
    // adapter is skipped, so identical emissions neither rebuild rows nor observe companies again.
    private fun onAttributesChanged(owner: LifecycleOwner, response: Resource<List<UserAttribute_Room>>) {
        if (!response.isSuccess) return
        val attributes = response.data ?: return
        if (adapter?.getAttributes() == attributes) return

        // Building the rows needs a context; without one nothing is stored, so the next equal
        // emission is still applied.
        context?.let { context ->
            adapter?.addOrUpdateAll(
                attributes.map {
                    ContactDetailsUIModel.UserAttribute.create(it, context)
                }
            )

            // toSet removes duplicates, so attributes that share a company lead to one name lookup
            // for that company.
            observeCompanies(owner, attributes.map { it.getCompanyId() }.toSet())
            adapter?.setAttributes(attributes)
        }
    }

    // Each company name becomes a Company row keyed by its id; results without data are ignored,
    // and addOrUpdate lets later emissions replace the row.
    private fun observeCompanies(owner: LifecycleOwner, companyIDs: Set<Long>) {
        companyIDs.forEach { companyId ->
            companyViewModel.getCompanyName(companyId)
                .observeResource(owner) {
                    if (it.data != null) {
                        adapter?.addOrUpdate(
                            ContactDetailsUIModel.Company(
                                it.data,
                                companyId
                            )
                        )
                    }
                }
        }
    }

    // The dialog is the lifecycle owner of the report observation. On failure it stays open with
    // loading cleared; only a successful true result shows the toast and dismisses it.
    private fun showReportDialog() {
        ReportDialogProvider.show(this) { dialog ->
            dialog.setLoading(true)
            userViewModel.reportUser(userId, dialog.inputText)
                .observe(dialog) {
                    if (!it.isLoading()) {
                        dialog.setLoading(false)
                    }
                    if (it.isSuccess() && it.data.isTrue()) {
                        showToast(R.string.toast_report_user_success)
                        dialog.dismiss()
                    }
                }
        }
    }


    // Asks for confirmation first; the fragment closes only when blocking returns a successful
    // true result and otherwise stays open without a message.
    private fun showBlockUserDialog() {
        val context = context ?: return
        context.createDialogBuilder(true)
            .setTitle(R.string.dialog_block_user_title)
            .setMessage(R.string.dialog_block_user_description)
            .setIcon(R.drawable.ic_person)
            .setPositiveButton(R.string.dialog_block_user_button_positive) { _: DialogInterface, _: Int ->
                userViewModel.blockUser(userId).observe(viewLifecycleOwner) {
                    if (it.isSuccess() && it.data.isTrue()) {
                        closeFragment()
                    }
                }
            }
            .setNegativeButton(R.string.dialog_block_user_button_negative, null)
            .show()
    }

    // First step after a capture: the file goes to the upload preview, whose result arrives in
    // onUploadPreviewResult.
    override fun onCameraResult(fileProvider: FileProvider<*>) {
        val activity = activity ?: return
        uploadPreviewLauncher.launch(
            UploadPreviewActivity.createSingleFileIntent(activity, fileProvider)
        )
    }

    // Missing data or a result other than RESULT_OK ends the flow. Only the first returned file is
    // used, and the crop dialog opens only if the activity's current fragment is a
    // ContactDetailsFragment, on that instance.
    private fun onUploadPreviewResult(result: ActivityResult) {
        val resultData = result.data ?: return
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }

        val fileProviders = IntentCompat.getParcelableArrayListExtra(
            resultData,
            "UPLOAD_PREVIEW_RESULT_KEY",
            UploadPreviewFileResult::class.java
        ) ?: return

        fileProviders.firstOrNull()?.let {
            ((activity as? BaseActivity)?.getCurrentFragment() as? ContactDetailsFragment)?.openCropDialog(it.fileProvider)
        }
    }

    /**
     * Upload the profile image to change the user's profile picture.
     *
     * @param bitmap Image which should be the new profile picture
     */
    private fun uploadProfileImage(bitmap: Bitmap) {
        // Captured before the coroutine so the error dialog can use it; launchOnMain moves the
        // observation from the decoding coroutine onto the main thread.
        val activity = this.activity ?: return
        launchOnMain {
            val vm = accountSettingsViewModel
            vm.updateProfileImage(bitmap).observe(viewLifecycleOwner) {
                // Errors are logged and, while the activity is alive, shown with a retry that
                // uploads the same bitmap again and a cancel that clears the uploading state.
                if (it.isLoading()) return@observe
                if (it.isError()) {
                    logApiError(it.error)

                    if (!activity.isAlive()) {
                        return@observe
                    }
                    ErrorDialogBuilder(activity, it.error)
                        .setRetryListener { _, _ ->
                            this@ContactDetailsFragment.uploadProfileImage(bitmap)
                        }
                        .setCancelListener { _, _ ->
                            adapter?.getHeader()?.setImageUploading(false)
                        }
                        .show()
                    return@observe
                }

                // On success the uploading indicator goes off, and the reloaded user goes through
                // onUserResourceChanged just like the first load.
                adapter?.getHeader()?.setImageUploading(false)
                // the user anew from the server, with the new image
                contactViewModel.loadUser(userId, CallSource.USER).observe(viewLifecycleOwner) { user -> onUserResourceChanged(user) }
            }
        }
    }

    /**
     * Upload picture and update user's profile picture
     *
     * @param croppedImage Cropped image file
     */
    fun onProfileImageCropped(croppedImage: FileProvider<*>) {
        // Decodes the edited file in the background; use closes the stream after decoding, and a
        // file that does not decode to a bitmap is not uploaded.
        val activity = activity ?: return
        launchInBackground {
            val bitmap: Bitmap? = croppedImage.openInputStream(activity).use { BitmapFactory.decodeStream(it) }
            if (bitmap != null) {
                uploadProfileImage(bitmap)
            }
        }
    }

    // Handles the older result path for file picks. Anything but RESULT_OK is ignored, as is a
    // result that ComponentUtils cannot turn into a file provider; otherwise the file goes to the
    // crop dialog like a camera capture.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logDebug("onActivityResult")
        if (resultCode != Activity.RESULT_OK) return
        logDebug("onActivityResult - RESULT_OK")
        val provider = ComponentUtils.getFileFromResult(requestCode, resultCode, data) ?: return

        openCropDialog(provider)
    }

    // Starts a capture for the profile file target; without an attached activity nothing happens.
    private fun startProfileCamera() {
        activity?.let { activity ->
            launchCameraCapture(
                activity,
                FileTargetData(FileTarget.PROFILE),
                false
            )
        }
    }
}
