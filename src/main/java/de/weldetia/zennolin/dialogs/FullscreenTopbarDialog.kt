package de.weldetia.zennolin.dialogs

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.activities.TopBarActivity

/**
 * A screen under a top bar shown as a full-screen dialog over the screen that opens it (Builder).
 * Closing with a result reaches that screen's result listener; closing otherwise (also going back)
 * its close listener.
 */
class FullscreenTopbarDialog : TopBarActivity(), FullScreenDialogInterface {

    override fun closeWithResult(data: Intent) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun closeWithoutResult(data: Intent) {
        setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    /** Closes with [data] where it holds a message (extras); a plain close (none) leaves this dialog open. */
    override fun forwardResult(data: Intent?) {
        if (data?.extras?.isEmpty == false) closeWithResult(data)
    }

    /**
     * Opens [setContent]'s screen in the dialog from [activity]; [requestCode] tells this dialog's
     * result apart from others.
     */
    class Builder(private val activity: BaseActivity, private val requestCode: Int) {

        private var content: FragmentCreationBundle? = null
        private var resultListener: FullScreenDialogInterface.OnDialogResultListener<*>? = null
        private var closeListener: FullScreenDialogInterface.OnDialogResultListener<*>? = null

        fun setContent(content: FragmentCreationBundle) = apply { this.content = content }

        fun <T> setResultListener(listener: FullScreenDialogInterface.OnDialogResultListener<T>) =
            apply { resultListener = listener }

        fun setOnResultListener(listener: FullScreenDialogInterface.OnDialogResultListener<Any>) =
            setResultListener(listener)

        fun setOnCloseListener(listener: FullScreenDialogInterface.OnDialogResultListener<Any>) =
            apply { closeListener = listener }

        /**
         * Shows the dialog. The listeners get the caller as it is when the dialog closes: the
         * activity when it is a [callerClass], else its fragment of that class tagged [callerTag].
         */
        fun show(callerClass: Class<*>, callerTag: String) {
            val intent = content?.asActivityIntent(activity, FullscreenTopbarDialog::class.java, null) ?: return
            lateinit var launcher: ActivityResultLauncher<Intent>
            launcher = activity.activityResultRegistry.register(
                "$KEY_PREFIX$requestCode", ActivityResultContracts.StartActivityForResult()
            ) { result ->
                launcher.unregister()
                val listener = if (result.resultCode == Activity.RESULT_OK) resultListener else closeListener
                val caller = findCaller(callerClass, callerTag) ?: return@register
                deliver(listener, caller, result)
            }
            launcher.launch(intent)
        }

        private fun findCaller(callerClass: Class<*>, callerTag: String): Any? {
            if (callerClass.isInstance(activity)) return activity
            return activity.supportFragmentManager.findFragmentByTag(callerTag)?.takeIf { callerClass.isInstance(it) }
        }

        @Suppress("UNCHECKED_CAST")
        private fun deliver(listener: FullScreenDialogInterface.OnDialogResultListener<*>?, caller: Any, result: ActivityResult) {
            (listener as? FullScreenDialogInterface.OnDialogResultListener<Any>)
                ?.onDialogResult(caller, result.data, result.data?.extras)
        }
    }

    companion object {
        private const val KEY_PREFIX = "FullscreenTopbarDialog:"
    }
}
