/*
 * Tests how the app registers its push token with the server. MockWebServer plays the API, whose
 * base URL is set as a system property. Saving the account token pref posts the push token to
 * save_push_token with the account in a header, and the push_token pref is saved once the server
 * accepts it. A repeat sign-in or an unrelated pref then sends nothing, and a refused registration
 * is sent again at the next sign-in. A new token from the message service goes out only while an
 * account token is saved.
 */
package com.ralsaren.soulmate

import com.google.firebase.messaging.FirebaseMessaging
import com.ralsaren.soulmate.plugins.room.kernel.PluginRoomDatabase
import com.ralsaren.soulmate.service.MessageService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class TokenTest {
    /**
     * The property is set while the test instance is built, before any test starts the app.
     */
    private val server = MockWebServer().also { System.setProperty("soulmate.api.url", it.url("/app/").toString()) }
    private val pushToken = FirebaseMessaging.getInstance().token.result

    @After
    fun tearDown() {
        server.shutdown()
        forgetDatabase()
    }

    /**
     * Each status code answers one request, in the order given.
     */
    private fun answer(vararg codes: Int) = codes.forEach { server.enqueue(MockResponse().setResponseCode(it)) }

    /**
     * Waits up to 1 s and gives null when no request came, which is how the tests assert that
     * nothing was sent.
     */
    private fun nextBody() = server.takeRequest(1, SECONDS)?.body?.readUtf8()

    @Test
    fun signingInRegistersThePushToken() {
        answer(200)
        val main = startMainActivity()
        main.savePref("token", "ACC-1")

        val request = server.takeRequest(5, SECONDS)!!
        assertEquals("/app/b/core/m:save_push_token", request.path)
        assertEquals("ACC-1", request.getHeader("token"))
        assertEquals(pushToken, request.body.readUtf8())
        // push_token is written after the answer arrives, not during savePref, so the test polls
        // for it.
        waitFor { pref("push_token") == pushToken }

        main.savePref("token", "ACC-1")
        main.savePref("lang", "en")
        assertNull(nextBody())
    }

    @Test
    fun aRefusedTokenIsSentAgainAtTheNextSignIn() {
        // The first registration gets 500, so push_token stays unsaved and the same account's next
        // sign-in must send again.
        answer(500, 200)
        val main = startMainActivity()
        main.savePref("token", "ACC-1")
        assertEquals(pushToken, nextBody())

        main.savePref("token", "ACC-1")
        assertEquals(pushToken, nextBody())
        waitFor { pref("push_token") == pushToken }
    }

    @Test
    fun aNewTokenIsSentOnlyForASignedInAccount() {
        answer(200)
        val service = Robolectric.setupService(MessageService::class.java)
        service.onNewToken("t-1")
        // With no account token saved, the new token must not be sent.
        assertNull(nextBody())

        // The account is written straight into the DAO, since this test runs no activity or pref
        // channel.
        PluginRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).getRefDao().save("", "token", "ACC-1")
        service.onNewToken("t-2")
        assertEquals("t-2", nextBody())
        waitFor { pref("push_token") == "t-2" }
    }
}
