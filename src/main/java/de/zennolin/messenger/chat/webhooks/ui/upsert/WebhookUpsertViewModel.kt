/*
 * Backs a screen that either creates a webhook in a channel or edits an existing one, keeping
 * everything the screen shows in one StateFlow. Instances come from the companion factory, which
 * reads the repository, an optional webhook id and a channel id from CreationExtras built by
 * createAddExtras or createEditExtras. On creation, the edit path loads the stored webhook, while
 * the add path with no channel id reports an invalid-arguments failure. setName and setTemplate
 * write user input into the state, and saveWebhook validates the name, calls the repository and
 * writes the returned Result back.
 */
package de.zennolin.messenger.chat.webhooks.ui.upsert

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.chat.webhooks.data.IWebhookRepository
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.unsetId
import de.weldetia.zennolin_api.model.webhook.WebhookTemplate
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

class WebhookUpsertViewModel private constructor(
    val repository: IWebhookRepository,
    val webhookId: WebhookID?,
    val channelId: Long,
) : BaseViewModel() {

    companion object {
        private val REPOSITORY_KEY = object : CreationExtras.Key<IWebhookRepository> {}
        private val WEBHOOK_ID_KEY = object : CreationExtras.Key<WebhookID> {}
        private val CHANNEL_ID_KEY = object : CreationExtras.Key<Long> {}

        private val FACTORY = viewModelFactory {
            initializer {
                // The cast throws if the extras carry no repository, so every caller must supply
                // one through the helper methods below.
                val repository = get(REPOSITORY_KEY) as IWebhookRepository
                WebhookUpsertViewModel(
                    repository,
                    get(WEBHOOK_ID_KEY),
                    get(CHANNEL_ID_KEY) ?: unsetId()
                )
            }
        }

        const val PAGE_SIZE = 50

        val factory: ViewModelProvider.Factory
            get() = FACTORY

        val repositoryKey: CreationExtras.Key<IWebhookRepository>
            get() = REPOSITORY_KEY

        val webhookIdKey: CreationExtras.Key<WebhookID>
            get() = WEBHOOK_ID_KEY

        val channelIdKey: CreationExtras.Key<Long>
            get() = CHANNEL_ID_KEY

        private fun createBaseExtras(repository: IWebhookRepository): MutableCreationExtras {
            return MutableCreationExtras().apply {
                set(repositoryKey, repository)
            }
        }

        /**
         * Carries no webhook id, so the resulting instance runs in ADD mode.
         */
        fun createAddExtras(
            channelID: Long,
            repository: IWebhookRepository
        ): MutableCreationExtras {
            return createBaseExtras(repository).apply {
                set(channelIdKey, channelID)
            }
        }

        /**
         * Carries no channel id, so channelId starts unset; it is replaced by the stored chatId
         * once loadWebhook succeeds.
         */
        fun createEditExtras(
            webhookID: WebhookID,
            repository: IWebhookRepository
        ): MutableCreationExtras {
            return createBaseExtras(repository).apply {
                set(webhookIdKey, webhookID)
            }
        }
    }

    private val mutableState = MutableStateFlow(
        UpsertWebhookState(
            webhookId = webhookId,
            channelId = channelId
        )
    )

    val state: StateFlow<UpsertWebhookState> = mutableState.asStateFlow()

    /**
     * Fixed at construction: only the presence of a webhook id decides the mode, regardless of
     * channelId.
     */
    val mode: WebhookMode = if (webhookId == null) WebhookMode.ADD else WebhookMode.EDIT

    init {
        // The when has no else branch, so in add mode with a valid channel the initial state is
        // left unchanged.
        when {
            webhookId != null -> {
                loadWebhook(webhookId.value)
            }
            channelId.isUnset() -> {
                mutableState.updateAndGet {
                    it.copy(
                        isLoading = false,
                        result = Result.failure(ZennolinAppErrorException(AppErrors.INVALID_ARGUMENTS))
                    )
                }
            }
        }
    }

    /**
     * Marks the state as loading before the suspend lookup starts. A found entity fills channelId,
     * name and template; a missing one leaves the fields untouched and stores a DB_ENTRY_NOT_FOUND
     * failure.
     */
    fun loadWebhook(id: Long) {
        mutableState.updateAndGet {
            it.copy(
                isLoading = true
            )
        }
        viewModelScope.launch {
            val entity = repository.getWebhook(WebhookID(id))
            if (entity != null) {
                mutableState.updateAndGet {
                    it.copy(
                        channelId = entity.chatId,
                        name = entity.name,
                        template = entity.template,
                        isLoading = false
                    )
                }
            } else {
                mutableState.updateAndGet {
                    it.copy(
                        isLoading = false,
                        result = Result.failure(ZennolinAppErrorException(AppErrors.DB_ENTRY_NOT_FOUND))
                    )
                }
            }
        }
    }

    fun saveWebhook() {
        // This snapshot is read before isLoading is set, so validation and the repository call use
        // the values as of this call.
        val state = mutableState.value
        // A save or load already in progress makes this call a no-op, which prevents duplicate
        // repository calls.
        if (state.isLoading) return

        mutableState.updateAndGet {
            it.copy(isLoading = true)
        }

        // Uses the same rule as setName. For example, "   " gives FIELD_EMPTY, an 81-character
        // name gives FIELD_OVER_LIMIT, and exactly 80 characters passes.
        if (state.name.isBlank() || state.name.length > 80) {
            val errors =
                if (state.name.isBlank()) AppErrors.FIELD_EMPTY else AppErrors.FIELD_OVER_LIMIT
            mutableState.updateAndGet {
                it.copy(
                    isLoading = false,
                    result = Result.failure(InvalidWebhookNameException(errors))
                )
            }
            return
        }

        viewModelScope.launch {
            val existingID = state.webhookId
            // The edit path sends the name and template, while the add path sends the channel id
            // and name.
            val result = if (existingID != null) {
                repository.updateWebhook(
                    id = existingID,
                    name = state.name,
                    template = state.template
                )
            } else {
                repository.createWebhook(
                    channelID = state.channelId,
                    name = state.name
                )
            }
            // Stores whatever Result the repository returned, success or failure, and ends
            // loading.
            mutableState.updateAndGet {
                it.copy(isLoading = false, result = result)
            }
        }
    }

    /**
     * Clearing result hides any earlier save outcome once the name changes, and areValuesValid is
     * recomputed from the new text.
     */
    fun setName(name: CharSequence) {
        mutableState.updateAndGet {
            it.copy(
                name = name.toString(),
                result = null,
                areValuesValid = name.isNotBlank() && name.length <= 80
            )
        }
    }

    /**
     * Unlike setName, this leaves result and areValuesValid as they were.
     */
    fun setTemplate(template: String) {
        mutableState.updateAndGet {
            it.copy(template = WebhookTemplate(template))
        }
    }
}
