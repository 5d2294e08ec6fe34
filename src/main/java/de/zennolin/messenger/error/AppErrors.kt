package de.zennolin.messenger.error

import androidx.annotation.StringRes

import de.weldetia.zennolin.R

/**
 * Each constant carries the string resource used as its user-facing message. getTranslatedMessage
 * reads that resource, so a new error needs a matching string.
 */
enum class AppErrors(@StringRes val stringRes: Int) {
    FIELD_EMPTY(R.string.field_cannot_be_empty),
    FIELD_OVER_LIMIT(R.string.field_limit_exceeded),
    DB_ENTRY_NOT_FOUND(R.string.error_no_db_entity),

    UNKNOWN_SERVER_ERROR(R.string.server_message_unknown_error),
    UNKNOWN_ERROR(R.string.error_unknown_internal),
    INVALID_ARGUMENTS(R.string.invalid_arguments),

    INVALID_COLLABOARD_LINK_FORMAT(R.string.collaboard_invalid_web_url),

    /**
     * The app requires an user to be logged in for the action.
     */
    NOT_LOGGED_IN(R.string.login_required_error),

    /**
     * The app did a network request but cannot connect to the server (probably no network)
     */
    NO_NETWORK(R.string.no_network_error),

    /**
     * Something went wrong while encrypting or decrypting data.
     */
    CRYPTO_ERROR(R.string.encryption_error),
    LOCAL_STORAGE_FULL(R.string.local_storage_full_error),
    CLOUD_STORAGE_FULL(R.string.upload_cloud_full),
    INVALID_DOWNLOAD_URL(R.string.invalid_download_url_error),
    ACTION_CANCELED(R.string.action_cancelled_error),
    INVALID_SERVER_SIGNATURE(R.string.server_signature_error),
    EMPTY_FILE_UPLOAD(R.string.upload_empty_file_error);
}
