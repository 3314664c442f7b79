/*
 * Calls the app's Retrofit APIs directly against a fresh StubServer for each test, with no screens
 * involved. setUp points LanguageConstants at the server and clears the token before any call, and
 * tearDown stops the server. The tests cover email-code sign-in, refusal of a code the server did
 * not issue, the reporting of a rejected token through authInvalidEvents, and a file upload to the
 * endpoint that an upload form returns.
 */
package pdb.app.network

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.network.aws.BizReqBody
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import stubserver.StubServer
import unnamed.AuthApi
import unnamed.AvatarApi
import unnamed.LanguageConstants
import unnamed.RetrofitClient
import unnamed.Uploader
import unnamed.authInvalidEvents
import retrofit2.HttpException
import java.io.File

/** The app's Retrofit holder against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer().start()
        LanguageConstants.baseUrl = server.baseUrl
        LanguageConstants.updateToken(null)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * This is a getter, so each use creates the service from whatever Retrofit RetrofitClient
     * holds at that moment, which is after setUp has set the base URL.
     */
    private val authApi get() = RetrofitClient.getRetrofit().create(AuthApi::class.java)

    @Test
    fun signsInWithTheEmailCodeItIssued() = runBlocking {
        val sent = authApi.sendOauthEmailDigits(ReqBodySendEmailDigit(email = "carol@example.com").toRequestBody())
        // An empty error code in the response envelope means the call succeeded.
        assertEquals("", sent.error.code)
        val code = requireNotNull(server.store.lastEmailCode("carol@example.com"))

        val login = authApi.loginWithEmail(ReqBodyEmailCodeAuth(email = "carol@example.com", code = code).toRequestBody())

        assertEquals("", login.error.code)
        assertEquals("carol", login.data.user.userName)
        assertTrue(login.data.user.userID.isNotEmpty())
        assertTrue(requireNotNull(login.data.auth).accessToken.isNotEmpty())
    }

    @Test
    fun aCodeItDidNotIssueIsRefusedWithItsErrorCode() = runBlocking {
        authApi.sendOauthEmailDigits(ReqBodySendEmailDigit(email = "carol@example.com").toRequestBody())

        val login = authApi.loginWithEmail(ReqBodyEmailCodeAuth(email = "carol@example.com", code = "000000").toRequestBody())

        // A refused code still comes back as a normal response, with the failure carried in
        // error.code rather than as an exception.
        assertEquals("E40305", login.error.code)
    }

    @Test
    fun aRefusedTokenIsReportedForRefresh() = runBlocking {
        authApi.sendOauthEmailDigits(ReqBodySendEmailDigit(email = "carol@example.com").toRequestBody())
        val code = requireNotNull(server.store.lastEmailCode("carol@example.com"))
        val auth = requireNotNull(authApi.loginWithEmail(ReqBodyEmailCodeAuth("carol@example.com", code).toRequestBody()).data.auth)
        LanguageConstants.updateToken(auth.accessToken)
        assertEquals("", authApi.getAuthAccounts().error.code)
        // UNDISPATCHED runs the collector up to its first suspension right away, so it is already
        // waiting on authInvalidEvents before the token is refused.
        val reported = async(start = CoroutineStart.UNDISPATCHED) { authInvalidEvents().first() }

        server.store.expireAccessTokens()
        // Retrofit throws HttpException for a 401 on a suspend call, so runCatching captures the
        // exception for inspection.
        val refused = runCatching { authApi.getAuthAccounts() }.exceptionOrNull()

        assertEquals(401, (refused as HttpException).code())
        // The reported value must be the refused access token; withTimeout fails the test after
        // 5000 ms instead of letting it hang.
        assertEquals(auth.accessToken, withTimeout(5000) { reported.await() })
    }

    @Test
    fun uploadsAFileThroughTheSignedForm() = runBlocking {
        // Writes 2048 bytes whose values follow the index wrapped to a byte (index 200 gives -56,
        // for example), so a truncated or reordered upload would not match.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val sign = RetrofitClient.getRetrofit().create(AvatarApi::class.java)
            .getUploadForm(BizReqBody(1, "image/jpeg", file.length(), 10, 10))

        val uploaded = Uploader.upload(file, "image/jpeg", sign.data.s3Endpoint)

        assertTrue(uploaded)
        val key = requireNotNull(sign.data.metadata)
        // The form's metadata is the key under which the stub stores the upload, and the stored
        // bytes must equal the file's.
        assertArrayEquals(file.readBytes(), server.store.uploads.getValue(key).bytes)
    }
}
