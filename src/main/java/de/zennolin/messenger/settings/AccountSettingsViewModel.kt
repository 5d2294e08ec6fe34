package de.zennolin.messenger.settings

import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.enums.UserDisplay
import de.weldetia.zennolin_api.model.enums.UserSorting
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.accountSettings
import java.io.ByteArrayOutputStream

/**
 * The account's settings at the server: the privacy options (each switched from its [current]
 * value to the other, kept in [AccountSettings] once the server took it), the user lists' sort-by
 * and display order (kept the same way), the blocked users and the profile image.
 */
class AccountSettingsViewModel : ViewModel() {

    /** Switches whether others see the user online; [current] is the value shown. */
    fun updateFirstPrivacyOption(current: Boolean): LiveData<Resource<Boolean>> =
        call({ accountConn().updateSetting("online_status", !current) }) { accountSettings().showOnlineStatus = !current }

    /** Switches whether others see the user's read receipts; [current] is the value shown. */
    fun updateSecondPrivacyOption(current: Boolean): LiveData<Resource<Boolean>> =
        call({ accountConn().updateSetting("read_status", !current) }) { accountSettings().showReadStatus = !current }

    /** Switches whether other users may call the user; [current] is the value shown. */
    fun updateThirdPrivacyOption(current: Boolean): LiveData<Resource<Boolean>> =
        call({ accountConn().updateSetting("allows_voip_calls", !current) }) { accountSettings().allowsVoipCalls = !current }

    /** Sets the name the user lists are sorted by. */
    fun updateSortBy(sorting: UserSorting): LiveData<Resource<Boolean>> =
        call({ accountConn().updateSetting("user_sorting", sorting.text) }) {
            accountSettings().setSortBy(SortBy.entries.first { it.toUserSorting() == sorting })
        }

    /** Sets which of a user's names is shown first. */
    fun updateDisplayOrder(display: UserDisplay): LiveData<Resource<Boolean>> =
        call({ accountConn().updateSetting("user_display", display.text) }) {
            accountSettings().setDisplayOrder(DisplayOrder.entries.first { it.toUserDisplay() == display })
        }

    /** Makes [bitmap] the user's profile image at the server; gives the image's new address. */
    fun updateProfileImage(bitmap: Bitmap): LiveData<Resource<String>> = call({
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        accountConn().updateProfileImage(Base64.encodeToString(png, Base64.NO_WRAP))
    })

    fun loadBlockedUsers(): LiveData<Resource<List<User>>> = call({ ConnectionUtils.getInstance().getUserConn().getBlockedUsers() })

    fun unblockUser(userId: Long): LiveData<Resource<Boolean>> = call({ ConnectionUtils.getInstance().getUserConn().unblockUser(userId) })

    private fun accountConn() = ConnectionUtils.getInstance().getAccountConnection()

    private fun <T> call(request: suspend () -> ApiResponse<T>, onSuccess: (T) -> Unit = {}): LiveData<Resource<T>> = liveData {
        emit(Resource.loading())
        when (val response = request()) {
            is ApiSuccessResponse -> emit(Resource.success(response.body.also(onSuccess), DataSource.API))
            is ApiErrorResponse -> emit(Resource.error(null, response.error))
        }
    }
}
