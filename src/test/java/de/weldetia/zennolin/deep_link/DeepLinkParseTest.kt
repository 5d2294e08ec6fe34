package de.weldetia.zennolin.deep_link

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.deep_link.model.InvalidParametersFail
import de.weldetia.zennolin.deep_link.model.OpenChat
import de.weldetia.zennolin.deep_link.model.OpenChatInfo
import de.weldetia.zennolin.deep_link.model.OpenDrawerItem
import de.weldetia.zennolin.deep_link.model.OpenPasswordReset
import de.weldetia.zennolin.deep_link.model.OpenRegistration
import de.weldetia.zennolin.deep_link.model.ProcessAuthRequest
import de.weldetia.zennolin.deep_link.model.UnhandledUrlFail
import de.weldetia.zennolin.deep_link.model.toDeepLink
import de.weldetia.zennolin_api.model.enums.ChatType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkParseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun parse(link: String) = Uri.parse(link).toDeepLink(context)

    @Test
    fun linksLeadToTheirTargets() {
        assertEquals(OpenRegistration("KEY-1"), parse("https://app.example/register?key=KEY-1"))
        // When a /web/app/register link carries both a key and a token, the token is used.
        assertEquals(OpenRegistration("TOK"), parse("https://app.example/web/app/register?key=KEY-1&token=TOK"))
        // The token can also come from the path inside the # fragment.
        assertEquals(OpenRegistration("TOK"), parse("https://app.example/#/start/register/TOK"))
        // The plus sign in the email stays a plus and is not read as a space.
        assertEquals(OpenPasswordReset("a+b@example.org", "T1"), parse("https://app.example/login/reset?email=a+b@example.org&token=T1"))
        assertEquals(ProcessAuthRequest("D1", "S1"), parse("https://app.example/login/auth_request?device_id=D1&auth_secret=S1"))
        assertEquals(OpenRegistration("K2"), parse("zennolin://register?key=K2"))
        assertEquals(OpenDrawerItem(MainActivity.DrawerIdentifier.FILES), parse("zennolin://select/files"))
        assertEquals(OpenChat(5, ChatType.CHANNEL), parse("zennolin://open/channel?id=5"))
        assertEquals(OpenChatInfo(7, ChatType.CONVERSATION), parse("zennolin://open/chat_info?id=7&chat_type=conversation"))
    }

    @Test
    fun unknownTargetsAndMissingParametersAreRefused() {
        // An unknown open target, a non-numeric id, a missing id and a reset link without an email
        // all give InvalidParametersFail. The link is passed as the assertion message, so a
        // failure names it.
        for (link in listOf("zennolin://open/calendar?id=1", "zennolin://open/channel?id=x", "zennolin://open/chat_info?chat_type=conversation", "https://app.example/login/reset?token=T1")) {
            assertEquals(link, InvalidParametersFail(Uri.parse(link)), parse(link))
        }
        // An unknown select target is not a fail; it gives the UNKNOWN drawer item.
        assertEquals(OpenDrawerItem(MainActivity.DrawerIdentifier.UNKNOWN), parse("zennolin://select/calendar"))
        // A foreign host, an unknown path on the app's host and a foreign scheme all give
        // UnhandledUrlFail.
        for (link in listOf("https://other.example/register?key=K", "https://app.example/unknown", "other://register?key=K")) {
            assertEquals(link, UnhandledUrlFail(Uri.parse(link)), parse(link))
        }
    }
}
