/*
 * Wraps three callbacks as View.OnClickListener values built once at construction; only the
 * more-listener passes the clicked view on.
 */
package de.zennolin.messenger.media_handling.upload_preview.file_preview

import android.view.View

class FilePreviewActionHandler(
    onSend: () -> Unit,
    onMore: (View) -> Unit,
    onNavIcon: () -> Unit
) {
    val sendClickListener = View.OnClickListener { onSend() }
    val moreClickListener = View.OnClickListener { onMore(it) }
    val navIconClickListener = View.OnClickListener { onNavIcon() }
}
