package de.weldetia.zennolin.chat.chat_info.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.weldetia.zennolin.databinding.DialogChatAccessSignatureInfoBinding

/**
 * The sheet the chat info page's signature row opens: the state of the signature over the chat's
 * access, with what it means. The state travels in the arguments (by its key), so a recreated
 * sheet shows it too.
 */
class ChatSignatureBottomSheetDialog() : BottomSheetDialogFragment() {

    constructor(status: ChatAccessSignatureStatus) : this() {
        arguments = bundleOf(STATUS_ARG to status.key)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogChatAccessSignatureInfoBinding.inflate(inflater, container, false)
        binding.setStatus(ChatAccessSignatureStatus.fromKey(arguments?.getString(STATUS_ARG)))
        return binding.root
    }

    private companion object {
        const val STATUS_ARG = "signature_status"
    }
}
