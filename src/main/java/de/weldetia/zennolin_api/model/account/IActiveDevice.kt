/*
 * Describes a device logged in to the account as mutable fields, with two helpers for a newer copy
 * from the server: isDeviceChanged compares every field with another copy, and
 * mergeMissingDeviceFields fills this copy's missing values from an older one. The missing markers
 * are the file-private UNSET byte and UNKNOWN text, null, and -1 for the user id.
 */
package de.weldetia.zennolin_api.model.account

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.IdModel

/**
 * A device logged in to the account, as the server lists it. Byte flags: -1 unknown, 0 no, 1 yes.
 */
interface IActiveDevice : IdModel {
    var userID: Long
    var encryptionEnabled: Byte
    var keyTransferSupportEnabled: Boolean?
    var callable: Byte
    var connected: APIDate?
    var lastLogin: APIDate?
    var lastRequest: APIDate?
    var lease: APIDate?
    var appName: String
    var deviceID: String
    var ipAddress: String
    var socket: String
    var socketID: String
    var serviceDeviceID: String?
    var service: String?

    fun isDeviceChanged(other: IActiveDevice): Boolean =
        userID != other.userID || encryptionEnabled != other.encryptionEnabled ||
            keyTransferSupportEnabled != other.keyTransferSupportEnabled || callable != other.callable ||
            connected != other.connected || lastLogin != other.lastLogin || lastRequest != other.lastRequest ||
            lease != other.lease || appName != other.appName || deviceID != other.deviceID ||
            ipAddress != other.ipAddress || socket != other.socket || socketID != other.socketID ||
            serviceDeviceID != other.serviceDeviceID || service != other.service

    /** Takes over from [old] each value this copy lacks (-1, null or "unknown"). */
    fun mergeMissingDeviceFields(old: IActiveDevice) {
        // Each field is filled only when it holds its missing marker, so a real value, even 0 or
        // false, is never overwritten.
        if (userID == -1L) userID = old.userID
        // E.g. a new copy with -1 and an old one with 1 ends with 1, while a new 0 stays 0.
        if (encryptionEnabled == UNSET) encryptionEnabled = old.encryptionEnabled
        if (keyTransferSupportEnabled == null) keyTransferSupportEnabled = old.keyTransferSupportEnabled
        if (callable == UNSET) callable = old.callable
        if (connected == null) connected = old.connected
        if (lastLogin == null) lastLogin = old.lastLogin
        if (lastRequest == null) lastRequest = old.lastRequest
        if (lease == null) lease = old.lease
        if (appName == UNKNOWN) appName = old.appName
        if (deviceID == UNKNOWN) deviceID = old.deviceID
        if (ipAddress == UNKNOWN) ipAddress = old.ipAddress
        if (socket == UNKNOWN) socket = old.socket
        if (socketID == UNKNOWN) socketID = old.socketID
        // These two nullable texts count as missing both when null and when "unknown".
        if (serviceDeviceID == null || serviceDeviceID == UNKNOWN) serviceDeviceID = old.serviceDeviceID
        if (service == null || service == UNKNOWN) service = old.service
    }
}

private const val UNSET: Byte = -1
private const val UNKNOWN = "unknown"
