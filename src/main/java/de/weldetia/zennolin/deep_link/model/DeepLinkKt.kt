/*
 * Converts an incoming Uri into one DeepLink result. toDeepLink picks the web route or the
 * custom-scheme route by matching the whole string against Patterns.WEB_URL. Both routes gather
 * query parameters into a map keyed by UrlParameter, with e-mail values normalized, and then
 * choose a DeepLink subtype from the resolved UriAction. An unrecognized host, scheme or action
 * gives UnhandledUrlFail. A recognized action whose required parameters are absent or unparsable
 * gives InvalidParametersFail. The web route reads the action from the fragment if there is one,
 * and from the path otherwise.
 */
@file:JvmName("DeepLinkKt")

package de.weldetia.zennolin.deep_link.model

import android.content.Context
import android.net.Uri
import android.util.Patterns
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logWarning

/**
 * Derived from the sealed class, so every log line here carries the tag "DeepLink".
 */
private val LOGGING_TAG = DeepLink::class.java.simpleName

/**
 * Any string that does not match the web-URL pattern, such as a custom-scheme link, is sent to the
 * scheme parser.
 */
fun Uri.toDeepLink(context: Context): DeepLink {
    logInfo(LOGGING_TAG, "Received uri string %s", this.toString())
    return if (Patterns.WEB_URL.matcher(this.toString()).matches()) {
        this.parseWebLink(context)
    } else {
        this.parseAppSchemeLink(context)
    }
}

/**
 * Accepts only the two app hosts, then resolves the action from the fragment or from the path.
 */
private fun Uri.parseWebLink(context: Context): DeepLink {
    // A Uri without a host cannot be matched against the app hosts, so it fails before any
    // comparison.
    host ?: return UnhandledUrlFail(this)
    var path = path
    var fragment = fragment
    return when (host) {
        // Production and beta hosts are compared against string resources at runtime.
        context.getString(R.string.app_url),
        context.getString(R.string.app_url_beta) -> {
            when {
                // The fragment is checked before the path, so a URL that has both is decided by
                // the fragment alone.
                fragment != null -> {
                    if (fragment!!.startsWith("/")) {
                        fragment = fragment!!.substring(1)
                    }
                    val pathElements = fragment.split("/").toMutableList()
                    // An optional leading "start" segment is dropped, so "#/start/X/abc" and
                    // "#/X/abc" parse the same way.
                    if (pathElements.size > 0 && pathElements[0] == "start") {
                        pathElements.removeAt(0)
                    }

                    // For example, a fragment of "/start" leaves nothing, so there is no action to
                    // read.
                    if (pathElements.size == 0) {
                        return UnhandledUrlFail(this)
                    }

                    // The first element is the action and any remaining elements are positional
                    // values. For "/X/abc", where X resolves to REGISTER, the result is
                    // OpenRegistration("abc"). Every other action is reported as invalid in
                    // fragment form.
                    val action = UriAction.fromActionString(pathElements[0])
                    pathElements.removeAt(0)
                    when (action) {
                        UriAction.REGISTER -> if (pathElements.size > 0) {
                            OpenRegistration(pathElements[0])
                        } else InvalidParametersFail(this)
                        else -> InvalidParametersFail(this)
                    }
                }
                path != null -> {
                    // For example, "/web/app/foo" becomes "/foo" here and then "foo" after the
                    // slash is stripped below.
                    if (path!!.startsWith("/web/app")) {
                        path = path!!.replace("/web/app", "")
                    }
                    if (path!!.startsWith("/")) {
                        path = path!!.substring(1)
                    }

                    // The whole remaining path is the action string, so a path such as "a/b" is
                    // looked up as one string.
                    val action = UriAction.fromActionString(path)
                    val parameterNames = queryParameterNames
                    val parameters: MutableMap<UrlParameter, String> = mutableMapOf()
                    if (parameterNames.size > 0) {
                        parameterNames.forEach { param ->
                            val parameterType = UrlParameter.fromParameterString(param)
                            // getQueryParameter returns the first value of a repeated name,
                            // decoded, with '+' turned into a space.
                            var parameterValue: String? = getQueryParameter(param)
                            if (parameterType == UrlParameter.EMAIL) {
                                parameterValue = parameterValue.normalizeEmail()
                            }
                            // A valueless parameter is stored as "", so its key is present and the
                            // presence checks below still pass with an empty value.
                            if (parameterValue == null) {
                                logWarning(LOGGING_TAG, "'$parameterType' parameter without value")
                                parameterValue = ""
                            }
                            parameters[parameterType] = parameterValue
                        }
                    }

                    when (action) {
                        UriAction.REGISTER -> {
                            // This chain only guards. TOKEN takes precedence over KEY when both
                            // are present, and the result is built on the next line.
                            parameters[UrlParameter.TOKEN]
                                ?: parameters[UrlParameter.KEY]
                                ?: return InvalidParametersFail(this)

                            OpenRegistration(parameters[UrlParameter.TOKEN] ?: parameters[UrlParameter.KEY]!!)
                        }
                        UriAction.LOGIN_RESET -> {
                            val email = parameters[UrlParameter.EMAIL] ?: return InvalidParametersFail(this)
                            val token = parameters[UrlParameter.TOKEN] ?: return InvalidParametersFail(this)

                            OpenPasswordReset(email, token)
                        }
                        UriAction.LOGIN_AUTH_REQUEST -> {
                            val deviceId = parameters[UrlParameter.DEVICE_ID] ?: return InvalidParametersFail(this)
                            val authSecret = parameters[UrlParameter.AUTH_SECRET] ?: return InvalidParametersFail(this)

                            ProcessAuthRequest(deviceId, authSecret)
                        }
                        else -> {
                            UnhandledUrlFail(this)
                        }
                    }
                }
                else -> UnhandledUrlFail(this)
            }
        }
        else -> UnhandledUrlFail(this)
    }
}

/**
 * For custom-scheme links, the host is read as the action and the second path segment as the
 * target.
 */
private fun Uri.parseAppSchemeLink(context: Context): DeepLink {
    val scheme = scheme
    val action: UriAction? = host?.let { UriAction.fromActionString(it) }
    // The path starts with "/", so split yields an empty first element. "/channel" becomes ["",
    // "channel"], and list[1] is the target name.
    val target: SCUriTarget = path?.split("/")?.let { list ->
        var t: SCUriTarget? = null
        if (list.size > 1)
            t = SCUriTarget.fromTargetString(list[1])

        t ?: SCUriTarget.NO_TARGET
    } ?: SCUriTarget.NO_TARGET

    // The scheme is checked only after the action and target have been computed. A foreign scheme
    // gives UnhandledUrlFail whatever those values are.
    if (scheme != context.getString(R.string.uri_scheme_name)) {
        logInfo(LOGGING_TAG, "checkScheme: %s [ FAILED ]", scheme.toString())
        return UnhandledUrlFail(this)
    } else {
        logDebug(LOGGING_TAG, "checkScheme: %s [ OK ]", scheme)
    }

    // An unknown host or a missing host both end here as UnhandledUrlFail.
    if (action == null) {
        logInfo(LOGGING_TAG, "checkAction: %s [ FAILED ]", this.host.toString())
        return UnhandledUrlFail(this)
    } else {
        logDebug(LOGGING_TAG, "checkAction: %s [ OK ]", this.host.toString())
    }

    val parameterNames = queryParameterNames
    val parameters: MutableMap<UrlParameter, String> = mutableMapOf()
    if (parameterNames.size > 0) {
        parameterNames.forEach { param ->
            val parameterType = UrlParameter.fromParameterString(param)
            // As in the web route, a spaced e-mail value is normalized here.
            val parameterValue: String =
                getQueryParameter(param)
                    ?: "".also { logWarning(LOGGING_TAG, "Empty parameter for $param") }
            // If a parameter name resolves to a type already in the map, the later name overwrites
            // the earlier entry.
            parameters[parameterType] =
                if (parameterType == UrlParameter.EMAIL) parameterValue.normalizeEmail() else parameterValue
        }
    }

    return when (action) {
        // OPEN accepts only chat-like targets. Any other target, including NO_TARGET, is reported
        // as invalid parameters.
        UriAction.OPEN -> when (target) {
            SCUriTarget.CHANNEL,
            SCUriTarget.CONVERSATION -> {
                // The id must parse as a Long. "12a" yields null and therefore
                // InvalidParametersFail, as does an empty value.
                val id = parameters[UrlParameter.ID]?.toLongOrNull()
                if (id != null) OpenChat(id, if (target == SCUriTarget.CHANNEL) ChatType.CHANNEL else ChatType.CONVERSATION)
                else InvalidParametersFail(this)
            }
            SCUriTarget.CHAT_INFO -> {
                val id = parameters[UrlParameter.ID]?.toLongOrNull()
                // The chat type is resolved through ChatType.findByKey. If the key is unresolved,
                // the link is reported invalid even when the id is valid.
                val chatType = parameters[UrlParameter.CHAT_TYPE]?.let { ChatType.findByKey(it) }
                if (id != null && chatType != null) {
                    OpenChatInfo(id, chatType)
                } else {
                    InvalidParametersFail(this)
                }
            }
            else -> {
                logInfo(LOGGING_TAG, "Invalid deep link (%s) target (%s) for action (%s)", this.toString(), target.targetString, action.actionString)
                InvalidParametersFail(this)
            }
        }
        UriAction.SELECT -> {
            // SELECT never fails: a target without a match opens the UNKNOWN drawer item instead.
            val menuIdentifier = when (target) {
                SCUriTarget.CHANNELS, SCUriTarget.CONVERSATIONS -> {
                    MainActivity.DrawerIdentifier.CHATS
                }
                SCUriTarget.CONTACTS -> {
                    // Contacts are shown only when the company permission allows access to the
                    // user list. Otherwise the link falls back to UNKNOWN.
                    if (CompanyPermissionUtils.canAccessUserList()) {
                        MainActivity.DrawerIdentifier.USERS
                    } else {
                        MainActivity.DrawerIdentifier.UNKNOWN
                    }
                }
                SCUriTarget.FILES -> {
                    MainActivity.DrawerIdentifier.FILES
                }
                SCUriTarget.NOTIFICATIONS -> {
                    MainActivity.DrawerIdentifier.NOTIFICATIONS
                }
                else -> MainActivity.DrawerIdentifier.UNKNOWN
            }
            OpenDrawerItem(menuIdentifier)
        }
        // As in the web route, TOKEN is preferred over KEY. If both are absent, the parameters are
        // invalid.
        UriAction.REGISTER -> {
            (parameters[UrlParameter.TOKEN] ?: parameters[UrlParameter.KEY])?.let { key -> OpenRegistration(key) }
            ?: InvalidParametersFail(this)
        }
        UriAction.LOGIN_RESET -> {
            val token = parameters[UrlParameter.TOKEN]
            val email = parameters[UrlParameter.EMAIL]
            // Both keys must be present, but empty values pass, because valueless parameters were
            // stored as "".
            if (token != null && email != null) {
                OpenPasswordReset(email, token)
            } else InvalidParametersFail(this)
        }
        UriAction.LOGIN_AUTH_REQUEST -> {
            val deviceId = parameters[UrlParameter.DEVICE_ID]
            val authSecret = parameters[UrlParameter.AUTH_SECRET]
            if (deviceId != null && authSecret != null) {
                ProcessAuthRequest(deviceId, authSecret)
            } else InvalidParametersFail(this)
        }
        else -> UnhandledUrlFail(this)
    }
}

// Spaces in an e-mail parameter are decoded '+' characters
private fun String?.normalizeEmail() = if (this == null) "" else if (this.contains(" ")) replace(" ".toRegex(), "+") else this
