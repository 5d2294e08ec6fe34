package de.weldetia.zennolin.deep_link.model

import android.net.Uri
import kotlinx.parcelize.Parcelize

/**
 * Class to be returned when the uri to be processed is invalid
 *
 * @param originalUri The original uri that was invalid
 */
@Parcelize
data class UnhandledUrlFail(val originalUri: Uri? = null) : DeepLink(isLoginNeeded = false)
