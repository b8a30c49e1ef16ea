/*
 * Declares the SDK's token operations. Every member except setTokenProvider and getTokenState
 * suspends, and most return a KosResult whose error type names the ways that call can fail.
 * getTokenState exposes the bearer token as a Flow of nullable values.
 */
package com.zenmetra.kitchenos.sdk.token.provider

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAnonymousTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosRefreshTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosTokenExchangeFailure
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosBearerToken
import kotlinx.coroutines.flow.Flow

/**
 * Gets, refreshes, revokes and deletes the sign-in tokens of the SDK.
 */
interface KosTokenProviderApi {
    fun setTokenProvider(tokenProvider: KosTokenProvider)

    /**
     * Failures carry a KosGetAnonymousTokenError, which holds only a message.
     */
    suspend fun getAnonymousToken(): KosResult<KosAnonymousToken, KosGetAnonymousTokenError>

    /**
     * Unlike the overload below, this takes no credentials and returns a nullable token instead of
     * a KosResult.
     */
    suspend fun getAuthenticatedToken(): KosAuthenticatedToken?

    suspend fun getAuthenticatedToken(email: String, password: String): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError>

    suspend fun getAuthenticatedTokenWithOAuthCode(code: String, codeVerifier: String): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError>

    suspend fun deletePersistedToken(): KosResult<Unit, KosCommonError>

    suspend fun getBearerToken(): KosResult<KosBearerToken, KosCommonError>

    /**
     * The only failure case is KosRefreshTokenError.Unexpected, which holds a message.
     */
    suspend fun refreshCurrentToken(expiredToken: String?): KosResult<KosBearerToken, KosRefreshTokenError>

    suspend fun refreshWithExternalToken(externalToken: String): KosResult<KosAuthenticatedToken, KosCommonError>

    /**
     * Failures are Rejected for an OAuth error, Network when the server cannot be reached or its
     * answer cannot be read, and Unexpected otherwise.
     */
    suspend fun exchangeToken(subjectToken: String): KosResult<KosAuthenticatedToken, KosTokenExchangeFailure>

    suspend fun revokeAccessTokens(refreshToken: String): KosResult<Unit, KosCommonError>

    fun getTokenState(): Flow<KosBearerToken?>
}
