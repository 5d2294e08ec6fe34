package de.zennolin.messenger.location

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** A receiver of the place the user picks to send; [deliverResult] is the caller's. */
abstract class SendLocationResultReceiver : ISendLocationResultReceiver {
    override var resultLauncher: ActivityResultLauncher<Intent>? = null
}
