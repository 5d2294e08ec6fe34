package de.weldetia.zennolin.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.util.removeAllItems
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.weldetia.zennolin.R
import de.weldetia.zennolin.companies.CompanyRepository
import de.weldetia.zennolin.cloud.ui.fragments.BaseCloudOverviewFragment
import de.weldetia.zennolin.fragments.main.ChatsFragment
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.contacts.fragment.ContactsFragment
import de.weldetia.zennolin.customs.drawer.CompanyDrawerItem
import de.weldetia.zennolin.customs.drawer.UserProfileDrawerItem
import de.weldetia.zennolin.databinding.ActivityMainBinding
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.ui.NavigationUtils.openChat
import de.weldetia.zennolin_api.model.base.BaseChat
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.app_notifications.ui.NotificationRecyclerFragment
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.system.permissions.MainActivityPermissionResultHandler
import de.zennolin.messenger.core.system.permissions.PermissionResultHandler
import de.zennolin.messenger.preferences.MainPreferenceFragment
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The main screen: a drawer with the companies (the company switch) and the main tabs, and the
 * container that shows the selected tab.
 */
class MainActivity : BaseActivity(), FloatingActionButtonInterface {

    /**
     * The drawer entries of the main screen. [UNKNOWN] stands for a target that has no entry.
     */
    enum class DrawerIdentifier(val identifier: Long, @StringRes val title: Int) {
        CHATS(1, R.string.main_drawer_chats),
        USERS(2, R.string.main_drawer_contacts),
        FILES(3, R.string.main_drawer_files),
        NOTIFICATIONS(4, R.string.main_drawer_notifications),
        UNKNOWN(-1, 0);

        companion object {
            @JvmStatic
            fun fromIdentifier(identifier: Long): DrawerIdentifier =
                entries.firstOrNull { it.identifier == identifier } ?: UNKNOWN
        }
    }

    /**
     * The tabs this build offers, in drawer order, each with the fragment it shows. A tab that is
     * not listed here has no drawer entry.
     */
    private val tabs: Map<DrawerIdentifier, () -> Fragment> = linkedMapOf(
        DrawerIdentifier.CHATS to ::ChatsFragment,
        DrawerIdentifier.USERS to ::ContactsFragment,
        DrawerIdentifier.FILES to ::BaseCloudOverviewFragment,
        DrawerIdentifier.NOTIFICATIONS to ::NotificationRecyclerFragment
    )

    private val permissionResultHandler: PermissionResultHandler = MainActivityPermissionResultHandler()

    private var companies: List<Company_Room> = emptyList()

    /** The logged-in user's row at the top of the drawer; its trailing button opens the settings. */
    private val ownUserItem by lazy {
        UserProfileDrawerItem(this, OWN_USER_IDENTIFIER).apply {
            isSelectable = false
            trailingClickListener = View.OnClickListener { openSettings() }
        }
    }

    lateinit var binding: ActivityMainBinding
        private set

    override fun getFab(): FloatingActionButton = binding.fab

    override fun getCoordinatorLayout(): CoordinatorLayout = binding.coordinatorLayout

    /**
     * The tab shown in the container, [DrawerIdentifier.UNKNOWN] before the first selection.
     */
    var selectedDrawerIdentifier = DrawerIdentifier.UNKNOWN
        private set

    override fun getContainerId(): Int = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setupFab()
        setupDrawer()
        if (savedInstanceState != null) {
            selectedDrawerIdentifier =
                DrawerIdentifier.fromIdentifier(savedInstanceState.getLong(SELECTED_DRAWER_ITEM))
            binding.slider.setSelection(selectedDrawerIdentifier.identifier, false)
        } else {
            // A screen named by the starting intent (a chat, say) opens over the default tab.
            selectDrawerIdentifierWithDefaults(DrawerIdentifier.UNKNOWN)
            processTargetExtras {}
        }
        requestNotificationPermission()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(SELECTED_DRAWER_ITEM, selectedDrawerIdentifier.identifier)
    }

    private fun setupDrawer() {
        val toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.toolbar,
            R.string.main_drawer_open,
            R.string.main_drawer_close
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        binding.slider.onDrawerItemClickListener = { _, item, _ -> onDrawerItemClicked(item) }
        buildDrawerItems()
        lifecycleScope.launch {
            CompanyRepository.observeCompanies().collectLatest { companies -> showCompanies(companies) }
        }
        lifecycleScope.launch {
            UserRepository.fetchOwnUser().collect { resource ->
                resource.data?.let { if (ownUserItem.updateUser(it, this@MainActivity)) buildDrawerItems() }
            }
        }
    }

    /**
     * The logged-in user's row, one entry per company, the active one checked, then one entry per
     * offered tab.
     */
    private fun buildDrawerItems() {
        val activeCompanyId = Settings.get().companySettings.activeCompanyId
        binding.slider.removeAllItems()
        binding.slider.itemAdapter.add(ownUserItem)
        binding.slider.itemAdapter.add(companies.map { CompanyDrawerItem(it, it.id == activeCompanyId) })
        if (companies.isNotEmpty()) {
            binding.slider.itemAdapter.add(DividerDrawerItem())
        }
        binding.slider.itemAdapter.add(tabs.keys.map { tab ->
            PrimaryDrawerItem().apply {
                identifier = tab.identifier
                nameRes = tab.title
            }
        })
        if (selectedDrawerIdentifier != DrawerIdentifier.UNKNOWN) {
            binding.slider.setSelection(selectedDrawerIdentifier.identifier, false)
        }
    }

    /**
     * Where no company is active yet, the first of the account's companies becomes the active one.
     */
    private fun showCompanies(companies: List<Company_Room>) {
        this.companies = companies
        buildDrawerItems()
        if (Settings.get().companySettings.activeCompanyId.isUnset()) {
            companies.firstOrNull()?.let { switchCompany(it.id) }
        }
    }

    /**
     * A company entry switches to that company, a tab entry shows the tab. Returns false so that
     * the drawer closes.
     */
    private fun onDrawerItemClicked(item: IDrawerItem<*>): Boolean {
        if (item is CompanyDrawerItem) {
            switchCompany(item.company.id)
        } else if (item !is UserProfileDrawerItem) {
            selectDrawerIdentifierWithDefaults(DrawerIdentifier.fromIdentifier(item.identifier))
        }
        return false
    }

    /**
     * Makes the company with [companyId] the active one and shows the current tab anew for it.
     */
    fun switchCompany(companyId: Long) {
        if (companyId == Settings.get().companySettings.activeCompanyId) {
            return
        }
        lifecycleScope.launch {
            CompanyRepository.switchCompany(companyId).collect {
                buildDrawerItems()
                showTab(selectedDrawerIdentifier)
            }
        }
    }

    /**
     * Shows the tab of [identifier]. [DrawerIdentifier.UNKNOWN] and tabs this build doesn't offer
     * fall back to the first offered tab, chats where offered.
     */
    fun selectDrawerIdentifierWithDefaults(identifier: DrawerIdentifier) {
        val target = if (identifier in tabs) identifier else tabs.keys.firstOrNull() ?: return
        binding.slider.setSelection(target.identifier, false)
        if (target != selectedDrawerIdentifier || getCurrentFragment() == null) {
            showTab(target)
        }
    }

    private fun showTab(identifier: DrawerIdentifier) {
        val createFragment = tabs[identifier] ?: return
        selectedDrawerIdentifier = identifier
        setTitle(identifier.title)
        supportFragmentManager.beginTransaction()
            .replace(getContainerId(), createFragment())
            .commitNow()
        // The tab's button action (a new chat on the chats tab); a tab without one hides the button.
        (getCurrentFragment() as? de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface)
            ?.let { updateFabForFragment(it) } ?: run { binding.fab.visibility = View.GONE }
    }

    /**
     * Opens the contacts tab, where a conversation is started with a chosen user.
     */
    /**
     * Shows the conversation screen of [chat] (a link's or a notification's chat); the handler
     * tells of a [switchedCompany].
     */
    fun openChatAndSwitch(chat: BaseChat, switchedCompany: Boolean) {
        openChat(chat)
    }

    /** Opens the chat info of [chat], as the chats tab's row menu asks. */
    fun openChatInfo(chat: BaseChat) {
        launchFragmentBundle(BaseChatInfoFragment.createBundle(chat))
    }

    fun openCreateConversation() {
        selectDrawerIdentifierWithDefaults(DrawerIdentifier.USERS)
    }

    /** Opens the settings overview in the top-bar screen. */
    private fun openSettings() {
        launchFragmentBundle(FragmentCreationBundle.Builder(MainPreferenceFragment::class.java, TopBarActivity::class.java).build())
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionResultHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        private const val SELECTED_DRAWER_ITEM = "selected_drawer_item"

        /** The drawer identifier of the logged-in user's row. */
        private const val OWN_USER_IDENTIFIER = -2L

        /**
         * The request code that [MainActivityPermissionResultHandler] takes for the notification
         * permission.
         */
        const val NOTIFICATION_PERMISSION_REQUEST = 1994
    }
}
