package de.weldetia.zennolin.controller

import android.content.Intent
import android.net.Uri
import androidx.core.content.IntentCompat
import de.weldetia.zennolin.model.sharing.sharing_objects.LocalFileUriShareObject
import de.weldetia.zennolin.model.sharing.sources.ExternalSource
import de.weldetia.zennolin.picker.share.ShareFragment
import de.zennolin.messenger.activities.UploadActivity

/**
 * Content another app shares ([Intent.ACTION_SEND] with one file, [Intent.ACTION_SEND_MULTIPLE]
 * with several, as EXTRA_STREAM): the share picker opens in [activity] with those files. An intent
 * without files closes it.
 */
fun handleActionSendIntent(intent: Intent, activity: UploadActivity) {
    val uris: List<Uri> = when (intent.action) {
        Intent.ACTION_SEND -> listOfNotNull(IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java))
        Intent.ACTION_SEND_MULTIPLE -> IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java).orEmpty()
        else -> emptyList()
    }
    if (uris.isEmpty()) {
        activity.onShareResult(null)
        return
    }
    val bundle = ShareFragment.Companion.Builder()
        .setShareObject(LocalFileUriShareObject(uris))
        .setSource(ExternalSource(intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()))
        .build()
    activity.openFragmentBundle(bundle, false)
}
