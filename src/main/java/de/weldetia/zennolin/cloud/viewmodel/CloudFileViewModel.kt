package de.weldetia.zennolin.cloud.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.liveData
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.zennolin.messenger.core.extensions.isSet
import kotlinx.coroutines.launch
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The cloud files a screen works on (the chat's message actions): a file's share link, deleting a
 * message's file with the message.
 */
class CloudFileViewModel : ViewModel(), CloudFileViewModelInterface {

    private val shareLink = MutableLiveData<Resource<ShareLink_Room>>()

    override fun getShareLink(shareLinkId: Long, scFileId: Long, isFolder: Boolean, callSource: DataHolder.CallSource): LiveData<Resource<ShareLink_Room>> {
        if (shareLinkId.isSet() || shareLink.value?.data?.url.isNullOrBlank().not()) {
            load { CloudRepository.shareLink(scFileId, create = false) }
        }
        return shareLink
    }

    /** Makes the share link of the file [scFileId]; [getShareLink]'s live data brings it. */
    fun createShareLink(scFileId: Long) = load { CloudRepository.shareLink(scFileId, create = true) }

    /** Deletes the share link of the file [scFileId]; [getShareLink]'s live data then holds none. */
    fun deleteShareLink(scFileId: Long) = load { CloudRepository.deleteShareLink(scFileId) }

    /** The stored files of the local ids [ids]. */
    fun getFiles(vararg ids: Long): LiveData<List<File_Room>> = liveData { emit(CloudRepository.loadFiles(*ids)) }

    /** A file's deletion: [result] holds true once the server deleted [file], else why it failed. */
    data class FileDeleteResult(val file: File_Room, val result: Result<Boolean>)

    /** Deletes [files] at the server one after the other; each one's result as it comes. */
    fun deleteFiles(files: List<File_Room>): Flow<FileDeleteResult> = files.asFlow().map { file ->
        val resource = CloudRepository.deleteFile(file).first { !it.isLoading }
        FileDeleteResult(
            file,
            if (resource.isSuccess) Result.success(true)
            else Result.failure(ServerErrorException(resource.message, resource.error ?: UnknownError("/file/delete")))
        )
    }.flowOn(Dispatchers.IO)

    private fun load(call: suspend () -> Resource<ShareLink_Room>) {
        shareLink.value = Resource.loading(shareLink.value?.data)
        viewModelScope.launch { shareLink.value = call() }
    }
}
