/*
 * Declares the token operations a data source must supply: reading stored anonymous and
 * authenticated tokens, obtaining new ones with credentials, an OAuth code or a subject token,
 * refreshing, deleting and revoking them, and exposing a flow of bearer tokens. Calls that obtain,
 * refresh or revoke tokens report failures through a typed KosResult error.
 * RevokeAccessTokensUseCase reads the client id from the configuration before it calls
 * revokeAccessTokens.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAnonymousTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosTokenExchangeFailure
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosBearerToken

import kotlinx.coroutines.flow.Flow

interface TokenProviderDataSource {

    /**
     * Takes no arguments and signals absence with null, unlike the overload below, which returns a
     * KosResult.
     */
    suspend fun getAnonymousToken(): KosAnonymousToken?

    suspend fun getAnonymousToken(
        clientId: String,
        localeCode: String?
    ): KosResult<KosAnonymousToken, KosGetAnonymousTokenError>

    suspend fun getAuthenticatedToken(): KosAuthenticatedToken?

    suspend fun getAuthenticatedToken(
        clientId: String,
        email: String,
        password: String
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError>

    suspend fun getAuthenticatedTokenWithOAuthCode(
        clientId: String,
        code: String,
        codeVerifier: String,
        redirectUri: String
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError>

    suspend fun exchangeToken(subjectToken: String): KosResult<KosAuthenticatedToken, KosTokenExchangeFailure>

    suspend fun deleteAuthenticatedToken()

    /**
     * Unlike deleteAuthenticatedToken, which returns nothing, this reports failure as a
     * KosCommonError.
     */
    suspend fun deletePersistedToken(): KosResult<Unit, KosCommonError>

    suspend fun refreshTokens(
        clientId: String,
        refreshToken: String,
        expiredToken: String?
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError>

    /**
     * RevokeAccessTokensUseCase calls this only after the configuration loads, and returns its
     * result unchanged.
     */
    suspend fun revokeAccessTokens(clientId: String, refreshToken: String): KosResult<Unit, KosCommonError>

    val tokenState: Flow<KosBearerToken>
}
