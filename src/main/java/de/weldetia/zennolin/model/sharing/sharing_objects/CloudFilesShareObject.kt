/*
 * Turns files already stored in the cloud into outgoing messages, one per file, and can be sent
 * through a Parcel. processChatMessage uploads nothing: it builds the messages and hands them to
 * the target at once, with no errors and a fail count of 0.
 */
package de.weldetia.zennolin.model.sharing.sharing_objects

import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.model.sharing.ShareTargetType
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.messages.Message

/**
 * Files already in the cloud (a message's file, [forwarded] when another user sent it): each
 * becomes a message carrying it, the comment with the first file.
 */
class CloudFilesShareObject(val files: List<File>, val forwarded: Boolean) : ShareObject(), ChatMessageProcessingInterface {

    override fun supportsTargetType(type: ShareTargetType): Boolean = type == ShareTargetType.ChatMessage

    override fun processChatMessage(target: ChatMessageTarget, comment: String, source: ShareSource) {
        val messages = files.mapIndexed { index, file ->
            Message().apply {
                // Only index 0 takes the comment. Three files with comment "hi" give the texts
                // "hi", "", "". With no files nothing is sent, not even the comment.
                setText(if (index == 0) comment else "")
                setFiles(arrayListOf(file))
                setForwardedByte(if (forwarded) 1 else 0)
            }
        }
        target.onResult(messages, emptyList(), 0)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(files)
        // The flag is one byte (1 or 0) written after the list. createFromParcel reads them in
        // this same order, so both sides must change together.
        dest.writeByte(if (forwarded) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CloudFilesShareObject> {
            override fun createFromParcel(source: Parcel) =
                CloudFilesShareObject(source.createTypedArrayList(File.CREATOR).orEmpty(), source.readByte() == 1.toByte())

            override fun newArray(size: Int) = arrayOfNulls<CloudFilesShareObject>(size)
        }
    }
}
