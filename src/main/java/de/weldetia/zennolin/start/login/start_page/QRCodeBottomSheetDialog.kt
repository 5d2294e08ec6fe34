/*
 * Runs the QR code login from a bottom sheet by observing three activity-scoped AuthViewModel
 * sources while its view exists. The QR code source writes the code, or an error text, into the
 * qrCode view. The verified results source reacts only to QR_CODE results: it shows a user error
 * and, on a denial, closes the sheet and opens the denied page. The private key source opens the
 * main activity once it delivers a result without an error, and since errors of every source go to
 * the same text view, the latest one is shown.
 */
package de.weldetia.zennolin.start.login.start_page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.weldetia.zennolin.databinding.DialogQrCodeBinding
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin.utils.ui.NavigationUtils.openMainActivity
import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * The sheet the start page's QR button opens for the QR code login: it asks for a code, shows
 * it for a logged-in device to scan, and goes on when that device answered: denied, or logged in
 * with the keys it sent.
 */
class QRCodeBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): QRCodeBottomSheetDialog = QRCodeBottomSheetDialog()
    }

    private lateinit var binding: DialogQrCodeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogQrCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val authViewModel = ViewModelProvider(requireActivity())[AuthViewModel::class.java]
        // Loading values are skipped, so the text view keeps its layout text until the first
        // result.
        authViewModel.loadQrCode().observe(viewLifecycleOwner) { resource ->
            if (resource.isLoading) return@observe
            resource.error?.let { binding.qrCode.text = resource.errorText(requireContext()) }
            // The data is written after the error, so a resource carrying both shows the code.
            resource.data?.let { binding.qrCode.text = it }
        }
        authViewModel.loadVerifiedResult().observe(viewLifecycleOwner) { result ->
            if (result == null || result.loginMethod != LoginMethod.QR_CODE) return@observe
            // Only a user with an error changes the text; the denial check below runs in either
            // case.
            result.user?.error?.let { binding.qrCode.text = result.user.errorText(requireContext()) }
            if (result.denied) {
                // The sheet closes before navigating; the denied page opens only when the activity
                // implements FragmentActivityInterface, otherwise the sheet just closes.
                dismiss()
                (activity as? FragmentActivityInterface)?.let { NavigationUtils.openLoginDenied(it) }
            }
        }
        authViewModel.loadPrivateKey().observe(viewLifecycleOwner) { resource ->
            if (resource.isLoading) return@observe
            // An error stops here, keeping the sheet open with the error text.
            resource.error?.let {
                binding.qrCode.text = resource.errorText(requireContext())
                return@observe
            }
            (activity as? BaseActivityInterface)?.openMainActivity()
        }
    }
}
