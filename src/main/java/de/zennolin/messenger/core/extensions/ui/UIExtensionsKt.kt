/*
 * Top-level Kotlin extensions for Android UI work: hiding and showing the soft keyboard, hiding
 * and restoring system bars, inflating data bindings (optionally under a theme), visibility flags,
 * menus and popups, a spinner on buttons, bitmaps from drawables and URIs, clipboard text and
 * formatted strings. Keyboard hiding falls back step by step: fragment to activity, activity focus
 * to the decor view, then to a bare view built from the context. restoreWindowInsets shows the
 * bars that configureWindowInsets hides and sets the decor to fit system windows again. Most
 * functions keep no state and need no call order.
 */
@file:JvmName("UIExtensionsKt")

package de.zennolin.messenger.core.extensions.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.postDelayed
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.heinkingmedia.zennolin.stashlog.logException
import de.heinkingmedia.zennolin.stashlog.logMessage
import de.heinkingmedia.zennolin.stashlog.logMessageWithTag
import de.zennolin.messenger.core.extensions.isSet

import java.io.File

/**
 * hideSoftInput returns Unit, which is never null, so the elvis branch runs only when no view in
 * the activity has focus.
 */
fun Activity.hideKeyboardFromActivity() {
    currentFocus?.let {
        it.hideSoftInput()
    } ?: hideKeyboardFromContext()
}

/**
 * An Activity uses its decor view's window token; any other context gets a fresh, unattached View,
 * which has no window token to pass.
 */
fun Context.hideKeyboardFromContext() {
    ((this as? Activity)?.window?.decorView ?: View(this)).hideSoftInput(this)
}

@JvmOverloads
fun View.hideSoftInput(context: Context = this.context) {
    // The safe cast makes this a silent no-op when the input method service is unavailable.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Hides the keyboard from the fragment
 */
fun Fragment.hideKeyboardFromFragment() {
    // Both hide calls return Unit, so the second runs only when activity is null, and the log runs
    // only when the fragment has neither an activity nor a context.
    activity?.hideKeyboardFromActivity()
        ?: context?.hideKeyboardFromContext()
        ?: logMessage("No activity or focus, couldn't hide keyboard.")
}

/**
 * Returns without effect when the fragment is not attached; passing false lets content draw behind
 * the bars.
 */
fun Fragment.configureWindowInsets(fitsSystemWindows: Boolean = true) {
    val window = activity?.window ?: return
    WindowCompat.setDecorFitsSystemWindows(window, fitsSystemWindows)
    val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    // Hidden bars reappear briefly when the user swipes from a screen edge, then hide again.
    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}

/**
 * Get a view binding of type [T]
 */
inline fun <T : ViewDataBinding> Activity.inflateBindingFromActivity(@LayoutRes layout: Int,
                                                                     parent: ViewGroup? = null,
                                                                     attachToParent: Boolean = false): T =
    layoutInflater.inflateBinding(layout, parent, attachToParent)

/**
 * Get a view binding of type [T]
 */
@Suppress("UNCHECKED_CAST")
inline fun <T : ViewDataBinding> LayoutInflater.inflateBinding(@LayoutRes layout: Int,
                                                               parent: ViewGroup? = null,
                                                               attachToParent: Boolean = false): T =
    DataBindingUtil.inflate(this, layout, parent, attachToParent)

/**
 * Get a view binding of type [T], with a given [theme]
 */
fun <T : ViewDataBinding> Activity.inflateBindingWithThemeFromActivity(@StyleRes theme: Int,
                                                                       context: Context,
                                                                       @LayoutRes layout: Int,
                                                                       parent: ViewGroup? = null,
                                                                       attachToParent: Boolean = false): T =
    layoutInflater.inflateBindingWithTheme(theme, context, layout, parent, attachToParent)

/**
 * Get a view binding of type [T], with a given [theme]
 */
inline fun <T : ViewDataBinding> LayoutInflater.inflateBindingWithTheme(@StyleRes theme: Int,
                                                                        context: Context = this.context,
                                                                        @LayoutRes layout: Int,
                                                                        parent: ViewGroup? = null,
                                                                        attachToParent: Boolean = false): T =
    cloneInContext(ContextThemeWrapper(context, theme)).inflateBinding(layout, parent, attachToParent)


/**
 * Nullable: null when the fragment has no context, which callers must treat apart from false.
 */
val Fragment.isLandscapeFragment get() = context?.isLandscape

/**
 * Only the landscape constant counts; portrait and undefined orientations both give false.
 */
val Context.isLandscape get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * True when content extends past the view on either axis, e.g. height 800 with a vertical scroll
 * range of 1200 gives true.
 */
val RecyclerView.isScrollable: Boolean
    get() = (computeHorizontalScrollRange() > width) || (computeVerticalScrollRange() > height)

/**
 * Only an Activity can be reported dead; any other non-null context always counts as alive.
 */
val Context?.isContextAlive: Boolean
    get() = when {
        this == null -> false
        this is Activity -> !isFinishing && !isDestroyed
        else -> true
    }

/**
 * When isSet() is false, takeIf yields null, so the error is cleared instead of set.
 */
fun TextView.setErrorResource(@StringRes errorStringRes: Int) {
    error = errorStringRes.isSet().takeIf { it }?.let { context.getString(errorStringRes) }
}

fun TextInputLayout.setErrorResource(@StringRes errorStringRes: Int) {
    error = errorStringRes.isSet().takeIf { it }?.let { context.getString(errorStringRes) }
}

fun View.setVisibleOrGone(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * On API 26 and later the item's tint list is set; earlier versions tint the icon drawable itself.
 * apply returns the item for chaining.
 */
fun MenuItem.tintIcon(@ColorInt color: Int) = apply {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        iconTintList = ColorStateList.valueOf(color)
    } else {
        icon?.setTint(color)
    }
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * Menu.NONE is used for both group and order, so items keep insertion order.
 */
fun Menu.addMenuItem(itemID: Int, @StringRes titleRes: Int): MenuItem = add(Menu.NONE, itemID, Menu.NONE, titleRes)

fun Menu.addMenuItem(itemID: Int, title: CharSequence): MenuItem = add(Menu.NONE, itemID, Menu.NONE, title)

/**
 * A single Unicode horizontal ellipsis character, not three dots.
 */
const val ELLIPSIS = "\u2026"

/**
 * With hasProgress true, the label is cleared so only the spinner shows at the text start; with
 * false the icon is set to null.
 */
fun MaterialButton.showProgress(hasProgress: Boolean, @ColorInt color: Int = Color.WHITE) {
    val progressDrawable = if (hasProgress) {
        text = ""
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        CircularProgressDrawable(context).apply {
            setStyle(CircularProgressDrawable.LARGE)
            setColorSchemeColors(color)
            start()
        }
    } else null
    icon = progressDrawable
    // CircularProgressDrawable animates by invalidating itself, and this callback turns each
    // invalidation into a button redraw; scheduling calls are ignored.
    icon?.callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {

        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {

        }
    }
}

/**
 * When sizes match, the drawable's own bitmap is returned, not a copy. Otherwise, e.g. a 48x48
 * BitmapDrawable asked for 96x96, a new ARGB_8888 bitmap is drawn scaled.
 */
fun Drawable.toBitmap(width: Int, height: Int): Bitmap {
    if (this is BitmapDrawable && width == bitmap.width && height == bitmap.height) {
        return bitmap
    }

    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
        val canvas = Canvas(bitmap)
        // This changes the drawable's bounds as a side effect, which stays after the call.
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
    }
}

@JvmOverloads
fun View.showSoftKeyboard(context: Context = this.context) {
    // Posting defers the work until the view's message queue runs, then focus must be granted
    // before the keyboard is requested 100 ms later.
    post {
        if (requestFocus()) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return@post
            postDelayed(100) {
                inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        } else {
            logMessageWithTag(TAG, "Focus couldn't be requested successfully.")
        }
    }
}

/**
 * Wraps a lambda so callers need not subclass ClickableSpan; default link styling is kept.
 */
fun clickableSpan(onClick: (View) -> Unit): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick.invoke(widget)
        }
    }
}

/**
 * API 28 and later decode through ImageDecoder, older versions through MediaStore. Any Exception
 * is logged and gives null; Errors are not caught.
 */
fun ContentResolver.decodeBitmap(uri: Uri): Bitmap? {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(this, uri))
        } else {
            MediaStore.Images.Media.getBitmap(this, uri)
        }
    } catch (exception: Exception) {
        logException(this, "Exception on decoding bitmap", exception)
        null
    }
}

/**
 * Plain getColor.
 */
@ColorInt
@Deprecated("Just use getColor(id)", ReplaceWith("getColor(id)"))
fun Context.getColorCompat(@ColorRes id: Int) = getColor(id)

/**
 * Tag for the focus-failure log in showSoftKeyboard.
 */
private const val TAG = "UIExtensions"

/**
 * Resolves theme attributes in the drawable against this context's theme; may return null.
 */
fun Context.getDrawableCompat(imageRes: Int) = ResourcesCompat.getDrawable(resources, imageRes, theme)


/**
 * Runs only while the fragment is attached; the swipe behavior set earlier is not reset.
 */
fun Fragment.restoreWindowInsets() {
    activity?.window?.let { window ->
        // Restore default window insets
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.show(WindowInsetsCompat.Type.systemBars())
    }
}

/**
 * Returns the root of the hierarchy holding the content view; the fallback throws
 * NullPointerException if neither lookup finds it.
 */
fun Activity.getContentRoot(): View {
    return findViewById<ViewGroup?>(android.R.id.content)?.rootView
        ?: window.decorView.findViewById<View>(android.R.id.content)!!
}

/**
 * Each callback is optional; a missing one makes that event a no-op.
 */
fun createTextWatcher(
    beforeTextChanged: ((s: CharSequence, start: Int, count: Int, after: Int) -> Unit)? = null,
    onTextChanged: ((s: CharSequence, start: Int, before: Int, count: Int) -> Unit)? = null,
    afterTextChanged: ((s: Editable) -> Unit)? = null
): TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        beforeTextChanged?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        onTextChanged?.invoke(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable) {
        afterTextChanged?.invoke(s)
    }
}

/**
 * Replaces any listener already set on the root view and reports only the top system-bar inset.
 * API 30 and later read typed insets; earlier versions use systemWindowInsetTop.
 */
fun Activity.setInsetsListener(result: (top: Int) -> Unit) {
    getContentRoot().setOnApplyWindowInsetsListener { _, insets ->
        result(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                insets.getInsets(WindowInsets.Type.systemBars()).top
            } else {
                insets.systemWindowInsetTop
            }
        )
        // The insets are returned as received, not consumed.
        insets
    }
}

/**
 * True maps to GONE here, so the flag is inverted: true gives GONE, false gives VISIBLE.
 */
fun Boolean.toGoneFlag(): Int = if (this) View.GONE else View.VISIBLE

/**
 * True gives INVISIBLE, false gives VISIBLE.
 */
fun Boolean.toInvisibleFlag(): Int = if (this) View.INVISIBLE else View.VISIBLE

/**
 * True gives VISIBLE, false gives GONE.
 */
fun Boolean.toVisibleFlag(): Int = if (this) View.VISIBLE else View.GONE

/**
 * Renamed on the JVM because the extension above compiles to the same static signature.
 */
@JvmName("goneFlagOf")
fun toGoneFlag(value: Boolean): Int = value.toGoneFlag()

/**
 * Renamed on the JVM for the same signature clash as goneFlagOf.
 */
@JvmName("visibleFlagOf")
fun toVisibleFlag(value: Boolean): Int = value.toVisibleFlag()

/**
 * Same result as toVisibleFlag.
 */
fun Boolean.toVisibility(): Int = toVisibleFlag()

fun Boolean.toVisibleOrInvisibleFlag(): Int = if (this) View.VISIBLE else View.INVISIBLE

/**
 * Returns null when the clipboard is empty or index is past the last item, e.g. itemCount 1 with
 * index 1.
 */
fun ClipboardManager.getClipText(context: Context = App.requireContext(), index: Int = 0): CharSequence? {
    val clipData = primaryClip
    if (clipData == null || clipData.itemCount <= index) {
        return null
    }
    // coerceToText also turns URI and intent items into text.
    return clipData.getItemAt(index).coerceToText(context)
}

/**
 * toString drops any styling spans; format still processes percent sequences with no arguments, so
 * "%%" becomes "%".
 */
fun Context.getFormattedText(@StringRes resID: Int, vararg formatArgs: Any?): String {
    val text = getText(resID).toString()
    return text.format(*formatArgs)
}

// region // PopupMenu
@JvmOverloads
fun View.createPopupMenu(
    @AttrRes themeAttrResID: Int = androidx.appcompat.R.attr.popupMenuStyle,
    gravity: Int = Gravity.END
): PopupMenu {
    // The popup's style comes from a fixed wrapper theme; themeAttrResID is passed as the default
    // style attribute with no style resource.
    val wrapper = ContextThemeWrapper(context, R.style.SC_Layout_PopupMenu)
    return PopupMenu(wrapper, this, gravity, themeAttrResID, 0)
}
// endregion

/** Hides the system bars (a full-screen page, e.g. a preview in landscape). */
fun Fragment.updateSystemUi() = configureWindowInsets(false)

/** Hides the keyboard that types into [view]. */
fun Fragment.hideKeyboardFromView(view: View) = view.hideSoftInput()

/** Whether the activity is neither finishing nor destroyed, so a dialog may still be shown on it. */
fun Activity.isAlive(): Boolean = isContextAlive
