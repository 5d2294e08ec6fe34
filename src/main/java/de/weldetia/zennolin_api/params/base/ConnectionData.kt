package de.weldetia.zennolin_api.params.base

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/**
 * Basisklasse für die Parameter eines API Calls
 *
 * Diese Klasse ermöglicht die Bereitstellung folgender Funktionen:
 *  * Zwischenspeicherung/ Übermittlung der client_key/device_id
 *  * Verwaltung ob bei einem bestimmten Api-Methode [clientKeyName]/[deviceIdName] benötigt wird
 */
open class ConnectionData {
    /**
     * Der Client Key, der mit der Anfrage übermittelt wird
     */
    private var clientKey: String? = APIConfig.getClientKey()

    /**
     * Die Geräte ID, die mit der Anfrage übermittelt wird
     */
    private var deviceId: String? = APIConfig.getDeviceId()

    /**
     * Liefert den Client Key oder null falls hier [isClientKeyRequired] false ergibt
     * @return [String]?
     */
    fun getClientKey(): String? {
        // The stored key is kept even when not required. Only this getter hides it, so buildParams
        // leaves client_key out for calls that don't need it.
        return if (isClientKeyRequired()) clientKey else null
    }

    /**
     * Liefert die deviceId oder null falls hier [isDeviceIdRequired] false ergibt
     * @return [String]?
     */
    fun getDeviceId(): String? {
        // Like getClientKey, the stored value stays and only the outgoing parameter is suppressed.
        return if (isDeviceIdRequired()) deviceId else null
    }

    /**
     * Liefert alle Parameter für einen API Call in einer Map zurück
     *
     * @return [Map]<[String], [String]>
     */
    open fun toParamMap(): Map<String, String> {
        return buildParams()
            .build()
    }

    /**
     * Baut alle notwendigen Parameter für den API Call zusammen
     *
     * @return [ParamsMapBuilder]
     */
    protected open fun buildParams(): ParamsMapBuilder {
        // Both values go through the getters, so the isXRequired overrides decide what is sent.
        return ParamsMapBuilder()
            .putOptional(clientKeyName, getClientKey())
            .putOptional(deviceIdName, getDeviceId())
    }

    /**
     * Liefert Aussage darüber ob diesem Objekt die deviceId mitgegeben werden muss
     * @return [Boolean]
     */
    open fun isDeviceIdRequired(): Boolean {
        // By default device_id follows client_key. A subclass that overrides only
        // isClientKeyRequired changes both.
        return isClientKeyRequired()
    }

    /**
     * Liefert Aussage darüber ob diesem Objekt die clientKey mitgegeben werden muss
     * @return [Boolean]
     */
    open fun isClientKeyRequired(): Boolean {
        return true
    }

    /**
     * Setzt den Client Key für diesen API Call
     * @param clientKey Der neue Client Key
     */
    fun setClientKey(clientKey: String?) {
        // Replaces the value read from APIConfig at construction for this instance only. Later
        // changes in APIConfig are not picked up.
        this.clientKey = clientKey
    }

    /**
     * Setzt die DeviceId für diesen API Call
     * @param deviceId Die neue DeviceId
     */
    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    companion object {
        /**
         * Der Key für den client_key Parameter
         */
        const val clientKeyName = "client_key"

        /**
         * Der Key für den device_id Parameter
         */
        const val deviceIdName = "device_id"
    }
}
