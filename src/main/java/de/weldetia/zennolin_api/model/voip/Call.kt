package de.weldetia.zennolin_api.model.voip

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A call as the server gives it: its id, audio or video, and the chat ([target], [targetId]) it is held in. */
@Serializable
@Parcelize
data class Call(
    val id: Long,
    val type: CallType = CallType.AUDIO,
    val target: CallTarget = CallTarget.CONVERSATION,
    @SerialName("target_id") val targetId: Long = 0
) : Parcelable
