package de.weldetia.zennolin.start.common.repos

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.awaitValue
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.fragments.BlurredDialogFragment
import de.weldetia.zennolin.fragments.ButtonDescriptionActionPair
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.params.auth.PasswordResetData
import de.weldetia.zennolin_api.response.ApiResponse
import de.heinkingmedia.zennolin.stashlog.logStash
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.settings.Settings

private class CompanyMembershipLogout(private val repos: AuthRepository) {
    suspend operator fun invoke() {
        val result = repos.logout().awaitValue()
        repos.logStash("Company membership has expired and user has been logged out: $result")
    }
}

private class NoticeIdSaver {
    suspend operator fun invoke(result: Resource<List<Notice>>) {
        // A failed fetch leaves both the last check time and the stored notice IDs unchanged.
        if (!result.isSuccessful()) return
        // A success without data still updates the check time and stores an empty ID set.
        val list = result.data ?: emptyList()
        Settings.getInstance().userSettings().setLastNoticeCheck(System.currentTimeMillis())
        val settings = Settings.getInstance().getAppStatusSettings()
        // Only notices with a set ID are remembered
        settings.setNoticeIds(list.mapNotNull { if (it.idPrimitive.isUnset) null else it.idPrimitive }.toSet())
    }
}

private class SessionExpiredDialog(
    private val message: String?,
    private val activity: FragmentActivity,
    private val handle: Boolean,
    private val repos: AuthRepository
) {
    fun show() {
        // A null message falls back to the standard session-expired text; the title is the same
        // either way.
        val args = message?.let { m ->
            BlurredDialogFragment.createArgs(m, R.string.title_session_expired)
        } ?: BlurredDialogFragment.createArgsFromRes(R.string.message_session_expired, R.string.title_session_expired)

        val dialog = BlurredDialogFragment().apply {
            arguments = args.getBundle()
            setPositiveButton(ButtonDescriptionActionPair(R.string.ok, ::onOkClicked))
            // Only the OK button can close the dialog, so the handling flag is always cleared
            // through onOkClicked.
            isCancelable = false
        }
        dialog.show(activity.supportFragmentManager, "SessionDialog")
    }

    private fun onOkClicked(dialog: DialogInterface, id: Int) {
        if (handle) {
            launchCoroutine {
                CompanyMembershipLogout(repos).invoke()
            }
        } else {
            ResetRepository.reset(activity = activity, forced = true)
        }
        // The flag is cleared right after the OK click, before any logout launched above has
        // finished.
        repos.setHandlingAuthNotOk(false)
    }
}

private class PasswordResetRequest(private val code: String, private val repos: AuthRepository) {
    suspend operator fun invoke(): ApiResponse<Boolean> {
        val data = PasswordResetData(code)
        // The feature flag decides whether the Retrofit service or authConn sends the request.
        return if (FeatureUtils.isRetrofitEnabled())
            repos.authServiceProvider().resetPassword(data)
        else
            repos.authConn.resetPassword(data)
    }
}
