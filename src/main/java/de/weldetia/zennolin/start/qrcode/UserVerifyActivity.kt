package de.weldetia.zennolin.start.qrcode

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.ActivityQrcodeScannerBinding
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.zennolin.messenger.core.extensions.ui.showToast
import kotlinx.coroutines.launch

/**
 * Verifies a chat partner's key: the partner's device shows the fingerprint of its signing key as
 * a QR code, which this screen has the device's camera app photograph. A code equal to the
 * fingerprint the chat info page read ([start]) keeps the partner's key as verified
 * ([UserViewModel.verifyUser]) and closes the screen; another code is refused, and a tap on the
 * preview takes another picture.
 */
class UserVerifyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityQrcodeScannerBinding

    private val userViewModel by lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { picture ->
        picture?.let(::onPicture)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.user_verify_title)
        binding = ActivityQrcodeScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.scannerPreview.preview.setOnClickListener { scan() }
        if (savedInstanceState == null) scan()
    }

    private fun scan() {
        try {
            takePicture.launch(null)
        } catch (ex: ActivityNotFoundException) {
            logWarning("No camera app", ex)
        }
    }

    /** Reads the QR code in [picture]; a picture without one is ignored. */
    private fun onPicture(picture: Bitmap) {
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        val source = RGBLuminanceSource(picture.width, picture.height, pixels)
        val code = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (ex: ReaderException) {
            logWarning("No QR code in the picture", ex)
            return
        }
        onCodeScanned(code)
    }

    private fun onCodeScanned(code: String) {
        val fingerprint = intent.getStringExtra(FINGERPRINT_ARG)
        if (code != fingerprint) {
            refuse()
            return
        }
        lifecycleScope.launch {
            if (userViewModel.verifyUser(intent.getLongExtra(USER_ID_ARG, -1L), fingerprint)) {
                showToast(R.string.user_verify_success)
                finish()
            } else {
                refuse()
            }
        }
    }

    private fun refuse() {
        binding.hint.setText(R.string.user_verify_mismatch)
        showToast(R.string.user_verify_mismatch)
    }

    companion object {
        private const val USER_ID_ARG = "user_id"
        private const val FINGERPRINT_ARG = "fingerprint"

        /** Opens the screen to verify the key of [userId], whose fingerprint is [fingerprint]. */
        @JvmStatic
        fun start(context: Context, userId: Long, fingerprint: PublicKeyFingerprint) {
            context.startActivity(
                Intent(context, UserVerifyActivity::class.java)
                    .putExtra(USER_ID_ARG, userId)
                    .putExtra(FINGERPRINT_ARG, fingerprint.toString())
            )
        }
    }
}
