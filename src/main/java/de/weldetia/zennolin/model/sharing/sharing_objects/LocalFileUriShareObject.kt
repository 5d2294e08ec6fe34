/*
 * Uploads files picked on the device and turns each upload into a message for chat targets.
 * processChatMessage uploads into the first target chat only, in uri order and one after another
 * inside a single launched coroutine. It then reports all messages and all errors in one onResult
 * call. The Parcel holds just the uri list.
 */
package de.weldetia.zennolin.model.sharing.sharing_objects

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.sharing.ShareTargetType
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider

/**
 * Files of the device (content or file [uris], as another app shares them). For chats each file
 * is uploaded into the storage of the first chat and becomes a message carrying it, the comment
 * with the first file; ShareAction copies it into the other chats.
 */
class LocalFileUriShareObject(val uris: List<Uri>) : ShareObject(), ChatMessageProcessingInterface {

    override fun supportsTargetType(type: ShareTargetType): Boolean = type == ShareTargetType.ChatMessage

    override fun processChatMessage(target: ChatMessageTarget, comment: String, source: ShareSource) {
        // With no target chat the listener gets empty lists at once and nothing is uploaded.
        val chat = target.chats.firstOrNull() ?: return target.onResult(emptyList(), emptyList(), 0)
        val context = App.requireContext()
        launchCoroutine {
            val messages = ArrayList<Message>()
            val errors = ArrayList<Error>()
            uris.forEach { uri ->
                val provider = UriFileProvider(uri)
                val data = UploadData(Type.findByMessageType(chat.getChatType()), chat.getIDPrimitive(), 0, provider.getName(context))
                // The chat's key, if there is one, goes along with the upload; it is looked up
                // again for every uri.
                val chatKey = ChatDataManager.getEncryptionKey(chat.getChatType(), chat.getIDPrimitive())
                UploadManager.uploadFile(this, context, data, provider, chatKey).onSuccess { info ->
                    val file = info.uploadedFile
                    // the file's key stays open, so that its copies can be sealed for other chats
                    chatKey?.key?.let { key -> file.setEncryptionKeys(file.encryptionKeys.map { it.open(key) ?: it }) }
                    messages.add(Message().apply {
                        setChat(chat.getIDPrimitive(), chat.getChatType())
                        // The comment goes on the first successful upload, not on the first uri:
                        // if the first of two uploads fails, the second message carries the
                        // comment.
                        setText(if (messages.isEmpty()) comment else "")
                        setFiles(arrayListOf(file))
                    })
                }.onFailure { errors.add(Error(0, "upload_failed", it.message ?: "", null)) }
            }
            // The fail count is the number of failed uploads: three uris with one failure give two
            // messages, one error and a count of 1. This call runs inside the coroutine, after
            // every upload has ended.
            target.onResult(messages, errors, errors.size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(uris)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalFileUriShareObject> {
            override fun createFromParcel(source: Parcel) =
                LocalFileUriShareObject(source.createTypedArrayList(Uri.CREATOR).orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<LocalFileUriShareObject>(size)
        }
    }
}
