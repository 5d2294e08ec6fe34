/*
 * Starts Glide loads of a user's image and a company's logo address. Each returns the request
 * builder before anything loads, so the caller adds options and the target with into.
 */
package de.zennolin.messenger.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin_api.model.user.IUser

/**
 * Glide requests for the images of users and companies.
 */
object ImageViewUtil {

    @JvmStatic
    fun loadUserImage(glide: RequestManager, user: IUser, context: Context): RequestBuilder<Drawable> =
        glide.load(user.image)

    @JvmStatic
    fun loadCompanyImage(glide: RequestManager, company: Company_Room, context: Context): RequestBuilder<Drawable> =
        glide.load(company.logoUrl)
}
