/*
 * Runs each way of getting a token through KosTokenProviderApi against the local SignInStandIn
 * server. The ways are anonymous, e-mail and password, OAuth code with PKCE, token exchange,
 * refresh of the current token, revocation, and refresh with an outside refresh token. Before
 * every test it sets up storage, calls init and deletes the stored token, so each test starts from
 * Unauthorized. The server itself is shared and keeps its users, codes and refresh tokens across
 * tests.
 */
package com.zenmetra.kitchenos.sdk.token.provider

import com.zenmetra.kitchenos.sdk.KitchenOS
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.model.KosConfigurationValues
import com.zenmetra.kitchenos.sdk.di.CoreModule
import com.zenmetra.kitchenos.sdk.init
import com.zenmetra.kitchenos.sdk.network.http.HttpClientFactory
import com.zenmetra.kitchenos.sdk.storage.KosContentProvider
import com.zenmetra.kitchenos.sdk.stubs.SignInStandIn
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.DefaultTokenExchangeApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.OAuthHeaders
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosTokenExchangeFailure
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import com.zenmetra.kitchenos.sdk.token.provider.model.Unauthorized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The token provider API as the SDK's container builds it, over real HTTP to the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TokenProviderTest {

    private val api get() = CoreModule.sdkInjector.direct.instance<KosTokenProviderApi>()

    @Before
    fun startSdk() = test {
        Robolectric.setupContentProvider(KosContentProvider::class.java)
        KitchenOS.init(KosConfigurationValues("client-1", "test", "eu-west-1", "app://oauth"))
        api.deletePersistedToken()
    }

    @Test
    fun `anonymous token is fetched once then reused from storage`() = test {
        val token = api.getAnonymousToken().value()
        // The second call must return the same token from storage. The server makes a new random
        // token for each request, so a second fetch would give a different one.
        assertEquals(token, api.getAnonymousToken().value())
        assertEquals(token, api.getBearerToken().value())
    }

    @Test
    fun `sign-in with e-mail and password makes the bearer token the authenticated one`() = test {
        val token = signIn()
        // The server sends an expiry of 3600 seconds, so expiresAt must lie within 5 seconds of
        // now plus an hour.
        assertEquals(token.expiresAt.toDouble(), Clock.System.now().epochSeconds + 3600.0, 5.0)
        assertEquals(token, api.getBearerToken().value())
        assertEquals(token, api.getAuthenticatedToken())
        assertEquals(token, api.getTokenState().first())

        api.deletePersistedToken()
        assertEquals(Unauthorized, api.getTokenState().first())
        val refused = api.getAuthenticatedToken(EMAIL, "wrong password")
        // The server answers a wrong password with 400 and NotAuthorizedException. The API reports
        // this as NotAuthorized and stores nothing.
        assertEquals(KosResult.failure(KosGetAuthenticatedTokenError.NotAuthorized), refused)
        assertNull(api.getAuthenticatedToken())
    }

    @Test
    fun `OAuth code with its PKCE verifier gives a token, a wrong verifier none`() = test {
        // The server removes a code at its first use, so each case registers its own code.
        stub.addAuthorizationCode("code-1", SignInStandIn.s256("verifier-1"))
        val token = api.getAuthenticatedTokenWithOAuthCode("code-1", "verifier-1").value()
        assertEquals(token, api.getAuthenticatedToken())

        stub.addAuthorizationCode("code-2", SignInStandIn.s256("verifier-2"))
        // code-2 expects verifier-2, so verifier-1 gets an invalid_grant 400, reported as
        // Unexpected. The token from code-1 stays stored.
        val refused = api.getAuthenticatedTokenWithOAuthCode("code-2", "verifier-1")
        assertTrue((refused as KosResult.Failure).error is KosGetAuthenticatedTokenError.Unexpected)
        assertEquals(token, api.getAuthenticatedToken())
    }

    @Test
    fun `token exchange gives a token, is rejected for an unknown subject and fails without a server`() = test {
        stub.addSubjectToken("subject-1")
        val token = api.exchangeToken("subject-1").value()
        assertEquals(token, api.getAuthenticatedToken())

        val rejected = KosTokenExchangeFailure.Rejected("invalid_grant", "Unknown subject token.")
        // The server's error and error_description fields come back as the two values of Rejected.
        assertEquals(KosResult.failure(rejected), api.exchangeToken("unknown subject"))

        val json = CoreModule.sdkInjector.direct.instance<kotlinx.serialization.json.Json>()
        // Nothing listens on loopback port 1 here, so the call fails to connect and is reported as
        // Network, not Rejected.
        val noServer = HttpClientFactory.getInstance(json).create("http://127.0.0.1:1/", OAuthHeaders)
        assertEquals(KosResult.failure(KosTokenExchangeFailure.Network), DefaultTokenExchangeApi(noServer, Clock.System).exchangeToken("subject-1"))
    }

    @Test
    fun `refreshCurrentToken refreshes a signed-in user once per expired token, else gets an anonymous token`() = test {
        val signedIn = signIn()
        // The server's REFRESH_TOKEN_AUTH answer has no RefreshToken. So the refreshed token keeps
        // the old refresh token while its access token changes.
        val refreshed = api.refreshCurrentToken(signedIn.accessToken).value() as KosAuthenticatedToken
        assertNotEquals(signedIn.accessToken, refreshed.accessToken)
        assertEquals(signedIn.refreshToken, refreshed.refreshToken)
        assertEquals(refreshed, api.getAuthenticatedToken())
        // Asking again with the replaced access token returns the stored token instead of
        // refreshing a second time.
        assertEquals(refreshed, api.refreshCurrentToken(signedIn.accessToken).value())

        api.deletePersistedToken()
        // With nothing stored, the refresh falls back to a new anonymous token.
        assertTrue(api.refreshCurrentToken(null).value() is KosAnonymousToken)
    }

    @Test
    fun `a revoked refresh token fails the refresh and drops the stored token`() = test {
        val signedIn = signIn()
        assertEquals(KosResult.success(Unit), api.revokeAccessTokens(signedIn.refreshToken))
        // The revoked refresh token is gone from the server, so REFRESH_TOKEN_AUTH is refused.
        assertTrue(api.refreshCurrentToken(null) is KosResult.Failure)
        assertNull(api.getAuthenticatedToken())
    }

    @Test
    fun `refreshWithExternalToken stores the tokens that it gets`() = test {
        stub.addRefreshToken("external-refresh-token")
        val token = api.refreshWithExternalToken("external-refresh-token").value()
        // The refresh answer has no RefreshToken, so the stored token keeps the external one.
        assertEquals("external-refresh-token", token.refreshToken)
        assertEquals(token, api.getAuthenticatedToken())
    }

    private suspend fun signIn(): KosAuthenticatedToken {
        stub.addUser(EMAIL, PASSWORD)
        return api.getAuthenticatedToken(EMAIL, PASSWORD).value()
    }

    private fun <T> KosResult<T, *>.value(): T = (this as? KosResult.Success)?.value ?: throw AssertionError(this)

    private fun test(block: suspend CoroutineScope.() -> Unit) = runBlocking { withTimeout(30_000, block) }

    private companion object {
        const val EMAIL = "cook@example.com"
        const val PASSWORD = "correct horse"
        /**
         * One lazy server in the companion serves every test. It binds a fixed port, and a second
         * instance would fail to bind it.
         */
        val stub by lazy { SignInStandIn() }
    }
}
