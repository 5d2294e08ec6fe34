package de.weldetia.zennolin.customs.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.utils.ImageViewUtil

/**
 * A user's profile image, described by the user's name: the image at the user's address
 * (IUser's image), the account placeholder while it loads and for users without one.
 */
class UserProfileImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.ic_account_circle)
    }

    private var onImageUpdated: (() -> Unit)? = null

    /** [listener] hears when the picture was set (a map's info window draws itself then). */
    fun setOnImageUpdatedListener(listener: () -> Unit) {
        onImageUpdated = listener
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        onImageUpdated?.invoke()
    }

    /** Shows [user]'s picture (the placeholder without a user, whose id alone is known). */
    fun setUser(user: IUser?, @Suppress("UNUSED_PARAMETER") userId: Long) {
        setUserForProfileImage(user)
        onImageUpdated?.invoke()
    }

    fun setUserForProfileImage(user: IUser?) {
        contentDescription = user?.let { StringUtils.getUsername(it) }
        if (user == null || user.image.isEmpty()) {
            Glide.with(this).clear(this)
            setImageResource(R.drawable.ic_account_circle)
        } else {
            ImageViewUtil.loadUserImage(Glide.with(this), user, context).placeholder(R.drawable.ic_account_circle).into(this)
        }
    }
}
