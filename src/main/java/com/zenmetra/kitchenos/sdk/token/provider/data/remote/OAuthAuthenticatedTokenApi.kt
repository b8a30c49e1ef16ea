package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.OAuthAuthenticatedTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

/**
 * Contract for retrieving an [KosAuthenticatedToken] from the authenticated-token OAuth endpoint.
 *
 * Errors are represented via [KosResult] and typed [KosGetAuthenticatedTokenError] values.
 */
interface OAuthAuthenticatedTokenApi {

    /**
     * Sends an OAuth authenticated-token request and returns the resulting
     * [KosAuthenticatedToken] wrapped in a [KosResult].
     *
     * @param requestDTO The request to send.
     * @return [KosResult.Success] containing the [KosAuthenticatedToken], or
     *   [KosResult.Failure] containing a [KosGetAuthenticatedTokenError].
     */
    suspend fun getAuthenticatedToken(
        requestDTO: OAuthAuthenticatedTokenRequestDTO,
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError>
}
