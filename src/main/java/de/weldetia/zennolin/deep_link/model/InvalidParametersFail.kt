package de.weldetia.zennolin.deep_link.model

import android.content.Intent
import android.net.Uri
import kotlinx.parcelize.Parcelize

/**
 * This Deep Link indicates that one or more Parameters in [originalIntent] or [originalUri] were invalid.
 * @param originalIntent The intent to which this [DeepLink] belongs to
 * @param originalUri The Uri to which this [DeepLink] belongs to.
 */
@Parcelize
data class InvalidParametersFail(
    val originalUri: Uri? = null,
    val originalIntent: Intent? = null,
) : DeepLink(isLoginNeeded = false)
