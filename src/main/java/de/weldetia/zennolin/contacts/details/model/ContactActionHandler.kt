package de.weldetia.zennolin.contacts.details.model

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.contacts.details.ContactDetailsAdapter
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.start.qrcode.UserVerifyActivity
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.weldetia.zennolin.utils.ui.NavigationUtils.openChat
import de.weldetia.zennolin.voip.util.VoIPServiceUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.zennolin.messenger.core.extensions.ownUserId

/**
 * The actions of the contact details' header: write to the user (the one-to-one conversation,
 * started at the server when there is none), call the user, verify the user's key (the verify
 * row), and for the own user the camera for a new profile image. [chat] is the chat the screen was opened from, if any.
 */
class ContactActionHandler(
    private val fragment: Fragment,
    private val adapter: ContactDetailsAdapter,
    private val userId: Long,
    private val chat: BaseChat?,
    private val onProfileCamera: () -> Unit
) {

    private val viewModel: ContactViewModel
        get() = ViewModelProvider(fragment).get(ContactViewModel::class.java)

    val onButtonOneClick = View.OnClickListener { withConversation { openChat(it) } }

    val onButtonTwoClick = View.OnClickListener { startCall(false) }

    val onButtonThreeClick = View.OnClickListener { startCall(true) }

    val onProfileImageClick = View.OnClickListener {
        if (userId == ownUserId()) onProfileCamera()
    }

    private var fingerprint: PublicKeyFingerprint? = null

    /** The verify row opens the scanner of the user's QR code, which verifies the user's key. */
    val onVerifyRowClick = View.OnClickListener { view -> fingerprint?.let { UserVerifyActivity.start(view.context, userId, it) } }

    /** The own profile's button takes a new profile picture, as a click on the own picture does. */
    val onFabClick = onProfileImageClick

    /** The status row's button: the build has no editing of the own status, so it does nothing. */
    val onStatusTrailingButtonClick: View.OnClickListener? = null

    /** Shows the [fingerprint] of the user's key in the header, for the verify row to verify. */
    fun setFingerprint(fingerprint: PublicKeyFingerprint?) {
        this.fingerprint = fingerprint
        (adapter.getHeader() as? ContactDetailsUIModel.ContactHeader)?.setFingerprint(fingerprint)
    }

    /**
     * Starts an audio or a [video] call in the conversation with the user; without the microphone
     * (and for video the camera) the screen asks for them first (1991: audio, 1993: video), and
     * ContactDetailsFragment.onRequestPermissionsResult starts the call once they are granted.
     */
    fun startCall(video: Boolean) {
        val context = fragment.context ?: return
        if (video && !SystemPermissionUtils.hasVideoCallPermissions(context)) {
            @Suppress("DEPRECATION")
            fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), 1993)
            return
        }
        if (!video && !SystemPermissionUtils.hasAudioCallPermissions(context)) {
            @Suppress("DEPRECATION")
            fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1991)
            return
        }
        withConversation { conversation ->
            val context = fragment.context ?: return@withConversation
            VoIPServiceUtils.startCall(context, conversation, video)
        }
    }

    /**
     * Hands [action] the one-to-one conversation with the user: the cached one, else the one the
     * server gives (then held by ChatDataManager). The header shows progress meanwhile.
     */
    private fun withConversation(action: (BaseChat) -> Unit) {
        val known = (chat as? Conversation)?.takeIf { !it.isGroupChat() }
            ?: ChatDataManager.getConversationsArray().firstOrNull { !it.isGroupChat() && it.getPartnerId() == userId }
        if (known != null) {
            action(known)
            return
        }
        val header = adapter.getHeader()
        header?.setLoading(true)
        viewModel.startConversation(userId).observe(fragment.viewLifecycleOwner) { resource ->
            if (resource.isLoading) return@observe
            val conversation = resource.data
            if (conversation == null) {
                header?.setLoading(false)
                fragment.context?.let { resource.showError(it) }
                return@observe
            }
            ChatDataManager.getChat(conversation.idPrimitive, ChatType.CONVERSATION) { received ->
                header?.setLoading(false)
                received?.let(action)
            }
        }
    }

    private fun openChat(chat: BaseChat) {
        (fragment.activity as? BaseActivityInterface)?.openChat(chat)
    }
}
