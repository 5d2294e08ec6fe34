/*
 * Defines one object of compile-time string constants: snake_case keys whose text almost always
 * spells out the constant's own name. The constants are grouped under section headers. Because
 * every member is a const val, Kotlin copies each string into the code that uses it, so the object
 * holds no state, needs no setup and imposes no call order. Wherever a value serves as a lookup
 * key, changing its text changes which entry callers reach, and anything recorded under the old
 * text is no longer found through it. Two constants must never share a value, or writing through
 * one would overwrite the other.
 */
package de.zennolin.messenger.settings

/**
 * A Kotlin object whose members are all const val, so a reference such as
 * SettingsKeys.settingUserId compiles to the literal string. The singleton instance is never
 * needed to read a key, and adding a constant here cannot trigger any initialization work.
 */
object SettingsKeys {
    // SettingDataProvider
    const val timeStorage = "time_storage"
    const val timeStorageUndefined = "time_storage_undefined"
    /**
     * Values in this block are time_storage_ plus the snake_case of the rest of the constant name.
     * For example, timeStorageEventUpdateTime becomes time_storage_event_update_time, so a key's
     * text found in stored data can be traced back to its constant by reversing that rule.
     */
    const val timeStorageConversationsLastUpdateTime = "time_storage_conversations_last_update_time"
    const val timeStorageEventUpdateTime = "time_storage_event_update_time"
    const val timeStorageActiveUserUpdateTime = "time_storage_active_user_update_time"
    /**
     * The Room suffix of these two names is carried into the value as _room. They therefore stay
     * distinct from any key built from the same stem without that suffix.
     */
    const val timeStorageCompanyUpdateTimeRoom = "time_storage_company_update_time_room"
    const val timeStorageUserUpdateTimeRoom = "time_storage_user_update_time_room"
    const val timeStorageEvents = "time_storage_events"
    const val timeStorageEvent = "time_storage_event"
    const val timeStorageDaysWithEvents = "time_storage_days_with_events"
    const val timeStorageUserById = "time_storage_user_by_id"
    const val timeStorageMyUser = "time_storage_my_user"
    const val timeStorageUserPublicKeys = "time_storage_user_public_keys"
    const val timeStorageUserOnlineStatus = "time_storage_user_online_status"
    const val timeStorageUserAttributes = "time_storage_user_attributes"
    const val timeStorageChannelById = "time_storage_channel_by_id"
    const val timeStorageConversationById = "time_storage_conversation_by_id"
    const val timeStorageConversationMembers = "time_storage_conversation_members"
    const val timeStorageChannelMembers = "time_storage_channel_members"
    const val timeStorageSubscriptedChannels = "time_storage_subscripted_channels"
    const val timeStorageChatFiles = "time_storage_chat_files"
    const val timeStorageFileShares = "time_storage_file_shares"
    const val timeStorageFileLinks = "time_storage_file_links"
    const val timeStorageEventsFilter = "time_storage_events_filter"
    const val timeStorageFiles = "time_storage_files"
    const val timeStorageFilePermission = "time_storage_file_permission"
    const val timeStorageCompany = "time_storage_company"
    const val timeStorageCompanies = "time_storage_companies"
    const val timeStorageQuota = "time_storage_quota"
    const val timeStorageWebhooks = "time_storage_webhooks"
    /**
     * The Full and Lite variants are two separate strings. Writing through one leaves the entry
     * under the other untouched, and one cannot be read in place of the other.
     */
    const val timeStorageAutoUpdateUsersTimeFull = "time_storage_auto_update_users_time_full"
    const val timeStorageAutoUpdateUsersTimeLite = "time_storage_auto_update_users_time_lite"
    const val timeStorageAutoUpdateGroupsTime = "time_storage_auto_update_groups_time"
    const val timeStorageAutoUpdateChannelsTime = "time_storage_auto_update_channels_time"
    /**
     * time_storage_auto_update_files_time is a different string from
     * setting_auto_update_time_files_wifi and _cellular in the data block. The words are in a
     * different order and carry a different prefix, so none of them resolves to another.
     */
    const val timeStorageAutoUpdateFilesTime = "time_storage_auto_update_files_time"
    const val timeStorageAutoUpdateBroadcastsTime = "time_storage_auto_update_broadcasts_time"
    const val timeStorageAutoUpdateConversationUsersTime = "time_storage_auto_update_conversation_users_time"
    const val timeStorageAutoPrivateKeyTime = "time_storage_auto_private_key_time"
    /**
     * time_storage_latest_launch_time differs from last_update_launch_time further down. Both
     * names mention a launch time, but they address separate entries.
     */
    const val timeStorageLatestLaunchTime = "time_storage_latest_launch_time"
    const val timeStorageServerNoticeCheck = "time_storage_server_notice_check"

    // SettingsDataProvider
    const val lastLoginMethod = "last_login_method"
    /**
     * last_device_id is a different string from setting_login_device_id in the login block, so the
     * two never name the same entry.
     */
    const val lastDeviceId = "last_device_id"
    const val authRequest = "auth_request"

    // SettingAppStatus
    const val appStatusSettings = "app_status_settings"
    const val appStatusStickerMappingVersion = "app_status_sticker_mapping_version"
    const val appStatusSettingsVersionName = "app_status_settings_version_name"
    const val appStatusSettingsVersionCode = "app_status_settings_version_code"
    /**
     * Version name, version code and the prev value are three independent keys. Nothing in this
     * object ties one to another, so keeping them consistent is left to the code that writes them.
     */
    const val appStatusSettingsVersionPrev = "app_status_settings_version_prev"
    const val appStatusSettingsLastUpdate = "app_status_settings_last_update"
    const val appStatusSettingsInitialized = "app_status_settings_initialized"
    const val appStatusSettingsWhatsNew = "app_status_settings_whats_new"
    const val appStatusSettingsAppCrashed = "app_status_settings_app_crashed"
    const val appStatusSettingsShownServerNotices = "app_status_settings_shown_server_notices"
    const val appStatusSettingsUpdateIsAvailable = "app_status_settings_update_is_available"
    const val appStatusSettingsUpdateIsRequired = "app_status_settings_update_is_required"

    // SettingAppRestrictions
    const val appRestrictionsSettings = "app_restrictions_settings"
    /**
     * Unlike the rest of this block, this value starts with setting_ rather than
     * app_restrictions_, following its constant name. A search for the app_restrictions_ prefix
     * will not find it.
     */
    const val settingAppRestrictionsEnabled = "setting_app_restrictions_enabled"
    const val appRestrictionsSettingApiUrl = "app_restrictions_setting_api_url"
    const val appRestrictionsSettingEmail = "app_restrictions_setting_email"
    /**
     * This host and port pair is separate from setting_proxy_host and setting_proxy_port in the
     * proxy block. Values written under one pair are not seen through the other.
     */
    const val appRestrictionsSettingProxyHost = "app_restrictions_setting_proxy_host"
    const val appRestrictionsSettingProxyPort = "app_restrictions_setting_proxy_port"
    const val appRestrictionsSettingPinLockEnabled = "app_restrictions_setting_pin_lock_enabled"

    // SettingsAccount
    const val settingsAccount = "settings_account"
    const val settingUserFirstName = "setting_user_first_name"
    const val settingUserLastName = "setting_user_last_name"
    const val settingUserOriginalFirstName = "setting_user_original_first_name"
    const val settingUserOriginalLastName = "setting_user_original_last_name"
    const val settingUserId = "setting_user_id"
    const val settingUserAllowsVoipCalls = "setting_user_allows_voip_calls"
    const val settingUserEmail = "setting_user_email"
    const val settingUserMxId = "setting_user_mx_id"
    /**
     * This value starts with settings_ (plural), as the constant name does, while its neighbours
     * use setting_. Aligning it with them would change the key text.
     */
    const val settingsUserEmailValidated = "settings_user_email_validated"
    const val settingUserImage = "setting_user_image"
    /**
     * setting_user_crypto_key, setting_user_private_key and setting_user_signing_private_key are
     * separate from the encryption_storage_ keys near the end. No two of these strings coincide.
     */
    const val settingUserCryptoKey = "setting_user_crypto_key"
    const val settingUserKeyVersion = "setting_user_key_version"
    const val settingUserKeyCreationTime = "setting_user_key_creation_time"
    const val settingUserPrivateKey = "setting_user_private_key"
    const val settingUserSigningPrivateKey = "setting_user_signing_private_key"
    const val settingUserServerCryptoVersion = "setting_user_server_crypto_version"
    const val settingUserNeedsToDecryptPrivateKey = "setting_user_needs_to_decrypt_private_key"
    /**
     * The value repeats the constant name's spelling letter for letter. Any edit to the string
     * changes the key itself, not only how it reads.
     */
    const val settingUserNeedsToGeneratKeyPait = "setting_user_needs_to_generat_key_pait"
    const val settingUserNeedsToConvertKeyPair = "setting_user_needs_to_convert_key_pair"
    const val settingUserNeedsToMigrateSigning = "setting_user_needs_to_migrate_signing"
    const val settingUserStatus = "setting_user_status"
    const val settingUserPrivateKeyStorageType = "setting_user_private_key_storage_type"
    const val settingUserLdapLogin = "setting_user_ldap_login"
    const val settingUserPushService = "setting_user_push_service"
    const val settingUserFcmToken = "setting_user_fcm_token"
    /**
     * settings_user is its own key, distinct from settings_account above. settings_user_filter
     * below merely starts with the same text, which matters to any code that matches keys by
     * prefix.
     */
    const val settingsUser = "settings_user"
    const val settingAccountDisplayOrder = "setting_account_display_order"
    const val settingAccountSortBy = "setting_account_sort_by"
    const val settingAccountEmailNotifications = "setting_account_email_notifications"
    const val settingAccountEmailNotificationsNewDevices = "setting_account_email_notifications_new_devices"
    const val settingAccountShowReadStatus = "setting_account_show_read_status"
    const val settingAccountShowOnlineStatus = "setting_account_show_online_status"
    /**
     * The base filter key is followed by seven keys that each append one suffix to it: contacts,
     * share, new_conversation, new_broadcast, invite, calendar and polls.
     */
    const val settingsUserFilter = "settings_user_filter"
    const val settingsUserFilterContacts = "settings_user_filter_contacts"
    const val settingsUserFilterShare = "settings_user_filter_share"
    const val settingsUserFilterNewConversation = "settings_user_filter_new_conversation"
    const val settingsUserFilterNewBroadcast = "settings_user_filter_new_broadcast"
    const val settingsUserFilterInvite = "settings_user_filter_invite"
    const val settingsUserFilterCalendar = "settings_user_filter_calendar"
    const val settingsUserFilterPolls = "settings_user_filter_polls"

    // SettingsAppUi
    const val settingsUi = "settings_ui"
    /**
     * Each of these values starts with setting_ui_. The two sort keys and the three badge keys are
     * independent entries.
     */
    const val settingUiSortNameOrder = "setting_ui_sort_name_order"
    const val settingUiSortFile = "setting_ui_sort_file"
    const val settingUiBadgeOverviewHideMuted = "setting_ui_badge_overview_hide_muted"
    const val settingUiBadgeChatHideMuted = "setting_ui_badge_chat_hide_muted"
    const val settingUiBadgeChatSource = "setting_ui_badge_chat_source"

    // SettingDevice
    const val settingsDevice = "settings_device"
    /**
     * setting_device_id_needing_logout is a separate string from every device id key in the login
     * and provider blocks.
     */
    const val settingDeviceIdNeedingLogout = "setting_device_id_needing_logout"

    // SettingsNotification
    const val settingsNotification = "settings_notification"
    const val settingNotificationsEnabledInApp = "setting_notifications_enabled_in_app"
    const val settingNotificationPermissionGranted = "setting_notification_permission_granted"
    /**
     * Notification keys form three families of eleven categories each: Enabled here,
     * VibrationEnabled and Sound. The two entries above this one, in-app enablement and permission
     * granted, belong to no family.
     */
    const val settingNotificationsEnabledConversations = "setting_notifications_enabled_conversations"
    const val settingNotificationsEnabledGroupConversations = "setting_notifications_enabled_group_conversations"
    const val settingNotificationsEnabledChannels = "setting_notifications_enabled_channels"
    const val settingNotificationsEnabledChannelInvitations = "setting_notifications_enabled_channel_invitations"
    const val settingNotificationsEnabledNewDevices = "setting_notifications_enabled_new_devices"
    const val settingNotificationsEnabledCalendarEvents = "setting_notifications_enabled_calendar_events"
    const val settingNotificationsEnabledPolls = "setting_notifications_enabled_polls"
    const val settingNotificationsEnabledMembershipRequests = "setting_notifications_enabled_membership_requests"
    const val settingNotificationsEnabledMembershipExpiries = "setting_notifications_enabled_membership_expiries"
    const val settingNotificationsEnabledSessionExpiries = "setting_notifications_enabled_session_expiries"
    const val settingNotificationsEnabledOther = "setting_notifications_enabled_other"
    /**
     * Enabled values start with setting_notifications_ (plural), but vibration and sound values
     * start with setting_notification_ (singular). Code that builds all three keys from one common
     * stem would miss one family.
     */
    const val settingNotificationVibrationEnabledConversations = "setting_notification_vibration_enabled_conversations"
    const val settingNotificationVibrationEnabledGroupConversations = "setting_notification_vibration_enabled_group_conversations"
    const val settingNotificationVibrationEnabledChannels = "setting_notification_vibration_enabled_channels"
    /**
     * In the vibration and sound families this category is invitations, so the text ends in
     * _invitations. The enabled family uses _channel_invitations instead, and a category-to-key
     * mapping has to use each family's own stem.
     */
    const val settingNotificationVibrationEnabledInvitations = "setting_notification_vibration_enabled_invitations"
    const val settingNotificationVibrationEnabledNewDevices = "setting_notification_vibration_enabled_new_devices"
    const val settingNotificationVibrationEnabledCalendarEvents = "setting_notification_vibration_enabled_calendar_events"
    const val settingNotificationVibrationEnabledPolls = "setting_notification_vibration_enabled_polls"
    const val settingNotificationVibrationEnabledMembershipRequests = "setting_notification_vibration_enabled_membership_requests"
    const val settingNotificationVibrationEnabledMembershipExpiries = "setting_notification_vibration_enabled_membership_expiries"
    const val settingNotificationVibrationEnabledSessionExpiries = "setting_notification_vibration_enabled_session_expiries"
    const val settingNotificationVibrationEnabledOther = "setting_notification_vibration_enabled_other"
    /**
     * The sound family follows the vibration family's category list and order: conversations,
     * group conversations, channels, invitations, new devices, calendar events, polls, membership
     * requests, membership expiries, session expiries and other.
     */
    const val settingNotificationSoundConversations = "setting_notification_sound_conversations"
    const val settingNotificationSoundGroupConversations = "setting_notification_sound_group_conversations"
    const val settingNotificationSoundChannels = "setting_notification_sound_channels"
    const val settingNotificationSoundInvitations = "setting_notification_sound_invitations"
    const val settingNotificationSoundNewDevices = "setting_notification_sound_new_devices"
    const val settingNotificationSoundCalendarEvents = "setting_notification_sound_calendar_events"
    const val settingNotificationSoundPolls = "setting_notification_sound_polls"
    const val settingNotificationSoundMembershipRequests = "setting_notification_sound_membership_requests"
    const val settingNotificationSoundMembershipExpiries = "setting_notification_sound_membership_expiries"
    const val settingNotificationSoundSessionExpiries = "setting_notification_sound_session_expiries"
    const val settingNotificationSoundOther = "setting_notification_sound_other"
    const val settingNotificationAskUserForPermission = "setting_notification_ask_user_for_permission"
    /**
     * Push enabled, registered, censored, info-shown and version are five independent keys.
     * Nothing here ties their values together.
     */
    const val settingNotificationPushEnabled = "setting_notification_push_enabled"
    const val settingNotificationPushRegistered = "setting_notification_push_registered"
    const val settingNotificationPushCensored = "setting_notification_push_censored"
    const val settingNotificationWasPushInfoShown = "setting_notification_was_push_info_shown"
    /**
     * setting_notification_push_version is a different string from setting_google_push_version
     * further down.
     */
    const val settingNotificationPushVersion = "setting_notification_push_version"

    // SettingDnd
    const val settingsDnd = "settings_dnd"
    /**
     * The whole do-not-disturb list sits under this single key rather than one key per entry.
     */
    const val settingDndList = "setting_dnd_list"

    // SettingsLogin
    const val settingsLogin = "settings_login"
    /**
     * Login values share the setting_login_ prefix except the session expiry key at the end of the
     * block, which follows its own constant name.
     */
    const val settingLoginServerUrl = "setting_login_server_url"
    const val settingLoginDeviceId = "setting_login_device_id"
    const val settingLoginPushId = "setting_login_push_id"
    const val settingLoginSocketId = "setting_login_socket_id"
    const val settingLoginConnectionId = "setting_login_connection_id"
    const val settingLoginCertstoreVersion = "setting_login_certstore_version"
    const val settingLoginIsExpired = "setting_login_is_expired"
    /**
     * Its value starts with setting_session_, so it falls outside any prefix match on
     * setting_login_ even though it is declared with the login keys.
     */
    const val settingSessionExpiryWarningTime = "setting_session_expiry_warning_time"

    // SettingOlm
    const val settingOlmAccountKey = "setting_olm_account_key"
    /**
     * These olm keys are separate from encryption_storage_olm_account and its companion key in the
     * encryption block.
     */
    const val settingOlmDeviceIdentifier = "setting_olm_device_identifier"
    const val settingOlmRequestToken = "setting_olm_request_token"

    // SettingPrivacy
    const val settingsPrivacy = "settings_privacy"
    const val settingPrivacyPinEnabled = "setting_privacy_pin_enabled"
    const val settingPrivacyFingerprintEnabled = "setting_privacy_fingerprint_enabled"
    /**
     * Pin code, delay and delay duration here are independent of setting_company_max_pin_delay,
     * setting_company_max_pin_delay_duration and preferences_user_settings_device_pin_delay. This
     * object links none of them, so any bound between them must be applied by the code that reads
     * them.
     */
    const val settingPrivacyPinCode = "setting_privacy_pin_code"
    const val settingPrivacyPinDelay = "setting_privacy_pin_delay"
    const val settingPrivacyPinDelayDuration = "setting_privacy_pin_delay_duration"
    const val settingPrivacyRandomDeviceString = "setting_privacy_random_device_string"
    /**
     * setting_privacy_send_location is distinct from setting_company_send_location and
     * preferences_user_settings_device_gps. Each holds its own value.
     */
    const val settingPrivacySendLocation = "setting_privacy_send_location"

    // SettingExternalPushService
    const val settingExternalPushServices = "setting_external_push_services"

    // SettingAdvanced
    const val settingAdvancedPushUrl = "setting_advanced_push_url"
    /**
     * setting_advanced_api_url is a different string from app_restrictions_setting_api_url. A
     * value written under one is not read through the other.
     */
    const val settingAdvancedApiUrl = "setting_advanced_api_url"
    const val settingIsUsingAdvancedUrlSettings = "setting_is_using_advanced_url_settings"

    // proxy
    const val settingProxyHost = "setting_proxy_host"
    const val settingProxyPort = "setting_proxy_port"
    /**
     * This value starts with settings_ while the other proxy values use setting_; each simply
     * follows its constant name.
     */
    const val settingsIsProxyAuthRequired = "settings_is_proxy_auth_required"
    const val settingProxyUser = "setting_proxy_user"
    const val settingProxyPassword = "setting_proxy_password"
    const val settingProxyAutodetectEnabled = "setting_proxy_autodetect_enabled"

    // socket service
    const val settingsSocketService = "settings_socket_service"
    /**
     * The socket service base key and the connect-disconnect key both begin with settings_socket_,
     * so a prefix match on the first also covers the second.
     */
    const val settingsSocketObserveConnectDisconnect = "settings_socket_observe_connect_disconnect"

    // data
    const val settingsData = "settings_data"
    /**
     * The upload image size and the files auto-update time each have a Wifi and a Cellular key.
     * Within a pair the two values differ only in the trailing _wifi or _cellular.
     */
    const val settingDataUploadImageSizeWifi = "setting_data_upload_image_size_wifi"
    const val settingDataUploadImageSizeCellular = "setting_data_upload_image_size_cellular"
    const val settingAutoUpdateTimeFilesWifi = "setting_auto_update_time_files_wifi"
    const val settingAutoUpdateTimeFilesCellular = "setting_auto_update_time_files_cellular"

    // SettingDev
    const val settingDevLogLevel = "setting_dev_log_level"
    const val settingDevMegolmAlwaysRotateSession = "setting_dev_megolm_always_rotate_session"
    const val settingDevDevmodeActivated = "setting_dev_devmode_activated"
    const val settingDevIgnoreLastDataManagerUpdate = "setting_dev_ignore_last_data_manager_update"
    const val settingDevAlwaysShowReviewDialog = "setting_dev_always_show_review_dialog"
    /**
     * The feature config, the two company restriction switches and the other dev keys are all
     * independent. This object defines no grouping beyond the shared prefix.
     */
    const val settingDevFeatureConfig = "setting_dev_feature_config"
    const val settingDevDisableCompanyFileRestrictions = "setting_dev_disable_company_file_restrictions"
    const val settingDevDisableCompanyForcedSettings = "setting_dev_disable_company_forced_settings"

    // SettingNotificationManager
    const val settingNotificationManagerEnabled = "setting_notification_manager_enabled"
    /**
     * This value starts with setting_overwrite_, not setting_notification_manager_. A prefix match
     * on the manager key's text does not include it.
     */
    const val settingOverwritePushEnabledByManagerEnabled = "setting_overwrite_push_enabled_by_manager_enabled"

    // SettingSupportedAuthMethod
    const val settingSupportedAuthMethods = "setting_supported_auth_methods"
    /**
     * setting_login_options shares the setting_login_ prefix with the login block but is distinct
     * from every key there. Code that treats all setting_login_ keys as one group would pick it up
     * too.
     */
    const val settingLoginOptions = "setting_login_options"
    const val settingDeviceAuthEnabled = "setting_device_auth_enabled"

    // SettingAppMinVersion
    const val settingAppMinVersion = "setting_app_min_version"

    // SettingCalendarHiddenPrivate
    const val calendarHiddenPrivate = "calendar_hidden_private"

    // SettingCalendarHiddenOrganisation
    const val calendarHiddenOrganisations = "calendar_hidden_organisations"

    // SettingCalendarHiddenChannel
    const val calendarHiddenChannels = "calendar_hidden_channels"

    // SettingCalendarFilter
    const val settingsCalendarFilter = "settings_calendar_filter"

    // SettingGooglePushVersion
    const val settingGooglePushVersion = "setting_google_push_version"

    // EncryptionStorage
    const val encryptionStorage = "encryption_storage"
    /**
     * Every value in this block starts with encryption_storage_. The three header comments that
     * follow divide it, but they add no text to the keys.
     */
    const val encryptionStorageMasterKey = "encryption_storage_master_key"
    /**
     * Five keys each have a companion whose name ends in Iv and whose value ends in _iv: master
     * key, user private, signing private, olm account and db encryptions. The master key also has
     * Sha and Backup companions. Renaming one of a pair without the other separates their values.
     */
    const val encryptionStorageMasterKeyIv = "encryption_storage_master_key_iv"
    const val encryptionStorageMasterKeySha = "encryption_storage_master_key_sha"
    const val encryptionStorageMasterKeyBackup = "encryption_storage_master_key_backup"
    // Asymmetric encryption
    const val encryptionStorageUserPrivate = "encryption_storage_user_private"
    /**
     * encryption_storage_user_private differs from setting_user_private_key in the account block,
     * so the two are separate entries.
     */
    const val encryptionStorageUserPrivateIv = "encryption_storage_user_private_iv"
    /**
     * encryption_storage_signing_private differs from setting_user_signing_private_key in the
     * account block, and the two do not alias each other.
     */
    const val encryptionStorageSigningPrivate = "encryption_storage_signing_private"
    const val encryptionStorageSigningPrivateIv = "encryption_storage_signing_private_iv"
    // Olm account
    const val encryptionStorageOlmAccount = "encryption_storage_olm_account"
    const val encryptionStorageOlmAccountIv = "encryption_storage_olm_account_iv"
    // Database encryption
    const val encryptionStorageDbEncryptions = "encryption_storage_db_encryptions"
    /**
     * The db encryptions pair closes the encryption block. Like the other pairs, its value and its
     * companion's value differ only by the _iv ending.
     */
    const val encryptionStorageDbEncryptionsIv = "encryption_storage_db_encryptions_iv"

    /**
     * This key stands under no header and its value carries no group prefix, so no prefix-based
     * grouping of keys includes it.
     */
    const val lastUpdateLaunchTime = "last_update_launch_time"

    // company
    const val settingsCompany = "settings_company"
    /**
     * Several company keys have look-alikes under preferences_user_settings_ below: encryption,
     * password and email change, device management, forced device notifications, file export and
     * import, share links and client count. All are distinct strings, so each side keeps its own
     * value.
     */
    const val settingCompanyEncryption = "setting_company_encryption"
    const val settingCompanyCanChangePassword = "setting_company_can_change_password"
    const val settingCompanyCanChangeEmail = "setting_company_can_change_email"
    /**
     * setting_company_max_pin_delay and its duration key sit apart from the privacy pin keys. This
     * object sets no relation between a company maximum and a user value.
     */
    const val settingCompanyMaxPinDelay = "setting_company_max_pin_delay"
    const val settingCompanyMaxPinDelayDuration = "setting_company_max_pin_delay_duration"
    const val settingCompanyStatusList = "setting_company_status_list"
    const val settingCompanyAllowUnencryptedChannels = "setting_company_allow_unencrypted_channels"
    /**
     * The two company delete-after keys are separate from the three ttl keys in the user settings
     * block.
     */
    const val settingCompanyDeleteDataAfter = "setting_company_delete_data_after"
    const val settingCompanyDeleteMarkedDataAfter = "setting_company_delete_marked_data_after"
    const val settingCompanyCanDeleteMessage = "setting_company_can_delete_message"
    const val settingCompanyCanManageDevices = "setting_company_can_manage_devices"
    const val settingCompanyForceDeviceNotifications = "setting_company_force_device_notifications"
    const val settingCompanyCanShareUnencryptedFilesIntoEncryptedChats = "setting_company_can_share_unencrypted_files_into_encrypted_chats"
    const val settingCompanyFileExport = "setting_company_file_export"
    const val settingCompanyFileImport = "setting_company_file_import"
    const val settingCompanyShareLinks = "setting_company_share_links"
    const val settingCompanySendLocation = "setting_company_send_location"
    const val settingCompanySendPermission = "setting_company_send_permission"
    const val settingCompanyAttachmentMenu = "setting_company_attachment_menu"
    const val settingCompanyPinEnabled = "setting_company_pin_enabled"
    const val settingCompanyClientCount = "setting_company_client_count"
    /**
     * setting_company_censor_push is distinct from setting_notification_push_censored in the
     * notification block.
     */
    const val settingCompanyCensorPush = "setting_company_censor_push"

    // media
    const val mediaSettingsWifiImages = "media_settings_wifi_images"
    /**
     * Media keys form two families of five, Wifi and Cellular, covering images, videos, audio,
     * documents and profile images. Matching values differ only in wifi versus cellular.
     */
    const val mediaSettingsWifiVideos = "media_settings_wifi_videos"
    const val mediaSettingsWifiAudio = "media_settings_wifi_audio"
    const val mediaSettingsWifiDocuments = "media_settings_wifi_documents"
    const val mediaSettingsWifiProfileImages = "media_settings_wifi_profile_images"
    /**
     * media_settings_auto_download belongs to neither family even though it is declared between
     * them. Declaration order has no effect on any value.
     */
    const val mediaSettingsAutoDownload = "media_settings_auto_download"
    const val mediaSettingsCellularImages = "media_settings_cellular_images"
    const val mediaSettingsCellularVideos = "media_settings_cellular_videos"
    const val mediaSettingsCellularAudio = "media_settings_cellular_audio"
    const val mediaSettingsCellularDocuments = "media_settings_cellular_documents"
    const val mediaSettingsCellularProfileImages = "media_settings_cellular_profile_images"

    // theme
    const val themeSettings = "theme_settings"
    /**
     * theme_dark_mode and theme_selected_theme are separate keys, so the dark mode choice and the
     * selected theme are stored independently.
     */
    const val themeDarkMode = "theme_dark_mode"
    const val themeSelectedTheme = "theme_selected_theme"

    // user settings
    const val preferencesUserSettings = "preferences_user_settings"
    /**
     * Every value in this block starts with preferences_user_settings_. A prefix match on the base
     * key preferences_user_settings therefore covers all of them.
     */
    const val preferencesUserSettingsDevicePin = "preferences_user_settings_device_pin"
    const val preferencesUserSettingsDevicePinDelay = "preferences_user_settings_device_pin_delay"
    const val preferencesUserSettingsDeviceGps = "preferences_user_settings_device_gps"
    const val preferencesUserSettingsDeviceEncryption = "preferences_user_settings_device_encryption"
    const val preferencesUserSettingsLockScreenContent = "preferences_user_settings_lock_screen_content"
    const val preferencesUserSettingsFileExportEnabled = "preferences_user_settings_file_export_enabled"
    const val preferencesUserSettingsFileImportEnabled = "preferences_user_settings_file_import_enabled"
    const val preferencesUserSettingsShareLinksEnabled = "preferences_user_settings_share_links_enabled"
    const val preferencesUserSettingsAutostartEnabled = "preferences_user_settings_autostart_enabled"
    const val preferencesUserSettingsEmailValidation = "preferences_user_settings_email_validation"
    const val preferencesUserSettingsDeviceManagementEnabled = "preferences_user_settings_device_management_enabled"
    const val preferencesUserSettingsClientCount = "preferences_user_settings_client_count"
    const val preferencesUserSettingsEmailChangeEnabled = "preferences_user_settings_email_change_enabled"
    const val preferencesUserSettingsPasswordChangeEnabled = "preferences_user_settings_password_change_enabled"
    const val preferencesUserSettingsEncryptionEnabled = "preferences_user_settings_encryption_enabled"
    const val preferencesUserSettingsOpenChannelsEnabled = "preferences_user_settings_open_channels_enabled"
    const val preferencesUserSettingsForceDeviceNotificationsEnabled = "preferences_user_settings_force_device_notifications_enabled"
    const val preferencesUserSettingsVoipEnabled = "preferences_user_settings_voip_enabled"
    const val preferencesUserSettingsManualAccountCreationEnabled = "preferences_user_settings_manual_account_creation_enabled"
    const val preferencesUserSettingsGiphyEnabled = "preferences_user_settings_giphy_enabled"
    const val preferencesUserSettingsSelfDeletionEnabled = "preferences_user_settings_self_deletion_enabled"
    /**
     * Content, marked content and server content each have their own ttl key. Reading one never
     * yields another's value.
     */
    const val preferencesUserSettingsTtlContent = "preferences_user_settings_ttl_content"
    const val preferencesUserSettingsTtlMarkedContent = "preferences_user_settings_ttl_marked_content"
    const val preferencesUserSettingsTtlServerContent = "preferences_user_settings_ttl_server_content"
    const val preferencesUserSettingsPasswordPolicy = "preferences_user_settings_password_policy"

    // user/company settings
    const val userSettingBlockUsersEnabled = "user_setting_block_users_enabled"
    /**
     * These values start with user_setting_ (singular), unlike the preferences_user_settings_
     * block above, so the two groups do not overlap under a prefix match.
     */
    const val userSettingReportUsersEnabled = "user_setting_report_users_enabled"
    const val userSettingReportMessagesEnabled = "user_setting_report_messages_enabled"

    // company settings
    const val preferencesCompany = "preferences_company"
    /**
     * Each company preference value starts with preferences_company_, matching the base key
     * preferences_company declared just above.
     */
    const val preferencesCompanyId = "preferences_company_id"
    const val preferencesCompanyName = "preferences_company_name"
    const val preferencesCompanyOnlinePayment = "preferences_company_online_payment"
    const val preferencesCompanyFremium = "preferences_company_fremium"
    /**
     * Max users, created user count and user count are three separate keys. Any comparison between
     * them is left to the code that reads them.
     */
    const val preferencesCompanyMaxUsers = "preferences_company_max_users"
    const val preferencesCompanyCreatedUserCount = "preferences_company_created_user_count"
    const val preferencesCompanyUserCount = "preferences_company_user_count"
    const val preferencesCompanyLogo = "preferences_company_logo"
    /**
     * The logo and the logo url are stored under different keys and can be set independently.
     */
    const val preferencesCompanyLogoUrl = "preferences_company_logo_url"
    const val preferencesCompanyManager = "preferences_company_manager"
    /**
     * preferences_company_quota is a different string from time_storage_quota in the first block.
     */
    const val preferencesCompanyQuota = "preferences_company_quota"
}
