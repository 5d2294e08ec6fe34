package de.zennolin.messenger.settings

/** Whether the account's chats are encrypted: once the account has its key pair (the key setup is done). */
class EncryptionSettings(private val userInformation: UserInformation) {
    fun isEnabled(): Boolean = !userInformation.isNeedToGenerateKeyPair
}
