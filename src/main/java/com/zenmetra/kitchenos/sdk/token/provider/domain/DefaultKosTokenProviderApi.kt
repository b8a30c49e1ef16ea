/*
 * Implements the public token API as a thin facade: each call forwards its arguments unchanged to
 * one injected use case, or, for deleting the persisted token, exchanging a token and observing
 * token state, directly to TokenProviderDataSource. Results and errors come back exactly as the
 * callee returned them, so the error type each method declares is set by the use case or data
 * source behind it.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProvider
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProviderApi
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAnonymousTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosRefreshTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosTokenExchangeFailure
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosBearerToken

import kotlinx.coroutines.flow.Flow

/**
 * Routes each public token call to a single use case or straight to the data source; no caching,
 * retries or state of its own live here beyond the app's token provider.
 */
internal class DefaultKosTokenProviderApi(
    private val dataSource: TokenProviderDataSource,
    private val getAnonymousTokenUseCase: GetAnonymousTokenUseCase,
    private val getAuthenticatedTokenUseCase: GetAuthenticatedTokenUseCase,
    private val getAuthenticatedTokenWithOAuthCodeUseCase: GetAuthenticatedTokenWithOAuthCodeUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val getBearerTokenUseCase: GetBearerTokenUseCase,
    private val revokeAccessTokensUseCase: RevokeAccessTokensUseCase,
    private val refreshCurrentTokenUseCase: RefreshCurrentTokenUseCase,
) : KosTokenProviderApi {

    private var tokenProvider: KosTokenProvider? = null

    /**
     * Each call overwrites any provider stored by an earlier call.
     */
    override fun setTokenProvider(tokenProvider: KosTokenProvider) {
        this.tokenProvider = tokenProvider
    }

    override suspend fun getAnonymousToken(): KosResult<KosAnonymousToken, KosGetAnonymousTokenError> {
        return getAnonymousTokenUseCase()
    }

    /**
     * This no-argument overload only reads the stored token through the use case, returning null
     * when there is none, and never signs in or reports an error.
     */
    override suspend fun getAuthenticatedToken(): KosAuthenticatedToken? {
        return getAuthenticatedTokenUseCase()
    }

    /**
     * The use case loads the configuration first to get the client id, so a configuration failure
     * surfaces here as KosGetAuthenticatedTokenError.Unexpected rather than as a login error.
     */
    override suspend fun getAuthenticatedToken(
        email: String,
        password: String,
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        return getAuthenticatedTokenUseCase(email, password)
    }

    override suspend fun getAuthenticatedTokenWithOAuthCode(
        code: String,
        codeVerifier: String,
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        return getAuthenticatedTokenWithOAuthCodeUseCase(code = code, codeVerifier = codeVerifier)
    }

    /**
     * Skips every use case and returns the data source's result as is.
     */
    override suspend fun deletePersistedToken(): KosResult<Unit, KosCommonError> {
        return dataSource.deletePersistedToken()
    }

    override suspend fun getBearerToken(): KosResult<KosBearerToken, KosCommonError> {
        return getBearerTokenUseCase()
    }

    /**
     * A null expiredToken is passed through unchanged, and the use case decides how to handle it.
     */
    override suspend fun refreshCurrentToken(expiredToken: String?): KosResult<KosBearerToken, KosRefreshTokenError> {
        return refreshCurrentTokenUseCase(expiredToken)
    }

    /**
     * Reuses RefreshTokenUseCase with null as its second argument, so the external token is the
     * only input supplied.
     */
    override suspend fun refreshWithExternalToken(externalToken: String): KosResult<KosAuthenticatedToken, KosCommonError> {
        return refreshTokenUseCase(externalToken, null)
    }

    /**
     * Exchange errors come straight from the data source as KosTokenExchangeFailure rather than
     * KosCommonError.
     */
    override suspend fun exchangeToken(subjectToken: String): KosResult<KosAuthenticatedToken, KosTokenExchangeFailure> {
        return dataSource.exchangeToken(subjectToken)
    }

    override suspend fun revokeAccessTokens(refreshToken: String): KosResult<Unit, KosCommonError> {
        return revokeAccessTokensUseCase(refreshToken)
    }

    /**
     * Returns the data source's tokenState flow directly, so collectors see every value it emits,
     * including null.
     */
    override fun getTokenState(): Flow<KosBearerToken?> {
        return dataSource.tokenState
    }
}
