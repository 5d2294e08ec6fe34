/*
 * Takes a loaded message list and stores, in the cloud repository, those files of a given message
 * list that the loaded copy of the same message lacks. Only a successful resource with data is
 * used. Messages are matched by primitive id.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.chat.extensions.hasFiles
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands files of the given messages that are missing from the loaded messages to the cloud repository
 * and resets the quota time
 */
private class FileQuotaCollector(private val messages: List<Message>) : FlowCollector<Resource<List<Message>>> {
    override suspend fun emit(value: Resource<List<Message>>) {
        storeFileQuota(value)
    }

    suspend fun storeFileQuota(resource: Resource<List<Message>>) {
        if (resource.isSuccess()) {
            val networkMessages = resource.data ?: return
            val fileQuotas = messages
                .filter { it.hasFiles() }
                .flatMap { message ->
                    val messageFiles = message.files.toMutableList()
                    // A message with no loaded counterpart keeps all of its files. For example,
                    // files A and B with only B loaded yield A.
                    val networkFiles = networkMessages.firstOrNull { it.idPrimitive == message.idPrimitive }?.files
                    if (networkFiles != null) {
                        messageFiles.removeAll(networkFiles)
                    }
                    messageFiles.map { File_Room.fromFile(it) }
                }.toTypedArray()

            // When every file is already present, nothing is inserted and the quota time is not
            // reset.
            if (fileQuotas.isNotEmpty()) {
                CloudRepository.insertFiles(*fileQuotas)
                TimeStorageRepository.reset(TimeStorageType.QUOTA)
            }
        }
    }
}
