/*
 * Loads full conversations for batches of pending lite ids, launching each batch as a coroutine in
 * the loader's own scope on the IO dispatcher.
 */
package de.weldetia.zennolin.loading.lazy

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ConversationRepository
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

class ConversationRoomLazyLoader : BaseRoomLazyLoader<Conversation_Room>(), CoroutineScope {

	private val dispatcher: CoroutineDispatcher = Dispatchers.IO

	override fun isLite(model: Conversation_Room) = model.isLite

	override fun loadModels(ids: Set<Long>) {
		launch {
			// Suspends until the repository flow emits something other than LOADING, then stops
			// collecting and drops the result.
			ConversationRepository.loadConversationsByIds(ids).first {
				it != Resource.Status.LOADING
			}
		}
	}

	/**
	 * The scope's context is only the IO dispatcher, so launch runs off the main thread.
	 */
	override val coroutineContext: CoroutineDispatcher
		get() = dispatcher

}
