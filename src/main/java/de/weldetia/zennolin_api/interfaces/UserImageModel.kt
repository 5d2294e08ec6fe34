package de.weldetia.zennolin_api.interfaces

/** Something shown with a user's picture. */
interface UserImageModel {
    fun getUserImageUrl(): String
}
