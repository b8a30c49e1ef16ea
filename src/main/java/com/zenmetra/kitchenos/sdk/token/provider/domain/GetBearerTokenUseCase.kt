/*
 * Picks the bearer token for requests. It prefers an authenticated token and falls back to an
 * anonymous one.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.model.KosBearerToken

internal class GetBearerTokenUseCase(
    private val getAnonymousTokenUseCase: GetAnonymousTokenUseCase,
    private val getAuthenticatedTokenUseCase: GetAuthenticatedTokenUseCase,
) {
    suspend operator fun invoke(): KosResult<KosBearerToken, KosCommonError> {
        val authenticatedToken = getAuthenticatedTokenUseCase()
        // A null result means no authenticated token is available. In that case the anonymous use
        // case is called, and it is skipped whenever an authenticated token exists.
        if (authenticatedToken != null) {
            return KosResult.success(authenticatedToken)
        }

        val anonymousTokenResult = getAnonymousTokenUseCase()
        return anonymousTokenResult.fold(
            success = {
                KosResult.success(it)
            },
            error = {
                KosResult.failure(KosCommonError(it.message))
            },
        )
    }
}
