/*
 * Hosts the pages of the key setup. On a fresh start it builds the page class named in the intent
 * extras, passes it its params and shows it in the container. The page then drives this screen
 * through the public setters: the title through setTitle, and the button, button bar, progress
 * indicator and warning through their own setters. The views are looked up lazily, the first time
 * they are used. When the page reports the key pair as stored, onKeyPairCreated moves on to the
 * main screen.
 */
package de.weldetia.zennolin.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.ui.NavigationUtils.openMainActivity

/**
 * Hosts the pages of the key setup (fragments/crypto): the page named by the start extras
 * ("targetFragment" with its "params"), a title, a warning, a progress indicator and a button bar.
 * Once the key pair is made, the main screen follows.
 */
class CryptoActivity : FragmentActivity() {

    enum class ButtonType {
        POSITIVE
    }

    private val titleView: TextView by lazy { findViewById(R.id.crypto_title) }
    private val warningView: TextView by lazy { findViewById(R.id.crypto_warning) }
    private val progressView: ProgressBar by lazy { findViewById(R.id.crypto_progress) }
    private val buttonBar: View by lazy { findViewById(R.id.crypto_button_bar) }
    private val positiveButton: MaterialButton by lazy { findViewById(R.id.crypto_positive_button) }
    /**
     * Null until the first setWarningText call stores the warning view's original colours.
     */
    private var defaultWarningColors: ColorStateList? = null

    override fun getLayoutResource(): Int = R.layout.activity_crypto

    override fun getContainerId(): Int = R.id.crypto_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only without saved state: after recreation the fragment manager restores the shown
        // page itself, and a fresh replace would drop that page's state.
        if (savedInstanceState == null) showTargetFragment()
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun showTargetFragment() {
        // With no extra, or an extra that is not a Class, nothing is shown and the container stays
        // empty.
        val target = intent.getSerializableExtra(EXTRA_TARGET_FRAGMENT) as? Class<out Fragment> ?: return
        // The page class needs a no-argument constructor that can be called from here, or this
        // call throws.
        val fragment = target.getDeclaredConstructor().newInstance()
        // Falls back to an empty Bundle, so a page never gets null arguments.
        fragment.arguments = intent.getBundleExtra(EXTRA_PARAMS) ?: Bundle()
        supportFragmentManager.beginTransaction().replace(getContainerId(), fragment).commit()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Copies each title set on the activity into the layout's own title view.
        titleView.text = title
    }

    private fun button(type: ButtonType): MaterialButton = when (type) {
        ButtonType.POSITIVE -> positiveButton
    }

    /**
     * Each call replaces the button's text and click listener and makes the button visible.
     */
    fun setButton(type: ButtonType, onClick: (View) -> Unit, text: String) {
        button(type).apply {
            this.text = text
            setOnClickListener(onClick)
            visibility = View.VISIBLE
        }
    }

    fun setButtonDisabled(type: ButtonType, disabled: Boolean) {
        button(type).isEnabled = !disabled
    }

    fun setButtonBarVisible(visible: Boolean) {
        buttonBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setProgressVisible(visible: Boolean) {
        progressView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setWarningVisible(visible: Boolean) {
        warningView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The warning's text; [important] shows it in the warning colour. */
    fun setWarningText(@StringRes textRes: Int, important: Boolean) {
        warningView.setText(textRes)
        // The colours are captured on the first call, before any recolouring, so a later warning
        // that is not important goes back to the layout's original colours instead of staying in
        // the warning colour.
        val defaultColors = defaultWarningColors ?: warningView.textColors.also { defaultWarningColors = it }
        if (important) warningView.setTextColor(ContextCompat.getColor(this, R.color.crypto_warning))
        else warningView.setTextColor(defaultColors)
    }

    /** The key pair is stored: the main screen takes over. */
    fun onKeyPairCreated() {
        openMainActivity()
    }

    companion object {
        /**
         * createIntent copies the arguments in as plain extras, so the caller's bundle must use
         * these keys for showTargetFragment to find the page and its params.
         */
        private const val EXTRA_TARGET_FRAGMENT = "targetFragment"
        private const val EXTRA_PARAMS = "params"

        /** Starts the key setup with [arguments] (e.g. GenerateEncryptionKeyFragment.createGenerateArguments()). */
        @JvmStatic
        fun createIntent(context: Context, arguments: Bundle): Intent =
            Intent(context, CryptoActivity::class.java).putExtras(arguments)
    }
}
