package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * The login approved by scanning this device's QR code on a logged-in device; the approval and
 * the key sync arrive as for the device login.
 */
object QRAuthRequestRepository : AuthRequestRepository(LoginMethod.QR_CODE)
