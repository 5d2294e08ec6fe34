/*
 * Shows a list of users as checkboxes built in code and returns the ticked ids to the hosting
 * full-screen dialog. Arguments from Builder decide what is picked, single or multiple choice,
 * where the users come from and which ids start ticked. The selected set is shared by the
 * checkboxes, which change it, and the done button, which returns it. showUsers fills the list
 * once setupViews has loaded users.
 */
package de.weldetia.zennolin.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.paging.PagedLoadingStatusListener
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.customs.paging.builder.AvailableInvitesLoaderBuilder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.picker.model.SelectionItem
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.user.ListingData
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Picks users of the active company (for a channel's invitation those the channel may invite; or
 * channels), one or several; its button closes it with the
 * picked ids under the [SelectionItem]'s key. Built with [Builder] and shown in a
 * [FullscreenTopbarDialog].
 */
class SCPickerFragment : TopBarBaseFragment() {

    /**
     * Ids ticked so far, kept in ticking order and without duplicates; the done button returns
     * them in this order.
     */
    private val selected = LinkedHashSet<Long>()
    private lateinit var list: LinearLayout

    /**
     * Read from the arguments on each access. It is CHANNEL only when the channels flag was set
     * and USER otherwise, and it also picks the result key.
     */
    private val item: SelectionItem
        get() = if (arguments?.getBoolean(KEY_CHANNELS) == true) SelectionItem.CHANNEL else SelectionItem.USER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Ids given to the builder start out selected; showUsers ticks their boxes.
        arguments?.getLongArray(item.key)?.let { ids -> selected.addAll(ids.toList()) }
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val done = Button(context).apply {
            id = R.id.picker_done
            setText(R.string.ok)
            // Only a host implementing FullScreenDialogInterface receives the result; any other
            // host gets nothing from the button.
            setOnClickListener {
                (activity as? FullScreenDialogInterface)?.closeWithResult(Intent().putExtra(item.key, selected.toLongArray()))
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(done)
            addView(ScrollView(context).apply { addView(list) })
        }
    }

    override fun setupViews(view: View, context: Context) {
        if (item != SelectionItem.USER) return
        val chatId = arguments?.getLong(KEY_CHAT_ID, -1L) ?: -1L
        // a channel's invitation lists the users the channel may invite (the first page); a
        // broadcast list's receivers come from the company's users
        if (arguments?.getString(KEY_TYPE) == UserSelectionType.CHANNEL_INVITE.name && ChatDataManager.getChannel(chatId) != null) {
            // Loaded users reach showUsers through the status listener. An error with a message
            // becomes a toast; one without a message is dropped.
            AvailableInvitesLoaderBuilder(chatId).apply {
                statusListener = object : PagedLoadingStatusListener<User> {
                    override fun onLoadingStarted() = Unit
                    override fun onModelsLoaded(models: Collection<User>?) = showUsers(context, models)
                    override fun onLoadingError(error: Error) { error.message?.let { GUIUtils.showToast(context, it, 0) } }
                }
            }.build().load()
            // Returning here keeps the company's user list from being loaded as well.
            return
        }
        val data = ListingData(Settings.getInstance().companySettings.activeCompanyId)
        // Both callbacks move onto the UI thread before touching views; a null error or a null
        // message shows nothing.
        UserConn().listUsers(data, { users ->
            GUIUtils.runOnUiThread { showUsers(context, users) }
        }, { error -> GUIUtils.runOnUiThread { error?.message?.let { GUIUtils.showToast(context, it, 0) } } })
    }

    private fun showUsers(context: Context, users: Collection<User>?) {
        // Read once per call, so every box added in this pass shares the same single or multiple
        // mode.
        val multi = arguments?.getBoolean(KEY_MULTI) == true
        // The own user is never offered; a null collection adds no rows.
        users.orEmpty().filter { it.id != ownUserId }.forEach { user ->
            list.addView(CheckBox(context).apply {
                // Null name parts are dropped: first name "Ana" with no last name shows "Ana".
                text = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
                // Set before the listener is attached, so restoring a preselected id does not run
                // it.
                isChecked = user.id in selected
                setOnCheckedChangeListener { box, checked ->
                    if (checked && !multi) {
                        selected.clear()
                        for (i in 0 until list.childCount) (list.getChildAt(i) as? CheckBox)?.takeIf { it !== box }?.isChecked = false
                    }
                    if (checked) selected.add(user.id) else selected.remove(user.id)
                }
            })
        }
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, if (item == SelectionItem.CHANNEL) R.string.picker_channels else R.string.picker_users)
    }

    /** Builds the picker's screen for the screens of [callerActivity]. */
    class Builder(@Suppress("unused") private val callerActivity: Class<out Activity>) {
        private val arguments = Bundle()

        fun enableChannelSelection() = apply { arguments.putBoolean(KEY_CHANNELS, true) }

        fun enableMultiSelection() = apply { arguments.putBoolean(KEY_MULTI, true) }

        fun setUserSelectionType(type: UserSelectionType) = apply { arguments.putString(KEY_TYPE, type.name) }

        /**
         * Stored under the item's result key, which onCreateView reads back as the starting
         * selection.
         */
        fun setSelectedIds(item: SelectionItem, ids: List<Long>) = apply { arguments.putLongArray(item.key, ids.toLongArray()) }

        /** The chat whose users are listed ([UserSelectionType.CHANNEL_INVITE]: those the channel may invite). */
        fun setChatId(chatId: Long) = apply { arguments.putLong(KEY_CHAT_ID, chatId) }

        /**
         * Each stored key is copied according to its value type. Every setter here stores one of
         * the four handled types, and a LongArray is passed on as a serializable.
         */
        fun build(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(SCPickerFragment::class.java, FullscreenTopbarDialog::class.java)
                .also { builder -> arguments.keySet().forEach { key -> copy(builder, key) } }
                .build()

        private fun copy(builder: FragmentCreationBundle.Builder, key: String) {
            when (val value = arguments.get(key)) {
                is Boolean -> builder.putBoolean(key, value)
                is String -> builder.putString(key, value)
                is Long -> builder.putLong(key, value)
                is LongArray -> builder.putSerializable(key, value)
            }
        }
    }

    companion object {
        private const val KEY_CHANNELS = "picker_channels"
        private const val KEY_MULTI = "picker_multi"
        private const val KEY_TYPE = "picker_user_selection_type"
        private const val KEY_CHAT_ID = "picker_chat_id"
    }
}
