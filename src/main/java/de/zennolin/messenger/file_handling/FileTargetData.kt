package de.zennolin.messenger.file_handling

import android.os.Parcelable
import de.weldetia.zennolin.utils.ComponentUtils.FileTarget
import kotlinx.parcelize.Parcelize

/** Where a picked or captured file goes ([target]), and whether its chat is an encrypted channel. */
@Parcelize
data class FileTargetData @JvmOverloads constructor(
    val target: FileTarget,
    val isEncryptedChannel: Boolean = false,
) : Parcelable
