package de.zennolin.messenger.core.ui.row

import de.weldetia.zennolin.customs.views.UIModelImageView
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import androidx.core.content.ContextCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

/**
 * A row with an optional leading icon and, at its end, a text, an icon or a button (a text button
 * or an icon button). A resource id of 0 or unset hides the icon it would show.
 */
open class SCRowIcon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SCRow(context, attrs, defStyle) {

    override lateinit var titleView: TextView
    override lateinit var descriptionView: TextView
    override lateinit var dividerView: View
    private lateinit var leadingIconView: ImageView
    private lateinit var onlineBadgeView: View
    private lateinit var verificationBadgeView: ImageView
    private lateinit var federatedBadgeView: View
    private lateinit var trailingTextView: TextView
    private lateinit var trailingIconView: ImageView
    private lateinit var trailingButton: MaterialButton

    override fun inflateLayout(inflater: LayoutInflater) {
        inflater.inflate(R.layout.sc_row_icon, this, true)
        titleView = findViewById(R.id.sc_row_title)
        descriptionView = findViewById(R.id.sc_row_description)
        dividerView = findViewById(R.id.sc_row_divider)
        leadingIconView = findViewById(R.id.sc_row_leading_icon)
        onlineBadgeView = findViewById(R.id.sc_row_online_badge)
        verificationBadgeView = findViewById(R.id.sc_row_verification_badge)
        federatedBadgeView = findViewById(R.id.sc_row_federated_badge)
        trailingTextView = findViewById(R.id.sc_row_trailing_text)
        trailingIconView = findViewById(R.id.sc_row_trailing_icon)
        trailingButton = findViewById(R.id.sc_row_trailing_button)
        trailingIconView.imageTintList = ColorStateList.valueOf(context.getColorFromAttr(R.attr.rowIconColor))
    }

    /** The layouts give a row no attributes beyond its line mode, which SCRow reads. */
    override fun applyAttributes(attrs: AttributeSet, defStyleAttr: Int) = Unit

    fun setLeadingIcon(@DrawableRes iconRes: Int) = leadingIconView.showIcon(iconRes)

    /** Shows the picture of [model] (a placeholder until it loads) at the start; null hides it. */
    fun setLeadingImage(model: UserImageModel?) {
        if (model == null) return showLeadingPicture(null, 0)
        showLeadingPicture(model.getUserImageUrl(), R.drawable.ic_account_circle)
    }

    /** Shows the picture of a chat's [model] (the chat placeholder until it loads) at the start; null hides it. */
    fun setLeadingImage(model: ChatImageModel?) {
        if (model == null) return showLeadingPicture(null, 0)
        showLeadingPicture(model.getImageUrl().takeIf { model.hasImage() }, R.drawable.ic_chat_placeholder)
    }

    /** Shows [placeholder] at the start, and the round picture at [url] over it once it loads. */
    private fun showLeadingPicture(url: String?, @DrawableRes placeholder: Int) {
        Glide.with(leadingIconView).clear(leadingIconView)
        leadingIconView.showIcon(placeholder)
        if (!url.isNullOrEmpty()) {
            Glide.with(leadingIconView).load(url).placeholder(placeholder).circleCrop().into(leadingIconView)
        }
    }

    /** Shows the icon of a file's [model] at the start; null hides it. */
    fun setLeadingImage(model: UIModelImageView.UIImageModel?) = leadingIconView.showIcon(model?.getFileTypeIcon() ?: 0)

    /** Marks a file that is on the device with the offline icon at the end. */
    fun setOfflineAvailableBadge(available: Boolean) =
        trailingIconView.showIcon(if (available) R.drawable.ic_offline_available else 0)

    /** The title of [titleRes]; 0 or unset clears it. */
    fun setIconTitle(@StringRes titleRes: Int) {
        title = if (titleRes > 0) context.getString(titleRes) else null
    }

    fun setTrailingIcon(@DrawableRes iconRes: Int) = trailingIconView.showIcon(iconRes)

    /** Tints the trailing icon with the colour the theme holds in [tintAttr]. */
    fun setTrailingIconTintAttr(@AttrRes tintAttr: Int) {
        trailingIconView.imageTintList = ColorStateList.valueOf(context.getColorFromAttr(tintAttr))
    }

    /** Shows the badge of a user who is online. */
    fun setOnlineBadge(online: Boolean) {
        onlineBadgeView.visibility = online.toVisibleFlag()
    }

    /** Shows the badge of a user's verification [status] in its tint; none for a status without icon. */
    fun setVerificationBadge(status: UserVerificationStatus?) {
        verificationBadgeView.showIcon(status?.icon ?: 0)
        if (status != null && status.tint != 0) {
            verificationBadgeView.imageTintList = ContextCompat.getColorStateList(context, status.tint)
        }
    }

    /** Shows the badge of a federated chat (one shared with another server). */
    fun setFederatedBadge(federated: Boolean) {
        federatedBadgeView.visibility = federated.toVisibleFlag()
    }

    fun setTrailingIconVisible(visible: Boolean) {
        trailingIconView.visibility = (visible && trailingIconView.drawable != null).toVisibleFlag()
    }

    fun setTrailingText(text: CharSequence?) {
        trailingTextView.text = text
        trailingTextView.visibility = (!text.isNullOrEmpty()).toVisibleFlag()
    }

    /** Shows [text] as a text button at the end of the row; null or empty hides it. */
    fun setTrailingTextButton(text: CharSequence?) {
        trailingButton.icon = null
        trailingButton.text = text
        trailingButton.visibility = (!text.isNullOrEmpty()).toVisibleFlag()
    }

    /** Shows [iconRes] as an icon button at the end of the row; null or 0 hides it. */
    fun setTrailingIconButton(@DrawableRes iconRes: Int?) {
        val shown = iconRes != null && iconRes > 0
        trailingButton.text = null
        if (shown) trailingButton.setIconResource(iconRes!!) else trailingButton.icon = null
        trailingButton.visibility = shown.toVisibleFlag()
    }

    fun setOnTrailingButtonClickListener(listener: OnClickListener?) {
        trailingButton.setOnClickListener(listener)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        trailingButton.isEnabled = enabled
    }

    private fun ImageView.showIcon(@DrawableRes iconRes: Int) {
        if (iconRes > 0) setImageResource(iconRes) else setImageDrawable(null)
        visibility = (iconRes > 0).toVisibleFlag()
    }
}
