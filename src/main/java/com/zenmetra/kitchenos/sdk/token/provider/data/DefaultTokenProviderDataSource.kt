/*
 * Holds the SDK's current bearer token in a state flow and keeps it in step with TokenStorage. It
 * fetches new tokens from the remote APIs for the anonymous, password, OAuth code, token exchange
 * and refresh flows. Every method except revokeAccessTokens runs under one Mutex, so storage
 * writes and state emissions from concurrent callers cannot interleave. A fetched token replaces
 * everything in storage before it is emitted. At construction a launched coroutine seeds the state
 * from storage, preferring an authenticated token over an anonymous one.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.logger.KosLogger
import com.zenmetra.kitchenos.sdk.storage.TokenStorage
import com.zenmetra.kitchenos.sdk.storage.dao.AuthenticatedTokenDao
import com.zenmetra.kitchenos.sdk.token.provider.data.local.dao.toDao
import com.zenmetra.kitchenos.sdk.token.provider.data.local.dao.toDomain
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.AnonymousTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.AuthenticatedTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.OAuthAuthenticatedTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.TokenExchangeApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AnonymousTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.toDomain
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AuthenticatedTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.OAuthAuthenticatedTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.forRefreshToken
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.RevokeAccessTokensRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.domain.TokenProviderDataSource
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAnonymousTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosTokenExchangeFailure
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosBearerToken
import com.zenmetra.kitchenos.sdk.token.provider.model.Unauthorized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The coroutineScope parameter is not kept as a property; it is used only to launch the startup
 * load in init.
 */
class DefaultTokenProviderDataSource(
    private val anonymousTokenApi: AnonymousTokenApi,
    private val authenticatedTokenApi: AuthenticatedTokenApi,
    private val oAuthAuthenticatedTokenApi: OAuthAuthenticatedTokenApi,
    private val tokenExchangeApi: TokenExchangeApi,
    private val tokenStorage: TokenStorage,
    private val kosLogger: KosLogger = KosLogger.get("TokenProviderDataSource"),
    coroutineScope: CoroutineScope = CoroutineScope(
        context = Dispatchers.Default,
    ),
) : TokenProviderDataSource {

    /**
     * Starts as Unauthorized until the startup load or a later call emits; tokenState exposes it
     * to callers as a read-only Flow.
     */
    private val _tokenState = MutableStateFlow<KosBearerToken>(Unauthorized)
    override val tokenState: Flow<KosBearerToken> = _tokenState

    /**
     * Mutex is not reentrant, so a method holding it must not call another locked method of this
     * class; locked methods share the unlocked private helper updateAuthenticatedToken instead.
     */
    private val mutex = Mutex()

    init {
        coroutineScope.launch {
            // The two lookups lock one after the other, not nested. If neither token is stored,
            // the state stays Unauthorized.
            val token = getAuthenticatedToken() ?: getAnonymousToken()
            // The authenticated lookup does not emit, so this emit is what publishes a stored
            // authenticated token.
            token?.let { _tokenState.emit(it) }
        }
    }

    /**
     * Unlike the authenticated lookup, this one also publishes what it finds; with nothing stored
     * it returns null and leaves the state alone.
     */
    override suspend fun getAnonymousToken(): KosAnonymousToken? = mutex.withLock {
        val token = tokenStorage.getAnonymousToken()?.toDomain()
        token?.let { _tokenState.emit(it) }
        token
    }

    override suspend fun getAnonymousToken(
        clientId: String,
        localeCode: String?,
    ): KosResult<KosAnonymousToken, KosGetAnonymousTokenError> {
        return mutex.withLock {
            runCatching {
                val requestDTO = AnonymousTokenRequestDTO(
                    clientId,
                    localeCode,
                )
                // getOrThrow turns a failed API result into an exception, so API and storage
                // failures both reach the same onFailure and getOrElse path.
                val anonymousToken = anonymousTokenApi.getAnonymousToken(requestDTO).getOrThrow().toDomain()
                // Clear everything before saving anonymous token
                tokenStorage.deleteAllTokens()
                tokenStorage.saveAnonymousToken(anonymousToken.toDao())
                _tokenState.emit(anonymousToken)
                KosResult.success(anonymousToken)
            }
                .onFailure {
                    // runCatching also catches CancellationException; this rethrows it when the
                    // coroutine was cancelled, so cancellation is not reported as a token error.
                    currentCoroutineContext().ensureActive()
                    // The state is reset whichever step threw, including when the API call failed
                    // before storage was touched.
                    _tokenState.emit(Unauthorized)
                }
                .getOrElse { throwable ->
                    KosResult.failure(
                        KosGetAnonymousTokenError(
                            message = throwable.message ?: throwable.toString(),
                        ),
                    )
                }
        }
    }

    /**
     * Reads storage only and emits nothing.
     */
    override suspend fun getAuthenticatedToken(): KosAuthenticatedToken? = mutex.withLock {
        tokenStorage.getAuthenticatedToken()?.toDomain()
    }

    override suspend fun getAuthenticatedToken(
        clientId: String,
        email: String,
        password: String,
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        return mutex.withLock {
            val requestDTO = AuthenticatedTokenRequestDTO.forAuthenticatedToken(
                clientId = clientId,
                email = email,
                password = password,
            )
            // On success the token is saved and published through updateAuthenticatedToken while
            // the lock is still held.
            authenticatedTokenApi.getAuthenticatedToken(requestDTO)
                .onSuccessAsync { updateAuthenticatedToken(it.toDao()) }
        }
    }

    /**
     * Callers must already hold the mutex. Deleting all tokens first means no anonymous token
     * stays stored beside the new authenticated one.
     */
    private suspend fun updateAuthenticatedToken(newToken: AuthenticatedTokenDao) {
        tokenStorage.deleteAllTokens()
        tokenStorage.saveAuthenticatedToken(newToken)
        _tokenState.emit(newToken.toDomain())
    }

    override suspend fun getAuthenticatedTokenWithOAuthCode(
        clientId: String,
        code: String,
        codeVerifier: String,
        redirectUri: String,
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        return mutex.withLock {
            val requestDTO = OAuthAuthenticatedTokenRequestDTO(
                clientId = clientId,
                code = code,
                codeVerifier = codeVerifier,
                redirectUri = redirectUri,
            )
            // Follows the same save-and-publish path as the password flow, but posts the
            // authorization code and code verifier instead of credentials.
            oAuthAuthenticatedTokenApi.getAuthenticatedToken(requestDTO)
                .onSuccessAsync { updateAuthenticatedToken(it.toDao()) }
        }
    }

    override suspend fun exchangeToken(subjectToken: String): KosResult<KosAuthenticatedToken, KosTokenExchangeFailure> = mutex.withLock {
         tokenExchangeApi.exchangeToken(subjectToken).onSuccessAsync { updateAuthenticatedToken(it.toDao()) }
    }

    /**
     * Only the authenticated token is deleted. A stored anonymous token remains, yet the state
     * becomes Unauthorized rather than falling back to it.
     */
    override suspend fun deleteAuthenticatedToken(): Unit = mutex.withLock {
        tokenStorage.deleteAuthenticatedToken()
        _tokenState.emit(Unauthorized)
    }

    override suspend fun deletePersistedToken(): KosResult<Unit, KosCommonError> {
        return mutex.withLock {
            runCatching {
                tokenStorage.deleteAllTokens()
                _tokenState.emit(Unauthorized)
            }
                .onFailure {
                    // Same cancellation rule as the anonymous fetch; other exceptions become a
                    // KosCommonError carrying their message.
                    currentCoroutineContext().ensureActive()
                }
                .map { KosResult.success(it) }
                .getOrElse { KosResult.failure(KosCommonError(it.message ?: it.toString())) }
        }
    }

    /**
     * Remembers the expired token of the last refresh attempt across calls; it is read and written
     * only under the mutex.
     */
    private var lastRefreshedIdToken: String? = null

    override suspend fun refreshTokens(
        clientId: String,
        refreshToken: String,
        expiredToken: String?,
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> = mutex.withLock {

        // This collapses concurrent refreshes. For example, two requests fail with token "A". The
        // first sets this field to "A" and refreshes; the second waits on the mutex, sees "A"
        // again, and returns the already stored token without a network call. A null expiredToken
        // always refreshes.
        if (expiredToken != null && lastRefreshedIdToken == expiredToken) {
            kosLogger.debug("Tried to refresh same token, returning saved result.")
            return@withLock tokenStorage.getAuthenticatedToken()?.toDomain()?.let {
                KosResult.success(it)
            } ?: KosResult.failure(
                KosGetAuthenticatedTokenError.Unexpected("Token not found after refresh")
            )
        } else {
            // This is set before the network call, so a caller queued behind this refresh sees it.
            lastRefreshedIdToken = expiredToken
        }

        val requestDTO = AuthenticatedTokenRequestDTO.forRefreshToken(
            clientId = clientId,
            refreshToken = refreshToken,
        )

        return@withLock authenticatedTokenApi.refreshToken(requestDTO)
            .foldAsync(
                success = {
                    kosLogger.debug("Refreshing token success")
                    val updateToken = it.copy(refreshToken = refreshToken)
                    updateAuthenticatedToken(updateToken.toDao())
                    KosResult.success(updateToken)
                },
                error = {
                    lastRefreshedIdToken = null
                    KosResult.failure(it)
                }
            )
    }

    /**
     * Takes no lock and changes neither storage nor tokenState; it only forwards the request and
     * returns the API result.
     */
    override suspend fun revokeAccessTokens(
        clientId: String,
        refreshToken: String,
    ): KosResult<Unit, KosCommonError> {
        val requestDTO = RevokeAccessTokensRequestDTO(
            clientId = clientId,
            refreshToken = refreshToken,
        )
        return authenticatedTokenApi.revokeAccessTokens(requestDTO)
    }
}
