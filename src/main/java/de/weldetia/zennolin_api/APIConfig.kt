package de.weldetia.zennolin_api

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.retrofit.interceptors.ServerErrorInterceptor
import okhttp3.OkHttpClient
import java.security.PublicKey
import java.util.concurrent.TimeUnit

/**
 * The API layer's view of the server and the session: where the server is, and which client key
 * and device id go with each call.
 *
 * The values are the ones the app's settings hold (login information: API URL, stored client key
 * and device id); they are handed in through the setters.
 */
object APIConfig {
    /** The addresses of files in the Matrix content store (mxc://server/id). */
    val megolmConfig = MegolmConfig("mxc")

    class MegolmConfig(val uriScheme: String)

    @Volatile
    private var apiUrl: String = ""
    @Volatile
    private var clientKey: String? = null
    @Volatile
    private var deviceId: String? = null
    @Volatile
    private var apiVersion: Int = 1
    @Volatile
    private var socketUrl: String? = null
    @Volatile
    private var socketId: String = ""
    @Volatile
    private var caSigningPublicKey: PublicKey? = null

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(ServerErrorInterceptor())
            .build()
    }

    /** Base URL of the API, without a trailing slash, e.g. "https://api.example.org". */
    @JvmStatic
    fun getApiUrl(): String = apiUrl.trimEnd('/')

    @JvmStatic
    fun setApiUrl(url: String) {
        apiUrl = url
    }

    /**
     * The WebSocket of the server's live events: the one set, else "/socket" on the API's host
     * (ws for http, wss for https).
     */
    @JvmStatic
    fun getSocketUrl(): String = socketUrl ?: (getApiUrl().replaceFirst(Regex("^http"), "ws") + "/socket")

    @JvmStatic
    fun setSocketUrl(url: String?) {
        socketUrl = url
    }

    /** The socket id of the logged-in user, registered with the socket connection. */
    @JvmStatic
    fun getSocketId(): String = socketId

    @JvmStatic
    fun setSocketId(id: String) {
        socketId = id
    }

    /** The server's CA key that signs the users' public keys; null until set. */
    @JvmStatic
    fun getCaSigningPublicKey(): PublicKey? = caSigningPublicKey

    /** Sets the CA key from its PEM text. */
    @JvmStatic
    fun setCaSigningPublicKey(pem: String?) {
        caSigningPublicKey = CryptoUtils.parsePublicKey(pem)
    }

    @JvmStatic
    fun getClientKey(): String? = clientKey

    @JvmStatic
    fun setClientKey(key: String?) {
        clientKey = key
    }

    @JvmStatic
    fun getDeviceId(): String? = deviceId

    @JvmStatic
    fun getDeviceID(): String? = deviceId

    @JvmStatic
    fun setDeviceId(id: String?) {
        deviceId = id
    }

    /** Logged in while a client key is held. */
    @JvmStatic
    fun isLoggedIn(): Boolean = !clientKey.isNullOrEmpty()

    @JvmStatic
    fun getApiVersion(): Int = apiVersion

    @JvmStatic
    fun setApiVersion(version: Int) {
        apiVersion = version
    }

    /** The one HTTP client of the API layer; calls are cancelled through its dispatcher. */
    @JvmStatic
    fun getClient(): OkHttpClient = httpClient

    /** The salt of the messages' verification hashes ([Message.createHash]); none is configured here. */
    @JvmStatic
    fun getHashSalt(): String = ""
}
