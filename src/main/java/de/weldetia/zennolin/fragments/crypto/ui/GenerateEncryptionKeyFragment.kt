/*
 * Hosts the encryption key generation screen inside CryptoActivity, binding a
 * GenerateEncryptionKeyUIModel to the inflated layout. It hands the model callbacks that forward
 * progress, button state and completion to the activity on its UI thread. When attached, it
 * configures the activity's positive button, warning and back navigation. Its title, button text
 * and warning depend on whether the user still needs a first key pair or is resetting one. The
 * companion builds the argument bundles that select this fragment, and the reset variant forbids
 * back navigation through the key that readArguments checks.
 */
package de.weldetia.zennolin.fragments.crypto.ui

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnyThread
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.CryptoActivity
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding
import de.weldetia.zennolin.fragments.crypto.CryptoBaseFragment
import de.weldetia.zennolin.fragments.crypto.model.GenerateEncryptionKeyUIModel
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UserInformation
import de.weldetia.zennolin.utils.GUIUtils

class GenerateEncryptionKeyFragment : CryptoBaseFragment() {
    private lateinit var dataBinding: FragmentCryptoGenerateBinding
    private lateinit var uiModel: GenerateEncryptionKeyUIModel

    /**
     * Read once when the fragment is created; title and button texts are picked from its flag at
     * the time they are requested.
     */
    private val userInformation: UserInformation = Settings.getInstance().getUserInformation()
    private var backAllowed = true

    override val isBackAllowed: Boolean
        get() = backAllowed

    override fun readArguments(arguments: Bundle) {
        // Only the presence of the key matters, so any stored value, even false, disables going
        // back.
        if (arguments.containsKey("return_not_allowed")) {
            backAllowed = false
        }
    }

    override fun initUiModel(view: View, context: Context) {
        // Needs dataBinding from onCreateView already, since setting the model on it would
        // otherwise throw for the uninitialized lateinit field.
        uiModel = GenerateEncryptionKeyUIModel(
            context,
            object : ActivityCallbacks {
                override fun setProgress(progress: Boolean) {
                    // The model calls these from background threads too, so each call is posted to
                    // the activity's UI thread.
                    GUIUtils.runOnActivityUiThread(activity) {
                        (activity as CryptoActivity).setProgressVisible(progress)
                    }
                }

                override fun onResetFinished() {
                    GUIUtils.runOnActivityUiThread(activity) { (activity as CryptoActivity).onKeyPairCreated() }
                }

                override fun setPositiveButtonEnabled(enabled: Boolean) {
                    GUIUtils.runOnActivityUiThread(activity) {
                        (activity as CryptoActivity).setButtonDisabled(
                            CryptoActivity.ButtonType.POSITIVE,
                            !enabled
                        )
                    }
                }
            }
        )
        dataBinding.setUiModel(uiModel)
    }

    override fun onAttachActivity(activity: AppCompatActivity) {
        super.onAttachActivity(activity)

        val text = activity.getString(if (userInformation.isNeedToGenerateKeyPair) R.string.activate else R.string.reset)

        (activity as? CryptoActivity)?.apply {
            setButton(CryptoActivity.ButtonType.POSITIVE, this@GenerateEncryptionKeyFragment::onConfirmClicked, text)
            // Starts disabled; the model enables it once getValidInput turns true.
            setButtonDisabled(CryptoActivity.ButtonType.POSITIVE, true)
            setButtonBarVisible(true)
            // Only the first setup shows the warning; the reset path hides it.
            if (userInformation.isNeedToGenerateKeyPair) {
                setWarningVisible(true)
                setWarningText(firstWarningResId, showsWarning)
            } else {
                setWarningVisible(false)
            }
            if (backAllowed) {
                enableBackNavigation()
            } else {
                disableBackNavigation(this)
            }
        }
    }

    @StringRes
    override fun getButtonTextRes(): Int {
        return if (userInformation.isNeedToGenerateKeyPair) {
            R.string.encryption_generate_first
        } else {
            R.string.encryption_generate_forgotten
        }
    }

    @get:StringRes
    private val firstWarningResId: Int
        get() = R.string.encryption_generate_first_warning

    override val showsWarning: Boolean
        get() = true

    override fun getLayoutRes(): Int {
        return R.layout.fragment_crypto_generate
    }

    @StringRes
    override fun getTitleRes(): Int {
        return if (userInformation.isNeedToGenerateKeyPair) R.string.crypto_gen_title else R.string.reset
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is cloned with a wrapper of the user's theme, so the layout is styled by
        // that theme and not by the container's.
        dataBinding = FragmentCryptoGenerateBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(inflater.context, Settings.getInstance().getThemeSettings().getTheme().getThemeRes())),
            container,
            false
        )
        return dataBinding.root
    }

    /**
     * Bound as the positive button's click handler in onAttachActivity.
     */
    private fun onConfirmClicked(view: View) {
        uiModel.onGenerateClicked()
    }

    interface ActivityCallbacks {
        @AnyThread
        fun setProgress(progress: Boolean)

        @AnyThread
        fun onResetFinished()

        @AnyThread
        fun setPositiveButtonEnabled(enabled: Boolean)
    }

    companion object {
        @JvmStatic
        fun createGenerateArguments(): Bundle {
            val params = Bundle()
            val arguments = Bundle()
            arguments.putSerializable("targetFragment", GenerateEncryptionKeyFragment::class.java)
            arguments.putBundle("params", params)
            return arguments
        }

        @JvmStatic
        fun createResetArguments(): Bundle {
            val params = Bundle()
            // Checked by readArguments to set backAllowed to false, so the reset screen cannot be
            // left with back.
            params.putBoolean("return_not_allowed", true)
            val arguments = Bundle()
            arguments.putSerializable("targetFragment", GenerateEncryptionKeyFragment::class.java)
            arguments.putBundle("params", params)
            return arguments
        }
    }
}
