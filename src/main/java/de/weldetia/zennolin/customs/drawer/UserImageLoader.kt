/*
 * Image holder for the drawer that bypasses the plain URI path of ImageHolder and instead loads
 * the user's picture through Glide with a tinted account placeholder. applyTo returns true once
 * the request has been started. It returns false when the view has no context, or when building
 * the request throws, in which case the error is logged.
 */
package de.weldetia.zennolin.customs.drawer

import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.mikepenz.materialdrawer.holder.ImageHolder
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.user.IUser
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.media_handling.images.withPlaceholder
import de.zennolin.messenger.media_handling.images.withTransition
import de.zennolin.messenger.utils.ImageViewUtil
import java.util.concurrent.atomic.AtomicBoolean

class UserImageLoader(private var user: IUser) : ImageHolder(user.image) {

    /**
     * getAndSet(true) yields false to exactly one caller, so even with concurrent calls just one
     * load gets the transition.
     */
    private val loadedOnce = AtomicBoolean(false)

    override fun applyTo(img: ImageView, tag: String?): Boolean {
        if (img.context != null) {
            try {
                // only the first load uses the transition
                val glideRequest =
                    ImageViewUtil.loadUserImage(
                        Glide.with(img),
                        user,
                        img.context
                    ).withTransition(loadedOnce.getAndSet(true).not())

                val placeholderIcon =
                    AppCompatResources.getDrawable(img.context, R.drawable.ic_account_circle)
                placeholderIcon?.let {
                    // mutate() gives this drawable its own state, so the tint does not change
                    // other drawables created from the same resource.
                    val icon = it.mutate()
                    if (icon != null) {
                        icon.setTint(img.context.getColorFromAttr(R.attr.rowImageTint))
                        glideRequest.withPlaceholder(icon)
                    }
                }
                glideRequest.into(img)
            } catch (e: Exception) {
                logError(this, "exception on image update", e)
                return false
            }
            return true
        }
        return false
    }
}
