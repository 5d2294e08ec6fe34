/*
 * Declares the sealed base for every parsed deep-link result.
 */
package de.weldetia.zennolin.deep_link.model

import android.os.Parcelable

sealed class DeepLink(
    val isLoginNeeded: Boolean
) : Parcelable
