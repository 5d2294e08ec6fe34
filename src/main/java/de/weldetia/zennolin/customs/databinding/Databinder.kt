package de.weldetia.zennolin.customs.databinding

import android.content.res.ColorStateList
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.adapters.ListenerUtil

import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable
import com.google.android.material.textfield.TextInputLayout

import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.views.BadgeView
import de.weldetia.zennolin.customs.views.OverflowLayout
import de.zennolin.messenger.core.extensions.ui.resolveColor

/**
 * Binding adapters of the layouts' own attributes; the generated bindings call them by name.
 */
object Databinder {

    /**
     * A resource id is positive; 0 or a negative marker means "no text".
     */
    @BindingAdapter("textRes")
    @JvmStatic
    fun setTextRes(view: TextView, @StringRes textRes: Int) {
        if (textRes <= 0) view.text = null else view.setText(textRes)
    }

    /** At most [maxLength] characters; 0 or less sets no limit. */
    @BindingAdapter("maxLength")
    @JvmStatic
    fun setMaxLength(view: TextView, maxLength: Int) {
        view.filters = if (maxLength > 0) arrayOf(android.text.InputFilter.LengthFilter(maxLength)) else arrayOf()
    }

    /** The same on the field of [view]. */
    @BindingAdapter("maxLength")
    @JvmStatic
    fun setMaxLength(view: TextInputLayout, maxLength: Int) {
        view.editText?.let { setMaxLength(it, maxLength) }
    }

    /** The list's one decoration: [decoration] replaces the ones set before. */
    @BindingAdapter("itemDecoration")
    @JvmStatic
    fun setItemDecoration(view: androidx.recyclerview.widget.RecyclerView, decoration: androidx.recyclerview.widget.RecyclerView.ItemDecoration?) {
        while (view.itemDecorationCount > 0) view.removeItemDecorationAt(0)
        decoration?.let(view::addItemDecoration)
    }

    @BindingAdapter("progressVisible")
    @JvmStatic
    fun setProgressVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @BindingAdapter("buttonText")
    @JvmStatic
    fun setButtonText(button: MaterialButton, @StringRes textRes: Int) {
        setTextRes(button, textRes)
    }

    /**
     * An unset drawable clears the image.
     */
    @BindingAdapter("drawableRes")
    @JvmStatic
    fun setDrawableRes(view: ImageView, @DrawableRes drawableRes: Int) {
        if (drawableRes <= 0) view.setImageDrawable(null) else view.setImageResource(drawableRes)
    }

    /**
     * While loading, the button shows a spinning progress indicator as its icon.
     */
    @BindingAdapter("loading")
    @JvmStatic
    fun setLoading(button: MaterialButton, loading: Boolean) {
        if (!loading) {
            button.icon = null
            return
        }
        val spec = CircularProgressIndicatorSpec(button.context, null)
        spec.indicatorSize = button.textSize.toInt() + button.paddingTop
        button.icon = IndeterminateDrawable.createCircularDrawable(button.context, spec)
        button.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    }

    /**
     * Replaces the watcher this adapter added before, so a rebind does not stack watchers.
     */
    @BindingAdapter("textChangedListener")
    @JvmStatic
    fun addTextChangedListener(editText: EditText, textWatcher: TextWatcher?) {
        val old = ListenerUtil.trackListener(editText, textWatcher, R.id.databinder_text_watcher)
        old?.let(editText::removeTextChangedListener)
        textWatcher?.let(editText::addTextChangedListener)
    }

    @BindingAdapter("onEditorActionListener")
    @JvmStatic
    fun setOnEditorActionListener(view: TextView, listener: TextView.OnEditorActionListener?) {
        view.setOnEditorActionListener(listener)
    }

    @BindingAdapter("selected")
    @JvmStatic
    fun setSelected(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    /**
     * Tints the image with the colour resource [tintRes]; 0 clears the tint.
     */
    @BindingAdapter("imageTint")
    @JvmStatic
    fun setImageTint(view: ImageView, @ColorRes tintRes: Int) {
        view.imageTintList = if (tintRes == 0) null else ContextCompat.getColorStateList(view.context, tintRes)
    }

    @BindingAdapter("backgroundTint")
    @JvmStatic
    fun setBackgroundTint(view: View, @ColorInt color: Int) {
        view.backgroundTintList = ColorStateList.valueOf(color)
    }

    /** A color of 0 keeps the text's own color. */
    @BindingAdapter("textColor")
    @JvmStatic
    fun setTextColor(view: TextView, @ColorInt color: Int) {
        if (color != 0) view.setTextColor(color)
    }

    /**
     * Null or empty clears the error.
     */
    @BindingAdapter("error")
    @JvmStatic
    fun setError(layout: TextInputLayout, error: String?) {
        layout.error = error?.takeIf { it.isNotEmpty() }
    }

    /** Another name of [setError] (the password check page's field). */
    @JvmStatic
    fun setInputLayoutText(layout: TextInputLayout, text: String?) = setError(layout, text)

    @BindingAdapter("visible")
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @BindingAdapter("visibility")
    @JvmStatic
    fun setVisibility(view: View, visibility: Int) {
        view.visibility = visibility
    }

    /** Shows [drawableRes] in [view]; 0 clears it. */
    @BindingAdapter("imageResource")
    @JvmStatic
    fun bindImageResource(view: ImageView, @DrawableRes drawableRes: Int) {
        if (drawableRes == 0) view.setImageDrawable(null) else view.setImageResource(drawableRes)
    }

    /** Another name of [bindImageResource] (a channel invitation's signature state). */
    @JvmStatic
    fun setIconRes(view: ImageView, @DrawableRes iconRes: Int) = bindImageResource(view, iconRes)

    /** The text of [descriptionRes] as the view's content description; 0 removes it. */
    @BindingAdapter("contentDescriptionRes")
    @JvmStatic
    fun setContentDescriptionRes(view: View, @StringRes descriptionRes: Int) {
        view.contentDescription = if (descriptionRes == 0) null else view.context.getString(descriptionRes)
    }

    /** Tints the image in the colour of the theme's [colorAttr]; 0 clears the tint. */
    @BindingAdapter("tintAttr")
    @JvmStatic
    fun setTintAttr(view: ImageView, @AttrRes colorAttr: Int) {
        view.imageTintList = if (colorAttr == 0) null else ColorStateList.valueOf(resolveColor(view.context, colorAttr))
    }

    // Other names of the adapters above and below, as the rows with actions call them
    // (row_user_icon_action, row_user_two_actions).
    @JvmStatic
    fun setImageDrawableRes(view: ImageView, @DrawableRes drawableRes: Int) = bindImageResource(view, drawableRes)

    @JvmStatic
    fun setImageResource(view: ImageView, @DrawableRes drawableRes: Int) = bindImageResource(view, drawableRes)

    @JvmStatic
    fun setImageTintRes(view: ImageView, @ColorRes tintRes: Int) = setImageTint(view, tintRes)

    @JvmStatic
    fun setTooltipTextRes(view: View, @StringRes tooltipRes: Int) = bindTooltip(view, tooltipRes)

    @JvmStatic
    fun setButtonIconRes(button: MaterialButton, @DrawableRes iconRes: Int) = setButtonIcon(button, iconRes)

    /** The button's icon; 0 removes it. */
    @BindingAdapter("buttonIcon")
    @JvmStatic
    fun setButtonIcon(button: MaterialButton, @DrawableRes iconRes: Int) {
        if (iconRes == 0) button.icon = null else button.setIconResource(iconRes)
    }

    /** Tints the button's icon with the colour resource [tintRes]; 0 keeps the icon's own colour. */
    @BindingAdapter("buttonIconTint")
    @JvmStatic
    fun setButtonIconTint(button: MaterialButton, @ColorRes tintRes: Int) {
        if (tintRes != 0) button.iconTint = ContextCompat.getColorStateList(button.context, tintRes)
    }

    /** The badge's shape and colour, from [drawableRes]; 0 keeps the badge's own. */
    @BindingAdapter("badgeDrawableRes")
    @JvmStatic
    fun setBadgeDrawableRes(badge: BadgeView, @DrawableRes drawableRes: Int) {
        if (drawableRes != 0) badge.setBackgroundResource(drawableRes)
    }

    /** Tints the badge with the colour resource [colorRes]; 0 clears the tint. */
    @BindingAdapter("badgeColor")
    @JvmStatic
    fun setBadgeColor(badge: BadgeView, @ColorRes colorRes: Int) {
        badge.backgroundTintList = if (colorRes == 0) null else ContextCompat.getColorStateList(badge.context, colorRes)
    }

    /** The text of [tooltipRes] as the view's tooltip; 0 removes it. */
    @BindingAdapter("tooltip")
    @JvmStatic
    fun bindTooltip(view: View, @StringRes tooltipRes: Int) {
        view.tooltipText = if (tooltipRes == 0) null else view.context.getString(tooltipRes)
    }

    /** Lays the children of [layout] out in a row or a column ([android.widget.LinearLayout]'s orientations). */
    @BindingAdapter("layoutConfig")
    @JvmStatic
    fun bindLayoutConfig(layout: OverflowLayout, orientation: Int) {
        layout.orientation = orientation
    }

    /** The button's background in the colour of the theme's [colorAttr] (a highlighted or a transparent button). */
    @BindingAdapter("buttonBackground")
    @JvmStatic
    fun setButtonBackground(button: MaterialButton, @AttrRes colorAttr: Int) {
        button.backgroundTintList = ColorStateList.valueOf(resolveColor(button.context, colorAttr))
    }

    /** The progress of a step (0..10000) as the level of [view]'s drawable, which draws that share. */
    @BindingAdapter("progress")
    @JvmStatic
    fun setProgress(view: ImageView, progress: Int) {
        view.setImageLevel(progress)
    }
}
