package de.weldetia.zennolin.loading.lazy

import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.zennolin.messenger.core.extensions.unsetLong

/**
 * A [BaseLazyLoader] of rows of the Room database, each named by its primary key; a row of
 * another kind has none and is not added.
 */
abstract class BaseRoomLazyLoader<Model>(maxItemCount: Int = Int.MAX_VALUE) :
    BaseLazyLoader<Model, Long>(maxItemCount) {

    override fun extractId(model: Model): Long = when (model) {
        is File_Room -> model.id
        is BaseChat_Room -> model.chatId
        else -> unsetLong()
    }
}
