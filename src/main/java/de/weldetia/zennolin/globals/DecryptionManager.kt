package de.weldetia.zennolin.globals

/**
 * The app's manager of running file decryptions, held by App (getDecryptionManager,
 * updateDecryptionManager). Nothing in the build runs a decryption through it yet.
 */
class DecryptionManager
