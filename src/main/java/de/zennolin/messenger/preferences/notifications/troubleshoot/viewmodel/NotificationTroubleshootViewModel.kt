/*
 * Drives a notification troubleshooting screen. It keeps one UIState, made of per-row RowStates,
 * in a MutableStateFlow, and a pending-setting flag in LiveData. On construction every row is put
 * into loading, and then one coroutine re-reads each row's condition from the info provider in
 * turn, with short pauses between rows. Clicks go through onRowClicked, which ignores rows that
 * are still loading or already enabled. Three row types mark themselves loading and pass callbacks
 * to the action handler; those callbacks later re-read the affected rows and set settingPending.
 * The other rows delegate straight to the handler.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.zennolin.messenger.core.extensions.mutableLiveData
import de.zennolin.messenger.preferences.notifications.troubleshoot.data.TroubleshootInfoProvider
import de.zennolin.messenger.preferences.notifications.troubleshoot.extensions.isRowLoading
import de.zennolin.messenger.preferences.notifications.troubleshoot.extensions.isRowSettingEnabled
import de.zennolin.messenger.preferences.notifications.troubleshoot.extensions.withAllRowStates
import de.zennolin.messenger.preferences.notifications.troubleshoot.handler.TroubleshootActionHandler
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.RowState
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.UIState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationTroubleshootViewModel(
    private val infoProvider: TroubleshootInfoProvider,
    private val actionHandler: TroubleshootActionHandler
) : ViewModel() {

    /** State containing all necessary attributes to render the troubleshoot UI. */
    private val mutableUiState = MutableStateFlow(UIState())
    /**
     * Starts as null until an action reports back. refreshPushToken then stores its argument here,
     * and refreshAppSettings always stores true.
     */
    private val mutableSettingPending: MutableLiveData<Boolean?> = mutableLiveData<Boolean?>(null)

    /**
     * Read-only view of the flow. Because rows are replaced through copy, collectors receive a new
     * UIState each time any single row changes.
     */
    val uiState: StateFlow<UIState>
        get() = mutableUiState
    val settingPending: LiveData<Boolean?>
        get() = mutableSettingPending

    /**
     * setUiLoading must run before startRefreshing so the first state collectors see has every row
     * loading. The 500 ms initial wait in startRefreshing keeps that loading state visible before
     * the first row resolves.
     */
    init {
        // When opened, the complete UI is rendered in the loading state.
        setUiLoading()
        startRefreshing()
    }

    /** Handles troubleshoot row clicks. */
    fun onRowClicked(rowType: TroubleshootRowType) {
        // Both checks read the current flow value at click time, and the loading check comes
        // first. A repeated click on a row that a previous click put into loading is therefore
        // dropped until its refresh completes.
        when {
            // If state of row is currently being loaded, do nothing.
            rowType.isRowLoading(mutableUiState.value) -> logInfo("Row $rowType is still loading..")
            // If the row setting is already enabled, do nothing.
            rowType.isRowSettingEnabled(mutableUiState.value) -> logInfo("Row $rowType setting is already enabled.")
            else -> when (rowType) {
                // Opening the app settings only needs the beforeActionCallback.
                TroubleshootRowType.APP_SETTINGS -> viewModelScope.launch {
                    setRowLoading(rowType)
                    // Inside launch, this is the launched coroutine's scope, so the delayed
                    // app-settings refresh runs as a child of this launch.
                    actionHandler.onAppNotificationsRowClicked({ refreshAppSettings(this) })
                }

                // For the push service we need both callbacks.
                TroubleshootRowType.PUSH_SERVICE -> viewModelScope.launch {
                    setRowLoading(TroubleshootRowType.PUSH_SERVICE)
                    // The first callback is the success path: it re-reads token and service and
                    // sets settingPending to true. The second receives a possibly null exception,
                    // logs it, and re-reads with settingPending false. Either way the row leaves
                    // the loading state.
                    actionHandler.onPushServiceRowClicked(
                        { refreshPushToken(true) },
                        { exception ->
                            if (exception == null) {
                                this@NotificationTroubleshootViewModel.logError("Error when activating the push service.")
                            } else {
                                this@NotificationTroubleshootViewModel.logError("Error when activating the push service:", exception)
                            }
                            refreshPushToken(false)
                        }
                    )
                }

                // Same callback pattern as the push service row. Success and failure both re-read
                // the token and service rows and differ only in the settingPending value and the
                // log line.
                TroubleshootRowType.PUSH_TOKEN -> viewModelScope.launch {
                    setRowLoading(TroubleshootRowType.PUSH_TOKEN)
                    actionHandler.onPushTokenRowClicked(
                        { refreshPushToken(true) },
                        { exception ->
                            if (exception == null) {
                                this@NotificationTroubleshootViewModel.logError("Error when refreshing the push token:")
                            } else {
                                this@NotificationTroubleshootViewModel.logError("Error when refreshing the push token:", exception)
                            }
                            refreshPushToken(false)
                        }
                    )
                }

                // These four rows are not put into loading and schedule no re-read here. Their
                // displayed state changes only when startRefreshing runs again.
                TroubleshootRowType.DND -> actionHandler.onDndRowClicked()
                TroubleshootRowType.CONVERSATIONS -> actionHandler.openConversationSettings()
                TroubleshootRowType.SYSTEM_SETTINGS -> actionHandler.createNotificationChannels()
                TroubleshootRowType.GROUP_CONVERSATIONS -> actionHandler.openGroupConversationSettings()
                TroubleshootRowType.CHANNELS -> actionHandler.openChannelSettings()
            }
        }
    }

    /** Sets all rows to the loading state. */
    private fun setUiLoading() = mutableUiState.update { uiState -> uiState.withAllRowStates() }.also {
        logInfo("Set UI Loading")
    }

    /**
     * Sets the corresponding row of [type]
     * to the loading state.
     */
    private fun setRowLoading(type: TroubleshootRowType) {
        // Each branch replaces only the matching row's field with a loading RowState created for
        // that type. All other rows keep their current state.
        when (type) {
            TroubleshootRowType.APP_SETTINGS -> mutableUiState.update {
                it.copy(
                    appSettings = RowState.createLoading(type)
                )
            }

            TroubleshootRowType.PUSH_TOKEN -> mutableUiState.update {
                it.copy(
                    pushToken = RowState.createLoading(type)
                )
            }

            TroubleshootRowType.PUSH_SERVICE -> mutableUiState.update {
                it.copy(
                    pushService = RowState.createLoading(type)
                )
            }

            TroubleshootRowType.DND -> mutableUiState.update {
                it.copy(
                    dnd = RowState.createLoading(type)
                )
            }

            TroubleshootRowType.SYSTEM_SETTINGS -> mutableUiState.update {
                it.copy(
                    systemSettings = RowState.createLoading(type)
                )
            }

            TroubleshootRowType.CHANNELS -> mutableUiState.update {
                it.copy(
                    channels = RowState.createLoading(type)
                )
            }

            TroubleshootRowType.CONVERSATIONS -> mutableUiState.update {
                it.copy(
                    conversations = RowState.createLoading(type)
                )
            }

            TroubleshootRowType.GROUP_CONVERSATIONS -> mutableUiState.update {
                it.copy(
                    groupConversations = RowState.createLoading(type)
                )
            }
        }
    }

    /**
     * All refresh functions follow the same pattern: suspend for delayMillis, then query the
     * provider inside the update lambda and rebuild the row, keeping its existing rowType. Because
     * MutableStateFlow.update retries its lambda when the value changed concurrently, the provider
     * can be queried more than once per refresh.
     */
    private suspend fun refreshAppSettingsState(delayMillis: Long) {
        delay(delayMillis)
        mutableUiState.update {
            it.copy(
                appSettings = RowState.create(it.appSettings.rowType, infoProvider.isAppNotificationsEnabled())
            )
        }
    }

    private suspend fun refreshSystemSettingsState(delayMillis: Long) {
        delay(delayMillis)
        mutableUiState.update {
            it.copy(
                systemSettings = RowState.create(it.systemSettings.rowType, infoProvider.areSystemNotificationsEnabled())
            )
        }
    }

    private suspend fun refreshPushServiceState(delayMillis: Long) {
        delay(delayMillis)
        mutableUiState.update {
            it.copy(
                pushService = RowState.create(
                    it.pushService.rowType,
                    infoProvider.isPushServiceEnabled()
                )
            )
        }
    }

    /**
     * The row counts as satisfied when the token has any non-whitespace character. For example, an
     * empty or all-space token yields false.
     */
    private suspend fun refreshPushTokenState(delayMillis: Long) {
        delay(delayMillis)
        mutableUiState.update {
            it.copy(
                pushToken = RowState.create(
                    it.pushToken.rowType,
                    !infoProvider.pushToken.isBlank()
                )
            )
        }
    }

    /**
     * The result is inverted here. The row counts as satisfied when do-not-disturb is not active.
     */
    private suspend fun refreshDndState(delayMillis: Long) {
        delay(delayMillis)
        mutableUiState.update {
            it.copy(
                dnd = RowState.create(it.dnd.rowType, !infoProvider.isDndActive())
            )
        }
    }

    private suspend fun refreshChannelsState(delayMillis: Long) {
        delay(delayMillis)
        mutableUiState.update {
            it.copy(
                channels = RowState.create(it.channels.rowType, infoProvider.areChannelsEnabled())
            )
        }
    }

    private suspend fun refreshConversationsState(delayMillis: Long) {
        delay(delayMillis)
        mutableUiState.update {
            it.copy(
                conversations = RowState.create(it.conversations.rowType, infoProvider.areConversationsEnabled())
            )
        }
    }

    private suspend fun refreshGroupConversationsState(delayMillis: Long) {
        delay(delayMillis)
        mutableUiState.update {
            it.copy(
                groupConversations = RowState.create(it.groupConversations.rowType, infoProvider.areGroupConversationsEnabled())
            )
        }
    }

    /**
     * Runs in a single coroutine, so the rows resolve strictly in the listed order. The first
     * resolves after 500 + 200 = 700 ms and the last after 500 + 8 × 200 = 2100 ms. Rows are not
     * reset to loading first, so a repeat call shows the old values until each row is re-read.
     */
    fun startRefreshing() {
        viewModelScope.launch {
            delay(500L)
            refreshAppSettingsState(200L)
            refreshPushTokenState(200L)
            refreshPushServiceState(200L)
            refreshDndState(200L)
            refreshSystemSettingsState(200L)
            refreshChannelsState(200L)
            refreshConversationsState(200L)
            refreshGroupConversationsState(200L)
        }
    }

    /**
     * Refreshes the push token and also updates the push service UI state as the result of
     * the function [TroubleshootInfoProvider.isPushServiceEnabled] could have also changed.
     */
    private fun refreshPushToken(settingPending: Boolean) = viewModelScope.launch {
        // Token first, then service, each after its own 500 ms wait. The flag therefore changes
        // about 1000 ms after the callback fires, once both rows hold fresh values.
        refreshPushTokenState(500L)
        refreshPushServiceState(500L)
        mutableSettingPending.value = settingPending
    }

    /** Refreshes the app settings UI state after 500 milliseconds and sets [settingPending] to true. */
    private fun refreshAppSettings(scope: CoroutineScope) = scope.launch {
        // The flag is written only after the app-settings row has been re-read, about 500 ms after
        // the callback. Observers of settingPending can therefore rely on the row already being
        // current.
        refreshAppSettingsState(500L)
        mutableSettingPending.value = true
    }

}
