package de.weldetia.zennolin_api.model.user.public_key

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A public key the server reports as verified (a [VerifiedUser]'s "verifiedPublicKey"). No file
 * names one of its keys or members, so it holds none.
 */
@Parcelize
@Serializable
class APIVerifiedPublicKey : Parcelable
