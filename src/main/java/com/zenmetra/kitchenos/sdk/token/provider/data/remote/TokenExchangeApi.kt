package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.error.KosTokenExchangeFailure
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

/**
 * Token-exchange API contract for the KOS Token Provider module.
 *
 * This interface defines the contract for exchanging a validated external
 * identity provider token (typically an OIDC `id_token`) for a
 * KitchenOS-issued bearer token.
 *
 * @see DefaultTokenExchangeApi Default implementation using Ktor.
 */
interface TokenExchangeApi {

    /**
     * Exchanges a validated external OIDC `id_token` for a KitchenOS-issued
     * bearer token.
     *
     * Sends a POST request to `user/auth/token-exchange` with the following
     * form-encoded body parameters:
     * - `grant_type=urn:ietf:params:oauth:grant-type:token-exchange`
     * - `subject_token=<id_token>`
     * - `subject_token_type=urn:ietf:params:oauth:token-type:id_token`
     *
     * @param subjectToken The raw `id_token` JWT string from the external
     *   identity provider.
     * @return [KosResult.Success] wrapping [KosAuthenticatedToken] on
     *   success, or [KosResult.Failure] wrapping [KosTokenExchangeFailure]
     *   on any failure path.
     */
    suspend fun exchangeToken(
        subjectToken: String,
    ): KosResult<KosAuthenticatedToken, KosTokenExchangeFailure>
}
