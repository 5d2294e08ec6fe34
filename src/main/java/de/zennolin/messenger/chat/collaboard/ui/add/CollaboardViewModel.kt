/*
 * Holds a CollaboardState in a StateFlow for a screen that creates a collaboard in a channel or
 * renames an existing one. When a collaboard id is given, init fills the link and name from the
 * repository. The setters write user input and clear any earlier result. submit checks the link
 * and then the name, and only when both pass does it call the repository on the IO dispatcher.
 * Each outcome is stored as a result with resultWasHandled false until the screen calls
 * markResultHandled; the companion factory builds the model from creation extras.
 */
package de.zennolin.messenger.chat.collaboard.ui.add

import android.webkit.URLUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.zennolin.messenger.chat.collaboard.data.CollaboardRepository
import de.zennolin.messenger.chat.collaboard.data.ICollaboardRepository
import de.zennolin.messenger.core.extensions.isValidLink
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CollaboardViewModel(
    private val repository: ICollaboardRepository = CollaboardRepository,
    /** Id of the channel where the collaboard should get added to. */
    private val channelID: Long,
    /** Id of the collaboard if we are editing an existing collaboard. */
    collaboardID: CollaboardID?,
) : BaseViewModel() {

    // region StateFlows

    private val stateFlow = MutableStateFlow(CollaboardState(channelID, collaboardID))
    val state = stateFlow.asStateFlow()

    // endregion

    // region Public

    val hasCollaboardId = collaboardID != null

    // endregion

    // region Initializer

    init {
        // Loading at construction lets an edit screen show the stored link and name without an
        // extra call from the UI.
        collaboardID?.let { loadCollaboard(it.value) }
    }

    // endregion

    // region Loading

    fun loadCollaboard(collaboardId: Long) {
        stateFlow.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // A missing entry becomes a DB_ENTRY_NOT_FOUND failure result rather than leaving the
            // fields blank. A found entry also replaces the state's channelID with the entry's
            // chatId.
            val collaboard = repository.getCollaboard(CollaboardID(collaboardId))
            if (collaboard != null) {
                stateFlow.update {
                    it.copy(
                        channelID = collaboard.chatId,
                        url = collaboard.link,
                        name = collaboard.name,
                        isLoading = false
                    )
                }
            } else {
                stateFlow.update {
                    it.copy(
                        isLoading = false,
                        result = Result.failure(ZennolinAppErrorException(AppErrors.DB_ENTRY_NOT_FOUND)),
                        resultWasHandled = false
                    )
                }
            }
        }

    }

    // endregion

    // region Mutate state

    fun markResultHandled() {
        stateFlow.update { stateFlow.value.copy(resultWasHandled = true) }
    }

    fun submit() {
        // isLoading is set before the snapshot is taken, so the snapshot and every later update
        // carry it until a branch clears it.
        stateFlow.update { it.copy(isLoading = true) }
        val state = stateFlow.value
        // The link must pass both the platform URL check and isValidLink. It is checked before the
        // name, so a bad link and a blank name report only the link error.
        if (!URLUtil.isValidUrl(state.url) || !state.url.isValidLink()) {
            stateFlow.update {
                it.copy(
                    isLoading = false,
                    result = Result.failure(ZennolinAppErrorException(AppErrors.INVALID_COLLABOARD_LINK_FORMAT)),
                    resultWasHandled = false
                )
            }
            return
        }

        if (state.name.isBlank() || state.name.length > maxNameLength) {
            // A blank name gives FIELD_EMPTY. A 51-character name gives FIELD_OVER_LIMIT, while
            // exactly 50 characters (maxNameLength) passes.
            val error = if (state.name.isBlank()) AppErrors.FIELD_EMPTY else AppErrors.FIELD_OVER_LIMIT
            stateFlow.update {
                it.copy(
                    isLoading = false,
                    result = Result.failure(InvalidCollaboardNameException(error)),
                    resultWasHandled = false
                )
            }
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // When editing, only the name is sent to the repository. When creating, the
            // constructor's channelID is used, not the one in the state.
            val result = if (state.collaboardID != null) {
                repository.renameCollaboard(state.collaboardID, state.name)
            } else {
                repository.createCollaboard(channelID, state.name, state.url)
            }
            stateFlow.update {
                it.copy(
                    isLoading = false,
                    result = result,
                    resultWasHandled = false
                )
            }
        }
    }

    fun setName(name: CharSequence) {
        // Clearing result makes canSubmit true again once both fields are non-blank and nothing is
        // loading.
        stateFlow.update { stateFlow.value.copy(name = name.toString(), result = null) }
    }

    fun setUrl(url: CharSequence) {
        stateFlow.update { stateFlow.value.copy(url = url.toString(), result = null) }
    }

    // endregion

    // region Extras

    companion object {
        const val maxNameLength = 50

        private val COLLABOARD_ID_KEY = object : CreationExtras.Key<CollaboardID> {}
        private val CHANNEL_ID_KEY = object : CreationExtras.Key<Long> {}
        private val COLLABOARD_REPOSITORY_KEY = object : CreationExtras.Key<ICollaboardRepository> {}

        /**
         * The repository extra must be present, because a missing value fails the cast. A missing
         * channel id falls back to unsetLong(), and a missing collaboard id means create mode.
         */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                CollaboardViewModel(
                    repository = this[COLLABOARD_REPOSITORY_KEY] as ICollaboardRepository,
                    channelID = this[CHANNEL_ID_KEY] ?: unsetLong(),
                    collaboardID = this[COLLABOARD_ID_KEY]
                )
            }
        }

        /**
         * Both public builders start from this, so every extras set carries the repository the
         * factory needs.
         */
        private fun createBaseExtras(repository: ICollaboardRepository): MutableCreationExtras {
            return MutableCreationExtras().apply {
                set(COLLABOARD_REPOSITORY_KEY, repository)
            }
        }

        fun createExtras(
            repository: ICollaboardRepository,
            channelID: Long
        ): MutableCreationExtras {
            return createBaseExtras(repository).apply {
                set(CHANNEL_ID_KEY, channelID)
            }
        }

        /**
         * No channel id is set here, so the factory uses unsetLong(). The real chat id arrives
         * later through loadCollaboard.
         */
        fun createExtrasForCollaboard(
            repository: ICollaboardRepository,
            collaboardID: Long
        ): MutableCreationExtras {
            return createBaseExtras(repository).apply {
                set(COLLABOARD_ID_KEY, CollaboardID(collaboardID))
            }
        }
    }

    // endregion
}
