package de.zennolin.messenger.core.extensions.ui

import android.app.Activity
import android.view.View

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface

/**
 * Erstellt eine Snackbar unter dem View.
 * Define the text the Snackbar should show
 * @param resID the String text the Snackbar should show
 */
fun View.createSnackbar(@StringRes resID: Int, vararg formatArgs: Any?): Snackbar {
    // A call with one extra Int, such as createSnackbar(res, 5), resolves to the duration
    // overload, not to this one, so that Int becomes the duration. Without extra arguments this
    // returns an indefinite snackbar with a Hide action.
    return createHideSnackbar(context.getString(resID, *formatArgs))
}


/**
 * Erstellt einen dauerhaft anzeigenen Snackbar unter dem View, welcher durch tippen geschlossen werden kann
 * @param text the String text the Snackbar should show
 */
fun View.createHideSnackbar(text: CharSequence): Snackbar {
    return Snackbar.make(this, text, Snackbar.LENGTH_INDEFINITE)
        .apply {
            setGestureInsetBottomIgnored(true)
            // With no timeout and swiping disabled, tapping Hide is how the user closes this
            // snackbar.
            setAction(R.string.hide) { dismiss() }
            setBehavior(object : BaseTransientBottomBar.Behavior() {
                // Returning false disables swipe-to-dismiss.
                override fun canSwipeDismissView(child: View) = false
            })
        }
}

/**
 * Erstellt eine Snackbar unter dem View.
 * Define the text the Snackbar should show
 * @param resID the String text the Snackbar should show
 * @param duration How long to display the message.
 */
fun View.createSnackbar(
    @StringRes resID: Int,
    duration: Int,
    vararg args: Any?
): Snackbar {
    val text = resources.getString(resID, *args)
    return createSnackbar(text, duration)
}

/**
 * Erstellt eine Snackbar unter dem View.
 * Define the text the Snackbar should show
 * @param text the String text the Snackbar should show
 * @param duration How long to display the message.
 */
fun View.createSnackbar(text: CharSequence, duration: Int): Snackbar {
    // Swipe-to-dismiss is disabled here too but no action is added, so with LENGTH_INDEFINITE the
    // snackbar stays until dismiss() is called in code.
    return Snackbar.make(this, text, duration).apply {
        setGestureInsetBottomIgnored(true)
        setBehavior(object : BaseTransientBottomBar.Behavior() {
            override fun canSwipeDismissView(child: View) = false
        })
    }
}

/**
 * Erstellt eine Snackbar, welche ausgeblendet werden muss
 * @param resID the String text the Snackbar should show
 */
fun View.createIndefiniteSnackbar(
    @StringRes resID: Int,
    vararg args: Any?
): Snackbar = createSnackbar(resID, Snackbar.LENGTH_INDEFINITE, *args)

/**
 * Erstellt eine Snackbar, die ein bisschen später wieder von selber weg geht
 * Define the text the Snackbar should show
 * @param resID the String text the Snackbar should show
 */
fun View.createLongSnackbar(
    @StringRes resID: Int,
    vararg args: Any?
): Snackbar = createSnackbar(resID, Snackbar.LENGTH_LONG, *args)

/**
 * Erstellt eine Snackbar, die ein bisschen später wieder von selber weg geht
 * Define the text the Snackbar should show
 * @param text the String text the Snackbar should show
 */
fun View.createLongSnackbar(text: CharSequence): Snackbar = createSnackbar(text, Snackbar.LENGTH_LONG)

/**
 * Erstellt eine Snackbar, die direkt wieder ausgeblendet wird
 * Define the text the Snackbar should show
 * @param resID the String text the Snackbar should show
 */
fun View.createShortSnackbar(
    @StringRes resID: Int,
    vararg args: Any?
): Snackbar = createSnackbar(resID, Snackbar.LENGTH_SHORT, *args)

/**
 * Erstellt eine Snackbar, die direkt wieder ausgeblendet wird
 * Define the text the Snackbar should show
 * @param text the String text the Snackbar should show
 */
fun View.createShortSnackbar(text: CharSequence): Snackbar =
    createSnackbar(text, Snackbar.LENGTH_SHORT)

/**
 * Null when App has no current activity.
 */
fun currentSnackbarAnchor() = App.getCurrentActivity()?.anchorView()

fun Activity.anchorView() : View {
    // A null coordinator layout from FloatingActionButtonInterface also falls back to contentRoot.
    return (this as? FloatingActionButtonInterface)?.getCoordinatorLayout() ?: getContentRoot()
}

/**
 * A detached fragment falls back to App.currentActivity. The result is null when neither is
 * available.
 */
fun Fragment.anchorView() = (activity ?: App.getCurrentActivity())?.anchorView()

/** The same as [anchorView]: the view a snackbar of this fragment goes under. */
fun Fragment.findSnackbarView(): View? = anchorView()

/** The same as [createSnackbar]. */
fun View.makeSnackbar(@StringRes resID: Int): Snackbar = createSnackbar(resID)

fun Snackbar.setFormattedText(@StringRes resID: Int, vararg formatArgs: Any?): Snackbar {
    return setText(context.getString(resID, *formatArgs))
}

/**
 * Zeigt einen Snackbar unter dem View an.
 *@param resID the String text the Snackbar should show
 */
fun View.showSnackbar(@StringRes resID: Int) = createSnackbar(resID).apply { show() }

/**
 * Reuses this snackbar: only text and duration change, so an action set earlier stays attached.
 */
fun Snackbar.showLong(@StringRes resID: Int) {
    setText(resID).setDuration(Snackbar.LENGTH_LONG).show()
}

fun Snackbar.showShort(@StringRes resID: Int) {
    setText(resID).setDuration(Snackbar.LENGTH_SHORT).show()
}

/**
 * Zeigt einen Snackbar unter dem View an.Define the text the
 * Snackbar should show
 *
 * @param resID    the String text the Snackbar should show
 * @param duration How long to display the message.
 */
fun View.showSnackbar(@StringRes resID: Int, duration: Int) {
    // The snackbar is shown but not returned, unlike showSnackbar(resID).
    createSnackbar(resID, duration).show()
}
