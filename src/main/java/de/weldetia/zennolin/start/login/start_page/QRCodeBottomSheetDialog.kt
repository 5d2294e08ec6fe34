package de.weldetia.zennolin.start.login.start_page

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet the start page's QR button opens for the QR code login. Its content (layout
 * dialog_qr_code) joins with the QR login.
 */
class QRCodeBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): QRCodeBottomSheetDialog = QRCodeBottomSheetDialog()
    }
}
