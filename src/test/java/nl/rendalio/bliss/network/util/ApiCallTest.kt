/*
 * Checks that handleApiRequest turns a Retrofit suspend call into a Success, an Error or an
 * Exception result, and that it lets coroutine cancellation pass through. Each test queues one
 * canned reply on a MockWebServer bound to localhost and runs the call to completion with
 * runBlocking. The server is shut down after every test.
 */
package nl.rendalio.bliss.network.util

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class ApiCallTest {
    data class Thing(val name: String)

    interface ThingApi {
        @GET("thing")
        suspend fun thing(): Response<Thing>
    }

    /**
     * Port 0 lets the system pick a free port, and server.url then reports whichever port was
     * chosen.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }
    private val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(ThingApi::class.java)

    @After
    fun tearDown() = server.shutdown()

    /**
     * Queues exactly one reply, so each call consumes the reply queued for it and one test can
     * issue several calls in sequence.
     */
    private fun call(reply: MockResponse): Result<Thing> {
        server.enqueue(reply)
        return runBlocking { handleApiRequest { api.thing() } }
    }

    @Test
    fun `a reply with a body is a Success`() {
        val result = call(MockResponse().setBody("""{"name":"blind"}"""))
        assertEquals("blind", (result as Success).data.name)
    }

    @Test
    fun `an error reply is an Error with the code of its key`() {
        // The server's errorMessage is kept as the message and, being a key handleApiRequest
        // recognises, is also mapped to InvalidLogin. An unrecognised text below still gives an
        // Error, with a null hdErrorCode.
        val known = call(MockResponse().setResponseCode(401)
                .setBody("""{"status":401,"errorMessage":"onboarding.invalidPasswordOrEmail"}""")) as Error
        assertEquals(401, known.code)
        assertEquals("onboarding.invalidPasswordOrEmail", known.message)
        assertEquals(HDErrorCode.InvalidLogin, known.hdErrorCode)

        val unknown = call(MockResponse().setResponseCode(500)
                .setBody("""{"status":500,"errorMessage":"Something else"}""")) as Error
        assertEquals(500, unknown.code)
        assertNull(unknown.hdErrorCode)
    }

    @Test
    fun `an unreadable error body or a failed call is an Exception`() {
        assertTrue(call(MockResponse().setResponseCode(500).setBody("<html>")) is Exception)
        // A 204 carries no body, so a successful status alone does not make a Success.
        assertTrue(call(MockResponse().setResponseCode(204)) is Exception)
        assertTrue(call(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) is Exception)
    }

    @Test
    fun `a cancelled call is not turned into a result`() {
        try {
            runBlocking { handleApiRequest<Thing> { throw CancellationException("left the screen") } }
            fail("the cancellation was swallowed")
        } catch (expected: CancellationException) {
        }
    }
}
