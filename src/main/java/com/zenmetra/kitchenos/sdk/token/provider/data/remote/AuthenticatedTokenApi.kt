/*
 * Declares the remote calls for authenticated tokens: fetch, refresh and revoke. Unlike the
 * anonymous API, fetch and refresh return the domain token directly, and failures come back as
 * typed KosResult errors instead of a Result.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AuthenticatedTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.RevokeAccessTokensRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

interface AuthenticatedTokenApi {
    suspend fun refreshToken(requestDTO: AuthenticatedTokenRequestDTO): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError>
    suspend fun getAuthenticatedToken(requestDTO: AuthenticatedTokenRequestDTO): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError>
    /**
     * Success carries only Unit, and failures use the common error type rather than the token
     * error.
     */
    suspend fun revokeAccessTokens(requestDTO: RevokeAccessTokensRequestDTO): KosResult<Unit, KosCommonError>
}
