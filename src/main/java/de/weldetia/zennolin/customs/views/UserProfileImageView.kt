package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.IUser

/**
 * A user's profile image. The image itself is not fetched here: every user shows the account
 * placeholder, described by the user's name.
 */
class UserProfileImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.ic_account_circle)
    }

    fun setUserForProfileImage(user: IUser?) {
        contentDescription = user?.let { StringUtils.getUsername(it) }
    }
}
