/*
 * Backs a display settings screen through data binding: getters expose the string resource for the
 * current dark mode, display order, chat badge source, sort-by and sort order, and each dialog
 * method opens a single-selection bottom sheet to change one of them. The account, UI and theme
 * settings objects are loaded lazily and shared between the getters and the dialogs. After a pick,
 * local-only options are written directly and their bound property is notified. Sort-by and
 * display order go through the view model instead and are reverted on error, while event-bus
 * handlers refresh those two labels when account settings change.
 */
package de.weldetia.zennolin.settings.ui.display.model

import android.content.Context
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.enums.ChatBadgeSource
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.heinkingmedia.zennolin.stashlog.log
import de.zennolin.messenger.core.extensions.loadAccountSettings
import de.zennolin.messenger.core.extensions.loadThemeSettings
import de.zennolin.messenger.core.extensions.loadUISettings
import de.zennolin.messenger.core.extensions.observeChanges
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.core.ui.components.SCSelectionBottomSheet
import de.zennolin.messenger.core.ui.components.selection.selection_recycler.ChoiceItem
import de.zennolin.messenger.core.ui.components.selection.selection_recycler.OneLineChoiceItem
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.ThemeSettings
import de.zennolin.messenger.settings.UISettings

/**
 * The fragment supplies the fragment manager that shows the sheets and the view lifecycle owner
 * that bounds the update observations; the view model performs the account-level updates.
 */
class DisplaySettingsUIModel(
    val fragment: TopBarBaseFragment,
    val viewModel: AccountSettingsViewModel
) : BaseObservable(), DisplaySettingsUserActions {

    /**
     * Loaded on first use by a getter or dialog, then reused, so values written through these
     * instances are what the bindable getters read back.
     */
    private val accountSettings: AccountSettings by lazy {
        provideAccountSettings()
    }
    private val uiSettings: UISettings by lazy {
        provideUISettings()
    }

    private val themeSettings: ThemeSettings by lazy {
        provideThemeSettings()
    }

    val spacing = 8

    private fun provideAccountSettings(): AccountSettings = loadAccountSettings()

    private fun provideUISettings(): UISettings = loadUISettings()

    private fun provideThemeSettings(): ThemeSettings = loadThemeSettings()

    /**
     * Binding re-reads each of these getters when notifyPropertyChanged fires with the matching BR
     * id, e.g. BR.darkModeStringRes after the dark mode sheet applies a choice.
     */
    @Bindable
    @StringRes
    fun getDarkModeStringRes(): Int {
        return themeSettings.darkModeState.stringRes
    }

    @Bindable
    @StringRes
    fun getDisplayOrderStringRes(): Int {
        return accountSettings.displayOrder.stringRes
    }

    @Bindable
    @StringRes
    fun getChatBadgeSourceStringRes(): Int {
        return uiSettings.chatBadgeSource.stringRes
    }

    @Bindable
    @StringRes
    fun getSortByStringRes(): Int {
        return accountSettings.sortBy.stringRes
    }

    @Bindable
    @StringRes
    fun getSortOrderStringRes(): Int {
        return uiSettings.sortOrder.stringRes
    }

    override fun showChatBadgeDialog(context: Context) {
        // Captured before the sheet opens and passed as selectedItemId to every item, so the
        // current source is shown as selected.
        val currentSource = uiSettings.chatBadgeSource
        SCSelectionBottomSheet.Builder()
            .title(context.getString(R.string.chat_notification_badge))
            .setSingleSelection()
            .setItems(ChatBadgeSource.entries.map { OneLineChoiceItem(id = it.typeId, title = context.getString(it.stringRes), selectedItemId = currentSource.typeId) })
            .setPositiveButtonText(context.getString(R.string.apply))
            .setOnSelectionChanged { choiceItems ->
                val selectedId = (choiceItems?.firstOrNull() as? ChoiceItem)?.id ?: return@setOnSelectionChanged
                // Item ids are built from typeId, so toInt() plus fromTypeId maps the pick back to
                // its entry; an empty selection or a non-ChoiceItem has already returned above
                // without changing anything.
                val newSource = ChatBadgeSource.fromTypeId(selectedId.toInt())
                // Written before the notify so the binding reads the new value when it re-queries
                // the getter.
                uiSettings.setChatBadgeSource(newSource)
                notifyPropertyChanged(BR.chatBadgeSourceStringRes)
            }
            .show(fragment.parentFragmentManager)
    }

    override fun showSortByDialog(context: Context) {
        // Kept so that a failed update can restore this value.
        val current = accountSettings.sortBy
        SCSelectionBottomSheet.Builder()
            .title(context.getString(R.string.settings_display_contacts_sort_by_text))
            .setSingleSelection()
            .setItems(SortBy.entries.map { OneLineChoiceItem(id = it.typeId, title = context.getString(it.stringRes), selectedItemId = current.typeId) })
            .setPositiveButtonText(context.getString(R.string.apply))
            .setOnSelectionChanged { choiceItems ->
                val selectedId = (choiceItems?.firstOrNull() as? ChoiceItem)?.id ?: return@setOnSelectionChanged
                val sortBy = SortBy.fromTypeId(selectedId.toInt())
                // No local write or notify happens here on success; the label changes only through
                // the event handlers below or other notifications. The observation is tied to the
                // fragment's view lifecycle.
                viewModel.updateSortBy(sortBy.toUserSorting()).observeChanges(fragment.viewLifecycleOwner) { res ->
                    // revert to the previous value if the update failed
                    if (res.isError) {
                        accountSettings.setSortBy(current)
                        notifyPropertyChanged(BR.sortByStringRes)
                        context.showToast(R.string.error_occurred)
                    }
                }
            }
            .show(fragment.parentFragmentManager)
    }

    override fun showDarkModeDialog(context: Context) {
        // Taken from Settings.getInstance() rather than the lazy themeSettings field; this local
        // name shadows that property for the whole method, including the selection lambda.
        val themeSettings = Settings.getInstance().getThemeSettings()
        val selectedMode = themeSettings.darkModeState
        SCSelectionBottomSheet.Builder()
            .title(context.getString(R.string.dark_theme))
            .setSingleSelection()
            .setItems(ThemeSettings.DarkModeState.entries.map { OneLineChoiceItem(id = it.identifier, title = context.getString(it.nameRes), selectedItemId = selectedMode.identifier) })
            .setPositiveButtonText(context.getString(R.string.apply))
            .setOnSelectionChanged { choiceItems ->
                val selectedId = (choiceItems?.firstOrNull() as? ChoiceItem)?.id ?: return@setOnSelectionChanged
                // Dark mode items use identifier as their id, so the pick is mapped back with
                // fromTypeId on that value.
                val darkModeState = ThemeSettings.DarkModeState.fromTypeId(selectedId.toInt())
                themeSettings.setDarkModeState(darkModeState)
                notifyPropertyChanged(BR.darkModeStringRes)
            }
            .show(fragment.parentFragmentManager)
    }

    override fun showDisplayOrderDialog(context: Context) {
        // Captured both to mark the pre-selected item and to restore it if the view model update
        // reports an error.
        val currentDisplayOrder = accountSettings.displayOrder
        SCSelectionBottomSheet.Builder()
            .title(context.getString(R.string.settings_display_contacts_display_order_text))
            .setSingleSelection()
            .setItems(DisplayOrder.entries.map { OneLineChoiceItem(id = it.typeId, title = context.getString(it.stringRes), selectedItemId = currentDisplayOrder.typeId) })
            .setPositiveButtonText(context.getString(R.string.apply))
            .setOnSelectionChanged { choiceItems ->
                val selectedId = (choiceItems?.firstOrNull() as? ChoiceItem)?.id ?: return@setOnSelectionChanged
                val displayOrder = DisplayOrder.fromTypeId(selectedId.toInt())
                // As with sort-by: on an error result the old order is written back, the label is
                // notified and a toast shown; success leaves the refresh to the event handler.
                viewModel.updateDisplayOrder(displayOrder.toUserDisplay()).observeChanges(fragment.viewLifecycleOwner) { res ->
                    // revert to the previous value if the update failed
                    if (res.isError) {
                        accountSettings.setDisplayOrder(currentDisplayOrder)
                        notifyPropertyChanged(BR.displayOrderStringRes)
                        context.showToast(R.string.error_occurred)
                    }
                }
            }
            .show(fragment.parentFragmentManager)
    }

    override fun showSortOrderDialog(context: Context) {
        // Sort order is stored in UI settings only, so unlike sort-by it is applied locally with
        // no view model call or revert path.
        val currentSortOrder = uiSettings.sortOrder
        SCSelectionBottomSheet.Builder()
            .title(context.getString(R.string.settings_display_contacts_sort_order_text))
            .setSingleSelection()
            .setItems(SortOrder.entries.map { OneLineChoiceItem(id = it.typeId, title = context.getString(it.stringRes), selectedItemId = currentSortOrder.typeId) })
            .setPositiveButtonText(context.getString(R.string.apply))
            .setOnSelectionChanged { choiceItems ->
                val selectedId = (choiceItems?.firstOrNull() as? ChoiceItem)?.id ?: return@setOnSelectionChanged
                val sortOrder = SortOrder.fromTypeId(selectedId.toInt())
                uiSettings.setSortOrder(sortOrder)
                notifyPropertyChanged(BR.sortOrderStringRes)
            }
            .show(fragment.parentFragmentManager)
    }

    // #################################
    // ########## EVENT BUS ############
    // #################################

    @Subscribe
    fun onDisplayOrderChanged(event: AccountSettings.DisplayOrderChangedEvent) {
        // Runs only while this object is registered with the Guava event bus; it re-notifies the
        // label so it tracks display order changes made outside the sheet.
        log(this, "onDisplayOrderChanged")
        notifyPropertyChanged(BR.displayOrderStringRes)
    }

    @Subscribe
    fun onSortByChanged(event: AccountSettings.SortByChangedEvent) {
        // Same role as the display order handler, for sort-by changes.
        log(this, "onSortByChanged")
        notifyPropertyChanged(BR.sortByStringRes)
    }

}
