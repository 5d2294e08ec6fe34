/*
 * The stand-in server's (see StubServer) part of the QR code login: a device that is not logged in
 * asks without an account and shows the auth secret it gets as a QR code; the logged-in device
 * that scans it approves the request for its own account (in /auth/verify), and the rest goes as
 * for the login approved by another device (DeviceRoutes).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive
import java.util.UUID

object QrRoutes {
    const val TYPE = "qr_code"

    /** The account a QR request has before a device scanned it: none. */
    const val NO_ACCOUNT = 0L

    /** A QR code request of a device; nobody is told until a device scans the code. */
    fun requestQr(req: StubRequest): StubAnswer {
        val deviceId = req.param("device_id")
            ?: return StubAnswer.error(400, "device_id_missing", "The device is not named")
        val request = StubStore.AuthRequest(
            UUID.randomUUID().toString(), UUID.randomUUID().toString(), NO_ACCOUNT, deviceId, req.param("public_key"), TYPE
        )
        req.store.authRequests.add(request)
        return StubAnswer.ok(mapOf(
            "request_id" to JsonPrimitive(request.requestId),
            "auth_secret" to JsonPrimitive(request.authSecret)
        ))
    }

    /** The scanning device's answer to a QR request makes the request one of its account. */
    fun claim(request: StubStore.AuthRequest, req: StubRequest, account: StubStore.Account) {
        if (request.type == TYPE && request.accountId == NO_ACCOUNT && req.param("qr_code") == "1") {
            request.accountId = account.id
        }
    }
}
