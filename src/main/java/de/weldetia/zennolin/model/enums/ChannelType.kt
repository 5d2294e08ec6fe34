package de.weldetia.zennolin.model.enums

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChannelType as ApiChannelType

/** The kinds of channel a user creates, each with the server's type it stands for. */
enum class ChannelType(val channelType: ApiChannelType, @StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    INVITATION(ApiChannelType.CLOSED, R.string.channel_type_invitation, R.string.channel_type_invitation_description),
    PUBLIC(ApiChannelType.PUBLIC, R.string.channel_type_public, R.string.channel_type_public_description),
    PASSWORD_PROTECTED(ApiChannelType.PASSWORD, R.string.channel_type_password, R.string.channel_type_password_description),
    COMPANY(ApiChannelType.COMPANY, R.string.channel_type_company, R.string.channel_type_company_description),
    ENCRYPTED(ApiChannelType.ENCRYPTED, R.string.channel_type_encrypted, R.string.channel_type_encrypted_description);

    companion object {
        @JvmStatic
        fun fromChannel(channel: Channel): ChannelType = fromValue(channel.type.key)

        /** The kind of the server's type name [type]; INVITATION for a name without one. */
        @JvmStatic
        fun fromValue(type: String?): ChannelType = entries.firstOrNull { it.channelType.key == type } ?: INVITATION

        /** The kind that stands for the server's type [type]; null for one a user doesn't create (unset, contact group). */
        @JvmStatic
        fun from(type: ApiChannelType): ChannelType? = entries.firstOrNull { it.channelType == type }
    }
}
