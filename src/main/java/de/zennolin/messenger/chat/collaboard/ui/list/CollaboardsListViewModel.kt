/*
 * A view model for a channel's list of collaboards that passes observe, load and delete calls on
 * to an ICollaboardRepository, which is CollaboardRepository unless one is injected. The
 * companion's factory builds the view model from CreationExtras, so a caller must pass the extras
 * made by createExtras together with getViewModelFactory(). If it doesn't, the lookup yields null
 * and the cast in the initializer throws.
 */
package de.zennolin.messenger.chat.collaboard.ui.list

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.zennolin.messenger.chat.collaboard.data.CollaboardEntity
import de.zennolin.messenger.chat.collaboard.data.CollaboardRepository
import de.zennolin.messenger.chat.collaboard.data.ICollaboardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import de.weldetia.zennolin_api.collaboard.CollaboardID

class CollaboardsListViewModel(
    private val repository: ICollaboardRepository = CollaboardRepository
) : BaseViewModel() {

    /** Runs off the main thread, as the DAO's delete needs. */
    suspend fun deleteCollaboard(collaboardID: Long) =
        withContext(Dispatchers.IO) { repository.deleteCollaboard(CollaboardID(collaboardID)) }

    /**
     * Consecutive equal lists are dropped, so collectors see a new emission only when the list
     * differs from the last one by equals.
     */
    fun observeCollaboards(channelID: Long): Flow<List<CollaboardEntity>> {
        return repository.observeCollaboards(channelID).distinctUntilChanged()
    }

    /**
     * The repository's Result is returned as is, with no switch of dispatcher here, unlike in
     * deleteCollaboard.
     */
    suspend fun loadCollaboards(channelID: Long): Result<List<CollaboardEntity>> {
        return repository.loadCollaboards(channelID)
    }

    companion object {

        /**
         * The key is an anonymous object and is compared by identity, so only extras built by
         * createExtras can supply the repository.
         */
        private val COLLABOARD_REPOSITORY_KEY = object : CreationExtras.Key<ICollaboardRepository> { }

        fun createExtras(repository: ICollaboardRepository) = MutableCreationExtras().apply {
            this[COLLABOARD_REPOSITORY_KEY] = repository
        }

        private val factory: ViewModelProvider.Factory = viewModelFactory {
            // The cast fails when the extras lack the key, because the lookup then returns null.
            initializer { CollaboardsListViewModel(this[COLLABOARD_REPOSITORY_KEY] as ICollaboardRepository) }
        }

        fun getViewModelFactory() = factory
    }
}
