/*
 * Holds the state shown on a chat's info page as an observable data-binding model. A chat record
 * is copied into the private constructor fields by update(), and each public property wraps one of
 * those fields through a delegate. Derived getters turn the values into visibility flags and
 * string resources, and name in @Bindable the properties whose change should recompute them. The
 * flagged-message count is loaded from the local store and then from the server when its text is
 * first read. equals, hashCode and toString work only on the constructor fields.
 */
package de.weldetia.zennolin.chat.chat_info.common

import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.bindableWithId
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatPermission
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.messages.CountFlaggedData
import de.zennolin.messenger.core.extensions.getCurrentUserId
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.isUnsetNumber
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.ui.toVisibility
import de.zennolin.messenger.core.extensions.ui.toVisibleOrInvisibleFlag
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.core.extensions.unsetRes
import de.zennolin.messenger.chat.webhooks.data.WebhookRepository
import de.zennolin.messenger.chat.collaboard.data.CollaboardRepository
import kotlin.math.max
import de.weldetia.zennolin.model.enums.ChannelType as ModelChannelType

/**
 * Each underscore field is the backing value for the public property of the same name below, and
 * these fields alone decide equals, hashCode and toString. The chat record, lastSettingUpdate and
 * the flagged-message count are not compared.
 */
data class ChatInfoUIModel(
    private var _chatID: Long = unsetLong(),
    private var _chatType: ChatType = ChatType.NONE,
    private var _channelType: ChannelType = ChannelType.UNSET,
    private var _chatName: String = "",
    private var _chatDescription: String = "",
    private var _isMuted: Boolean = false,
    private var _isOnline: Boolean = false,
    private var _verificationStatus: UserVerificationStatus = UserVerificationStatus.NOT_VERIFIED,
    private var _isFavorite: Boolean = false,
    private var _isManager: Boolean = false,
    private var _isEncrypted: Boolean = false,
    private var _memberCount: Long = 0,
    private var _openMembershipRequests: Long = 0,
    private var _openMembershipInvitations: Long = 0,
    private var _canInvite: Boolean = false,
    private var _canUserGetAdded: Boolean = false,
    private var _writablePermission: ChatPermission = ChatPermission.UNSET,
    private var _invitablePermission: ChatPermission = ChatPermission.NONE,
    private var _showMembershipActivities: Boolean = true,
    private var _showActivities: Boolean = true,
    private var _signatureStatus: ChatAccessSignatureStatus = ChatAccessSignatureStatus.NOT_ATTACHED,
    private var _hasKey: Boolean = false,
    private var _isFederatedChannel: Boolean = false,
    private var _federalRoomServerStatus: Int = unsetInt()
) : BaseObservable() {

    /**
     * The primary constructor, including the lastSettingUpdate initializer, runs before
     * update(chat), so update can already use that value. Only isOnline is taken from the caller
     * here; every other field comes from the chat or keeps its default.
     */
    constructor(chat: BaseChat_Room, isOnline: Boolean = false) : this(_isOnline = isOnline) {
        update(chat)
    }

    /**
     * lateinit, so any read before the first update() throws; the getters that touch chat check
     * isInitialized first.
     */
    @get:Bindable
    lateinit var chat: BaseChat_Room

    /**
     * Read once when the model is built and passed to hasInvitePermission in update and
     * updateOpenMembershipInvitations.
     */
    private val lastSettingUpdate: Long = getCurrentUserId()

    @get:Bindable var chatID: Long by bindable(this::_chatID)
    @get:Bindable var chatType: ChatType by bindable(this::_chatType)
    @get:Bindable var channelType: ChannelType by bindable(this::_channelType)

    @get:Bindable var chatName: String by bindable(this::_chatName)
    @get:Bindable var chatDescription: String by bindable(this::_chatDescription)
    @get:Bindable var isMuted: Boolean by bindableWithId(BR.muted, this::_isMuted)
    @get:Bindable var isOnline: Boolean by bindableWithId(BR.online, this::_isOnline)
    @get:Bindable var verificationStatus: UserVerificationStatus by bindable(this::_verificationStatus)

    @get:Bindable var isManager: Boolean by bindableWithId(BR.manager, this::_isManager)
    @get:Bindable var isFavorite: Boolean by bindableWithId(BR.favorite, this::_isFavorite)
    @get:Bindable var isEncrypted: Boolean by bindableWithId(BR.encrypted, this::_isEncrypted)
    @get:Bindable var writablePermission: ChatPermission by bindable(this::_writablePermission)
    @get:Bindable var invitablePermission: ChatPermission by bindable(this::_invitablePermission)
    @get:Bindable var memberCount: Long by bindable(this::_memberCount)
    @get:Bindable var openMembershipRequests: Long by bindable(this::_openMembershipRequests)
    @get:Bindable var openMembershipInvitations: Long by bindable(this::_openMembershipInvitations)
    @get:Bindable var canInvite: Boolean by bindable(this::_canInvite)
    @get:Bindable var canUserGetAdded: Boolean by bindable(this::_canUserGetAdded)
    @get:Bindable var showMembershipActivities: Boolean by bindable(this::_showMembershipActivities)
    @get:Bindable var showActivities: Boolean by bindable(this::_showActivities)
    @get:Bindable var signatureStatus: ChatAccessSignatureStatus by bindable(this::_signatureStatus)
    @get:Bindable var hasKey: Boolean by bindableWithId(BR.hasKey, this::_hasKey)
    @get:Bindable var isFederatedChannel: Boolean by bindableWithId(BR.federatedChannel, this::_isFederatedChannel)
    @get:Bindable var federalRoomServerStatus: Int by bindable(this::_federalRoomServerStatus)

    @Volatile
    private var unreadCommentsCount: Int = unsetInt()
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.flaggedMessagesCount)
            }
        }

    /**
     * Copies every shown value out of the chat record; each property assignment goes through its
     * delegate, so bound views are notified field by field.
     */
    fun update(chat: BaseChat_Room) {
        // Skips all work when the same chat (by its own equals) is passed again after the first
        // update.
        if (this::chat.isInitialized && this.chat == chat) {
            return
        }

        // Stored first so the lateinit guards in getters see it as initialized during the property
        // notifications that follow.
        this.chat = chat
        chatID = chat.chatId
        chatType = chat.chatType
        // Must be set before chatName and canUserGetAdded, which both read channelType;
        // non-channel chats always get UNSET.
        channelType = if (chat is Channel_Room) chat.getChannelType() else ChannelType.UNSET
        // The name is built from the chat type, the channel type mapped to the model enum, the raw
        // name, whether it is a self chat and a suffix.
        chatName = StringUtils.getChatName(
            chat.chatType,
            ModelChannelType.from(channelType),
            chat.name,
            chat.isSelfChat(),
            chat.getNameSuffix(),
            false
        )
        // A null channel description and every non-channel chat give an empty string, which hides
        // the information row in getInformationVisibility.
        chatDescription = if (chat is Channel_Room) chat.description ?: "" else ""
        isMuted = chat.isMuted()
        isFavorite = chat.isPinned
        isEncrypted = chat.isEncrypted
        updateManager(chat)
        memberCount = chat.memberCount
        signatureStatus = chat.accessSignatureStatus
        // Only the presence of a key is kept, never the key itself.
        hasKey = chat.encryptionKey != null
        // Channels take their permissions and activity settings from the record; a null activity
        // setting counts as shown.
        if (chat is Channel_Room) {
            canInvite = chat.hasInvitePermission(-lastSettingUpdate)
            // Company channels never allow adding the user, whatever hasInvitePermission returns.
            canUserGetAdded = channelType != ChannelType.COMPANY && chat.hasInvitePermission(lastSettingUpdate)
            invitablePermission = chat.invitePermission
            writablePermission = chat.writePermission
            showMembershipActivities = chat.showMembershipActivities ?: true
            showActivities = chat.showActivities ?: true
            // Counts are copied only for users who may invite and only when the record holds a set
            // number; otherwise the previous counts are kept rather than reset.
            if (canInvite) {
                if (!chat.openMembershipRequests.isUnsetNumber()) {
                    openMembershipRequests = chat.openMembershipRequests
                }
                if (!chat.openMembershipInvitations.isUnsetNumber()) {
                    openMembershipInvitations = chat.openMembershipInvitations
                }
            }
            /* pending: federation (Channel_Room has no federation or matrix columns; no binding of the page reads them)
            isFederatedChannel = chat.isFederated() ?: false

            // Stays unset when the channel has no matrix properties, which leads to the
            // unknown-status text.
            federalRoomServerStatus = chat.getMatrixProperties()?.getServerStatus() ?: unsetInt()
            */
        } else {
            // Non-channel chats fall back to the same defaults the constructor uses, so a model
            // reused for a conversation after a channel shows no channel data.
            canInvite = false
            canUserGetAdded = false
            invitablePermission = ChatPermission.NONE
            writablePermission = ChatPermission.UNSET
            showMembershipActivities = true
            showActivities = true

            // Unlike the channel branch, the counts are cleared to 0 here, which the String
            // getters show as "-".
            openMembershipRequests = 0
            openMembershipInvitations = 0
        }
    }

    /**
     * Refreshes only the invitation count, and only for a channel where
     * hasInvitePermission(lastSettingUpdate) holds; an unset count in the record becomes 0.
     */
    fun updateOpenMembershipInvitations(chat: BaseChat_Room) {
        if (chat is Channel_Room && chat.hasInvitePermission(lastSettingUpdate)) {
            openMembershipInvitations = chat.openMembershipInvitations.takeUnless { it.isUnsetNumber() } ?: 0L
        }
    }

    /**
     * Channels take mayManage from the record. A conversation counts as managed when its member
     * ids hold exactly one distinct id, e.g. [7, 7] gives size 1 and true, [7, 9] gives false, and
     * a null list compares null to 1 and gives false.
     */
    private fun updateManager(chat: BaseChat_Room) {
        isManager = when (chat) {
            is Channel_Room -> chat.mayManage
            is Conversation_Room -> chat.memberIds?.distinct()?.size == 1
            else -> false
        }
    }

    @Bindable("signatureStatus")
    @StringRes
    fun getSignatureStatusRes(): Int = signatureStatus.subTextRes

    /**
     * Reading this text is what starts the count load; nothing else sets unreadCommentsCount.
     */
    val unreadCommentsString: String
        @Bindable get() {
            // A negative count means no result has been stored yet; broadcasts never start a load
            // and keep showing 0.
            if (unreadCommentsCount < 0) {
                if (!isBroadcast()) {
                    // The local count is stored first so the text updates quickly, then the server
                    // request follows inside the same background job.
                    launchInBackground {
                        val flaggedMessagesForChat =
                            MessageDataManager.INSTANCE.countFlaggedMessagesForChat(chatID, chatType)
                        // Goes through the setter, which notifies BR.flaggedMessagesCount and so
                        // makes views re-read this text.
                        unreadCommentsCount = flaggedMessagesForChat
                        val params = CountFlaggedData(chatType, chatID)
                        // A server result replaces the local count; on failure the error is only
                        // logged and the local count stays.
                        ConnectionUtils.getInstance().getMessageConnection()
                            .countFlagged(params, { i: Int -> unreadCommentsCount = i }, { it.logError() })
                    }
                }
            }
            // Clamps to zero, so while the count is still negative the text is "0", e.g. -1 gives
            // "0" and 4 gives "4".
            return max(0, unreadCommentsCount).toString()
        }

    /* pending: federation (no binding of the page reads it; Channel_Room keeps no federation flag, isFederatedChannel stays false)
    @Bindable("federatedChannel")
    fun getFederatedChannelVisibility(): Int = if (FeatureUtils.isActive("MEGOLM") && CompanyPermissionUtils.isFederationAllowed() && isFederatedChannel) View.VISIBLE else View.GONE

    */

    @Bindable("signatureStatus")
    @AttrRes
    fun getSignatureStatusColor(): Int = signatureStatus.colorAttrRes

    /**
     * Needs the feature flag, an encrypted chat with a key present, and a channel or conversation;
     * a broadcast never shows it.
     */
    @Bindable("encrypted", "hasKey")
    fun getCreateRoomVisibility(): Int = (FeatureUtils.isActive("CHAT_ACCESS_SIGNATURES") && isEncrypted && hasKey && getHasSearchMessages()).toVisibility()

    @Bindable("verificationStatus")
    fun getVerificationIcon(): Int = verificationStatus.icon

    @Bindable("verificationStatus")
    fun getVerificationIconColor(): Int = verificationStatus.tint

    @Bindable("verificationStatus")
    fun getVerificationVisibility(): Int = (FeatureUtils.isActive("USER_VERIFICATION") && verificationStatus.hasIcon()).toVisibility()

    /**
     * The isInitialized check comes before chat.isSelfChat(), so calling this before update()
     * returns the hidden state instead of throwing.
     */
    fun getConversationVerificationVisibility(): Int =
        (FeatureUtils.isActive("USER_VERIFICATION") && isConversation() && this::chat.isInitialized && !chat.isSelfChat()).toVisibility()

    /**
     * Returns true, if the current state is set to channel
     */
    @Bindable("chatType")
    fun isChannel(): Boolean {
        return chatType == ChatType.CHANNEL
    }

    fun isChannelChat(): Boolean = isChannel()

    /**
     * Returns true, if the current state is set to conversation
     */
    @Bindable("chatType")
    fun isConversation(): Boolean {
        return chatType == ChatType.CONVERSATION
    }

    /**
     * Returns true, if the current state is set to broadcast
     */
    @Bindable("chatType")
    fun isBroadcast(): Boolean {
        return chatType == ChatType.BROADCAST
    }

    @Bindable("chatType")
    fun isNotPrivate(): Boolean = !isConversation() && !isBroadcast()

    /**
     * Checks only channelType, so for a non-channel chat, where update sets UNSET, this is always
     * false.
     */
    @Bindable("chatType")
    fun isEncryptedChannel(): Boolean {
        return channelType == ChannelType.ENCRYPTED
    }

    /**
     * True only for a channel whose channelType is not ENCRYPTED, which is also the base condition
     * for Collaboard and webhooks below.
     */
    @Bindable
    fun isUnencryptedChannel(): Boolean = isChannel() && !isEncryptedChannel()

    fun isCollaboardAvailable(): Boolean = isUnencryptedChannel() && CollaboardRepository.isCollaboardEnabled()

    fun isWebhooksAvailable(): Boolean = isUnencryptedChannel() && isManager && WebhookRepository.isEnabled()

    /**
     * Sharing membership is offered for channels except company and contact-group channels.
     */
    @Bindable("channelType", "chatType")
    fun getMembershipShareVisibility(): Int =
       (isChannel() && channelType != ChannelType.COMPANY && channelType != ChannelType.CONTACT_GROUP).toVisibility()

    @Bindable("chatType")
    @StringRes
    fun getLabelMemberCount() = when (chatType) {
        ChatType.CHANNEL, ChatType.CONVERSATION -> R.string.members
        ChatType.BROADCAST -> R.string.receivers
        else -> unsetRes()
    }

    /**
     * An unset member count shows "-"; any set number, including 0, is shown as is.
     */
    val memberCountString: String
        @Bindable("memberCount") get() = if (!memberCount.isUnset()) memberCount.toString() else "-"

    /**
     * Zero or negative counts show "-", e.g. 3 gives "3" and 0 gives "-".
     */
    val openMembershipRequestsString: String
        @Bindable("openMembershipRequests") get() = if (openMembershipRequests > 0) openMembershipRequests.toString() else "-"

    val openMembershipInvitationsString: String
        @Bindable("openMembershipInvitations") get() = if (openMembershipInvitations > 0) openMembershipInvitations.toString() else "-"

    @Bindable("openMembershipRequests")
    fun hasOpenMembershipRequests(): Boolean = openMembershipRequests > 0L

    @Bindable("openMembershipInvitations")
    fun hasOpenMembershipInvitations(): Boolean = openMembershipInvitations > 0L

    @Bindable("canInvite")
    fun getCanInviteVisibility(): Int = canInvite.toVisibility()

    @Bindable("channelType")
    fun getChannelIcon() =
        if (channelType == ChannelType.CONTACT_GROUP) R.drawable.ic_mail_alternate else R.drawable.ic_hash

    val noCompanyOrContactGroupChannel: Boolean
        @Bindable("chatType") get() = isChannel() && channelType != ChannelType.COMPANY && channelType != ChannelType.CONTACT_GROUP

    @Bindable("noCompanyOrContactGroupChannel")
    fun getChatInfoVisibility() = noCompanyOrContactGroupChannel.toVisibility()

    @Bindable("chatType")
    fun getSearchMessagesVisibility(): Int =
        (isConversation() || isChannel() && !isEncryptedChannel()).toVisibility()

    @Bindable
    fun getUnencryptedChatVisibility(): Int = (isUnencryptedChannel() || isConversation()).toVisibility()

    @Bindable("chatType")
    fun getHasSearchMessages(): Boolean = isChannel() || isConversation()

    @Bindable("online")
    fun getFavoriteVisibility(): Int =
        (FeatureUtils.isActive("USER_ONLINE_STATUS_BADGE") && isOnline).toVisibility()

    @Bindable("chatType")
    fun getChatFilesVisibility(): Int = getHasSearchMessages().toVisibility()

    @Bindable("chatType")
    fun getChatInfoShareFilesVisibility() =
        getHasSearchMessages().toVisibility()

    @Bindable("chatType")
    fun getChatFilesOpenVisibility() = getHasSearchMessages().toVisibility()


    @Bindable("chatType")
    fun getDataRetentionVisibility() = isChannel().toVisibility()

    @Bindable
    fun getDataRetentionSettingVisibility() = getDataRetentionVisibility()

    @Bindable("chatType")
    fun getChannelVisibility() = isChannel().toVisibility()

    @Bindable("chatType")
    fun getChannelSectionVisibility() = isChannel().toVisibility()

    @Bindable("chatType")
    fun getChannelOptionsVisibility() = isChannel().toVisibility()

    /**
     * A direct conversation is one with exactly two members; 3 members in a conversation gives the
     * hidden state.
     */
    @Bindable("chatType", "memberCount")
    fun getDirectConversationVisibility() = (isConversation() && memberCount == 2L).toVisibility()

    @Bindable("chatType", "memberCount")
    fun getDirectConversationInvisibility() = (isConversation() && memberCount == 2L).toVisibleOrInvisibleFlag()

    @Bindable
    fun getCollaboardVisibility() = isCollaboardAvailable().toVisibility()

    @Bindable("chatType")
    fun getFlaggedMessagesVisibility() = (FeatureUtils.isActive("FLAG_MESSAGES") && !isBroadcast()).toVisibility()

    val canChangeImage: Boolean
        @Bindable("chatType", "manager") get() =
            FeatureUtils.isActive("CHANNEL_IMAGES") && isChannel() && !isEncryptedChannel() && isManager

    @Bindable("canChangeImage")
    fun getRemoveImageVisibility() = canChangeImage.toVisibility()

    /** Whether the shown chat is a channel of the account. */
    val isChannelRoom: Boolean get() = this::chat.isInitialized && chat is Channel_Room

    /** The address of the chat's image; null before a chat is shown. */
    val chatImageUrl: String? get() = if (this::chat.isInitialized) chat.image else null

    @Bindable("chatDescription")
    fun getInformationVisibility() =
        (isChannel() && !isEncryptedChannel() && chatDescription.isNotEmpty()).toVisibility()

    @Bindable("chatType")
    fun getNoMessagesFoundVisibility() = (isConversation()).toVisibility()

    /**
     * && binds tighter than ||, so a broadcast always shows settings, while a channel needs a
     * manager and a channel type other than COMPANY.
     */
    @Bindable("isManager", "chatType")
    fun getSettingsVisibility() =
        (isManager && isChannel() && channelType != ChannelType.COMPANY || isBroadcast()).toVisibility()

    /**
     * Channels follow isManager, broadcasts always show, every other type is GONE.
     */
    @Bindable("manager")
    fun getManagerVisibility() = when (chatType) {
        ChatType.CHANNEL -> isManager.toVisibility()
        ChatType.BROADCAST -> View.VISIBLE
        else -> View.GONE
    }

    @Bindable
    fun getWebhooksVisibility() = isWebhooksAvailable().toVisibility()

    @Bindable("chatType")
    @StringRes
    fun getDeleteAction() = when (chatType) {
        ChatType.CHANNEL -> R.string.edit
        ChatType.BROADCAST -> R.string.rename
        else -> unsetRes()
    }

    val chatTypeText: Int
        /**
         * Finds the model channel type whose channelType equals the current one and uses its
         * title; no match gives the unknown text.
         */
        @Bindable("channelType") @StringRes get() = ModelChannelType.entries.firstOrNull { it.channelType == channelType }?.titleRes ?: R.string.unknown

    /**
     * Company and contact-group channels have fixed texts regardless of invitablePermission; other
     * chats map ALL to all members and MANAGER or SELECTED to only managers.
     */
    @Bindable("invitablePermission")
    @StringRes
    fun getInviteUserActionText() = when (channelType) {
        ChannelType.COMPANY -> R.string.none
        ChannelType.CONTACT_GROUP -> R.string.only_admin
        else -> when (invitablePermission) {
            ChatPermission.ALL -> R.string.all_members
            ChatPermission.MANAGER, ChatPermission.SELECTED -> R.string.only_manager
            else -> unsetRes()
        }
    }

    /**
     * Same mapping as the invite text but from writablePermission and with no channel-type special
     * cases.
     */
    @Bindable("writablePermission")
    @StringRes
    fun getAddUserActionText() = when (writablePermission) {
        ChatPermission.ALL -> R.string.all_members
        ChatPermission.MANAGER, ChatPermission.SELECTED -> R.string.only_manager
        else -> unsetRes()
    }

    /**
     * Shows on only when both membership activities and activities are shown; either one off gives
     * off.
     */
    @Bindable("showMembershipActivities", "showActivities")
    @StringRes
    fun getActivityText() = if (showMembershipActivities && showActivities) R.string.on else R.string.off

    @Bindable("showActivities")
    @StringRes
    fun getShowActivitiesText() = if (showActivities) R.string.on else R.string.off

    val federalRoomServerStatusText: Int
        /**
         * Only values 100 to 599 count as a known status: 200 gives connected, another value in
         * range such as 503 gives not connected, and a value outside such as 0 gives the
         * unknown-status text.
         */
        @Bindable("federalRoomServerStatus") @StringRes get() = if (federalRoomServerStatus in 100..599) {
            if (federalRoomServerStatus == 200) {
                R.string.zennolin_connect_room_server_connected
            } else {
                R.string.zennolin_connect_room_server_not_connected
            }
        } else {
            R.string.zennolin_connect_room_server_unknown_status
        }

    val encryptedRoomStatusText: Int
        /**
         * Active when the chat record is encrypted or the channel type is ENCRYPTED, so either
         * source is enough.
         */
        @Bindable("encrypted") @StringRes get() = if (isEncrypted || isEncryptedChannel()) R.string.active else R.string.inactive

    /**
     * Compares every constructor field in turn and returns false at the first difference; the chat
     * record and the flagged-message count play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatInfoUIModel) return false

        if (_chatID != other._chatID) return false
        if (_chatType != other._chatType) return false
        if (_channelType != other._channelType) return false
        if (_chatName != other._chatName) return false
        if (_chatDescription != other._chatDescription) return false
        if (_isMuted != other._isMuted) return false
        if (_isOnline != other._isOnline) return false
        if (_verificationStatus != other._verificationStatus) return false
        if (_isFavorite != other._isFavorite) return false
        if (_isManager != other._isManager) return false
        if (_isEncrypted != other._isEncrypted) return false
        if (_memberCount != other._memberCount) return false
        if (_openMembershipRequests != other._openMembershipRequests) return false
        if (_openMembershipInvitations != other._openMembershipInvitations) return false
        if (_canInvite != other._canInvite) return false
        if (_canUserGetAdded != other._canUserGetAdded) return false
        if (_writablePermission != other._writablePermission) return false
        if (_invitablePermission != other._invitablePermission) return false
        if (_showMembershipActivities != other._showMembershipActivities) return false
        if (_showActivities != other._showActivities) return false
        if (_signatureStatus != other._signatureStatus) return false
        if (_hasKey != other._hasKey) return false
        if (_isFederatedChannel != other._isFederatedChannel) return false
        if (_federalRoomServerStatus != other._federalRoomServerStatus) return false

        return true
    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 fold, so equal models give
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = _chatID.hashCode()
        result = 31 * result + _chatType.hashCode()
        result = 31 * result + _channelType.hashCode()
        result = 31 * result + _chatName.hashCode()
        result = 31 * result + _chatDescription.hashCode()
        result = 31 * result + _isMuted.hashCode()
        result = 31 * result + _isOnline.hashCode()
        result = 31 * result + _verificationStatus.hashCode()
        result = 31 * result + _isFavorite.hashCode()
        result = 31 * result + _isManager.hashCode()
        result = 31 * result + _isEncrypted.hashCode()
        result = 31 * result + _memberCount.hashCode()
        result = 31 * result + _openMembershipRequests.hashCode()
        result = 31 * result + _openMembershipInvitations.hashCode()
        result = 31 * result + _canInvite.hashCode()
        result = 31 * result + _canUserGetAdded.hashCode()
        result = 31 * result + _writablePermission.hashCode()
        result = 31 * result + _invitablePermission.hashCode()
        result = 31 * result + _showMembershipActivities.hashCode()
        result = 31 * result + _showActivities.hashCode()
        result = 31 * result + _signatureStatus.hashCode()
        result = 31 * result + _hasKey.hashCode()
        result = 31 * result + _isFederatedChannel.hashCode()
        result = 31 * result + _federalRoomServerStatus.hashCode()
        return result
    }

    /**
     * Lists the constructor fields in declaration order; the chat record and the flagged-message
     * count are left out.
     */
    override fun toString(): String {
        return "ChatInfoUIModel(" +
                "_chatID=$_chatID, " +
                "_chatType=$_chatType, " +
                "_channelType=$_channelType, " +
                "_chatName=$_chatName, " +
                "_chatDescription=$_chatDescription, " +
                "_isMuted=$_isMuted, " +
                "_isOnline=$_isOnline, " +
                "_verificationStatus=$_verificationStatus, " +
                "_isFavorite=$_isFavorite, " +
                "_isManager=$_isManager, " +
                "_isEncrypted=$_isEncrypted, " +
                "_memberCount=$_memberCount, " +
                "_openMembershipRequests=$_openMembershipRequests, " +
                "_openMembershipInvitations=$_openMembershipInvitations, " +
                "_canInvite=$_canInvite, " +
                "_canUserGetAdded=$_canUserGetAdded, " +
                "_writablePermission=$_writablePermission, " +
                "_invitablePermission=$_invitablePermission, " +
                "_showMembershipActivities=$_showMembershipActivities, " +
                "_showActivities=$_showActivities, " +
                "_signatureStatus=$_signatureStatus, " +
                "_hasKey=$_hasKey, " +
                "_isFederatedChannel=$_isFederatedChannel, " +
                "_federalRoomServerStatus=$_federalRoomServerStatus)"
    }
}
