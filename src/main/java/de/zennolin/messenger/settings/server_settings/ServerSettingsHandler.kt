/*
 * Runs the page's address checks and its save on the given scope. Each check marks its address
 * CHECKING, calls the server on the IO dispatcher through a client built from the current proxy
 * fields, then marks it VALID or INVALID. Saving validates the proxy first, checks only the
 * addresses that will be used, and writes nothing unless they answer.
 */
package de.zennolin.messenger.settings.server_settings

import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.about.server_settings.ProxyType
import de.weldetia.zennolin.customs.views.ServerURLCheckImageView.Status
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.core.extensions.unsetInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector

/**
 * The server settings page's actions: checks an address through the page's proxy (the API
 * address by the server's config call, the push address by any answer), and saves the page
 * into the login information once the addresses in force answer; [onSaved] then closes the page.
 */
class ServerSettingsHandler(
    private val model: ServerSettingsUIModel,
    private val scope: CoroutineScope,
    private val onSaved: () -> Unit
) {
    private val shownBaseUrl = model.getBaseUrl()
    private val shownApiUrl = model.getLoginInformation().getApiUrl()

    fun onCheckBaseUrl(view: View) {
        scope.launch { checkBaseUrl() }
    }

    fun onCheckApiUrl(view: View) {
        scope.launch { checkApiUrl() }
    }

    fun onCheckPushUrl(view: View) {
        scope.launch { checkPushUrl() }
    }

    fun onSave(view: View) {
        // Errors are set on the model's proxy fields, and nothing is checked or saved while any of
        // them remains.
        if (!validateProxy()) return
        scope.launch {
            // With the advanced switch on, the API address must answer and a blank push address
            // passes unchecked. With it off, only the API address derived from the base address is
            // checked.
            val reached = if (model.swAdvancedActivated) {
                checkApiUrl() && (model.getAdvancedPushUrl().isBlank() || checkPushUrl())
            } else checkBaseUrl()
            if (!reached) return@launch
            // Host and port are saved only for an HTTP proxy, and user and password only when its
            // login is on as well. Otherwise the host is empty, the port unset, and user and
            // password null.
            val http = model.proxyType == ProxyType.HTTP
            val auth = http && model.authenticationChecked
            val info = model.getLoginInformation()
            info.setServerSettings(
                model.swAdvancedActivated, model.getAdvancedApiUrl().trim(), model.getAdvancedPushUrl().trim(),
                model.proxyType == ProxyType.AUTO, if (http) model.getProxyHostname().trim() else "",
                if (http) model.getProxyPort().toInt() else unsetInt(),
                auth, model.proxyUsernameString.takeIf { auth }, model.proxyPasswordString.takeIf { auth }
            )
            if (!model.swAdvancedActivated && model.getBaseUrl() != shownBaseUrl) info.setApiUrl(baseApiUrl())
            onSaved()
        }
    }

    private suspend fun checkBaseUrl(): Boolean =
        check(baseApiUrl(), true) { model.baseURLChecked = it }

    private suspend fun checkApiUrl(): Boolean =
        check(model.getAdvancedApiUrl().trim(), true) { model.advancedApiURLChecked = it }

    private suspend fun checkPushUrl(): Boolean =
        check(model.getAdvancedPushUrl().trim(), false) { model.advancedPushURLChecked = it }

    private suspend fun check(url: String, api: Boolean, show: (Status) -> Unit): Boolean {
        show(Status.CHECKING)
        // Any exception counts as not reached: a bad address or port, no connection, or an answer
        // that isn't the expected JSON.
        val reached = withContext(Dispatchers.IO) { runCatching { reaches(url, api) }.getOrDefault(false) }
        show(if (reached) Status.VALID else Status.INVALID)
        return reached
    }

    private fun reaches(url: String, api: Boolean): Boolean {
        val request = if (api) {
            // An API address gets an empty form POSTed to its /auth/get_server_config (trailing
            // slashes dropped first) and passes only if the JSON's status.value is "OK". The push
            // address passes with any response code.
            Request.Builder().url(url.trimEnd('/') + "/auth/get_server_config").post(FormBody.Builder().build()).build()
        } else Request.Builder().url(url).build()
        return client().newCall(request).execute().use { response ->
            !api || Json.parseToJsonElement(response.body!!.string())
                .jsonObject["status"]?.jsonObject?.get("value")?.jsonPrimitive?.content == "OK"
        }
    }

    /** The API client with the page's proxy. */
    private fun client(): OkHttpClient = APIConfig.getClient().newBuilder().apply {
        // Built anew for each check, so the proxy fields are read as they are now. NONE forces a
        // direct connection and AUTO uses the system's selector.
        when (model.proxyType) {
            ProxyType.NONE -> proxy(Proxy.NO_PROXY)
            ProxyType.AUTO -> proxySelector(ProxySelector.getDefault())
            ProxyType.HTTP -> {
                proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(model.getProxyHostname().trim(), model.getProxyPort().toInt())))
                // Basic credentials are added only when the proxy asks for authentication, with
                // the user and password read at that moment.
                if (model.authenticationChecked) proxyAuthenticator { _, response ->
                    response.request.newBuilder()
                        .header("Proxy-Authorization", Credentials.basic(model.proxyUsernameString, model.proxyPasswordString))
                        .build()
                }
            }
        }
    }.build()

    /** The API address of the page's server address: the one in force while it is unchanged, else its "api." host. */
    private fun baseApiUrl(): String {
        val base = model.getBaseUrl().trim()
        if (base == shownBaseUrl) return shownApiUrl
        val scheme = base.substringBefore("://", "").ifEmpty { "https" }
        val host = base.substringAfter("://")
        return "$scheme://" + (if (host.startsWith("api.")) host else "api.$host")
    }

    /** An HTTP proxy needs its host, a port and, with its login on, user and password. */
    private fun validateProxy(): Boolean {
        val http = model.proxyType == ProxyType.HTTP
        val auth = http && model.authenticationChecked
        // Every call sets or clears all four errors, so fields that have been fixed lose theirs.
        // The port must be a number from 1 to 65535.
        model.proxyHostnameError = R.string.server_settings_error_required.takeIf { http && model.getProxyHostname().isBlank() }
        model.proxyPortError = R.string.server_settings_error_port.takeIf { http && model.getProxyPort().toIntOrNull() !in 1..65535 }
        model.proxyUsernameError = R.string.server_settings_error_required.takeIf { auth && model.proxyUsernameString.isBlank() }
        model.proxyPasswordError = R.string.server_settings_error_required.takeIf { auth && model.proxyPasswordString.isBlank() }
        return listOf(model.proxyHostnameError, model.proxyPortError, model.proxyUsernameError, model.proxyPasswordError).all { it == null }
    }
}
