package de.weldetia.zennolin.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.showErrorDialog
import kotlin.math.roundToInt

object GUIUtils {

    /** The colour the theme of [context] holds in [attr]; 0 without a context. */
    @JvmStatic
    fun getColorFromAttr(@androidx.annotation.AttrRes attr: Int, context: android.content.Context?): Int =
        context?.getColorFromAttr(attr) ?: 0

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs [runnable] on the main thread: at once when called there, else posted to it. */
    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = runOnMainThread(runnable)

    /** Runs [runnable] on the activity's UI thread, unless the activity is gone or closing. */
    @JvmStatic
    fun runOnUiThread(activity: Activity?, runnable: Runnable) {
        if (activity != null && isContextValid(activity)) activity.runOnUiThread(runnable)
    }

    /** Shows [view] on the activity's UI thread. */
    @JvmStatic
    fun showView(activity: Activity?, view: View) = runOnUiThread(activity) { view.visibility = View.VISIBLE }

    /** Hides [view] (gone) on the activity's UI thread. */
    @JvmStatic
    fun hideView(activity: Activity?, view: View) = runOnUiThread(activity) { view.visibility = View.GONE }

    @JvmStatic
    fun runOnActivityUiThread(activity: Activity?, runnable: Runnable) = runOnUiThread(activity, runnable)

    /** A context is valid while it exists and, for an activity, is neither finishing nor destroyed. */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean = when (context) {
        null -> false
        is Activity -> !context.isFinishing && !context.isDestroyed
        else -> true
    }

    /** Shows the toast on the UI thread while the context is valid. */
    @JvmStatic
    fun showToast(context: Context?, text: CharSequence, duration: Int) {
        if (context == null || !isContextValid(context)) return
        runOnMainThread { Toast.makeText(context, text, duration).show() }
    }

    /** The server error's text as a toast. */
    @JvmStatic
    @JvmOverloads
    fun showError(context: Context?, error: Error, duration: Int = Toast.LENGTH_SHORT) {
        if (context == null) return
        showToast(context, ServerErrorUtils.getTranslatedError(error, context), duration)
    }

    /** The server error's text in a dialog. */
    @JvmStatic
    fun showErrorDialog(context: Context, error: Error) {
        runOnMainThread { error.showErrorDialog(context) }
    }

    /** Density-independent pixels as screen pixels, rounded. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** [drawable] drawn at its own size on a bitmap filled with [backgroundColor]. */
    @JvmStatic
    fun getBitmapFromDrawable(drawable: android.graphics.drawable.Drawable?, @androidx.annotation.ColorInt backgroundColor: Int): android.graphics.Bitmap {
        val width = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: 1
        val height = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: 1
        val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        drawable?.run {
            setBounds(0, 0, width, height)
            draw(canvas)
        }
        return bitmap
    }
}
