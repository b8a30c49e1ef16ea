/*
 * Picks how to get a fresh bearer token. If storage holds an authenticated token, its refresh
 * token is exchanged through RefreshTokenUseCase; otherwise GetNewAnonymousTokenUseCase is called.
 * Both branches are folded into one result type, so either kind of token comes back as a
 * KosBearerToken. Any failure from either branch becomes KosRefreshTokenError.Unexpected carrying
 * the underlying message.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAnonymousTokenError
import com.zenmetra.kitchenos.sdk.token.provider.error.KosRefreshTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosBearerToken

internal class RefreshCurrentTokenUseCase(
    private val dataSource: TokenProviderDataSource,
    private val refreshToken: RefreshTokenUseCase,
    private val getNewAnonymousTokenUseCase: GetNewAnonymousTokenUseCase
) {
    /**
     * expiredToken may be null and is used only on the refresh path; the anonymous request ignores
     * it.
     */
    suspend operator fun invoke(expiredToken: String?): KosResult<KosBearerToken, KosRefreshTokenError> {
        val authenticatedToken = dataSource.getAuthenticatedToken()
        // Without a stored authenticated token, a new anonymous token is requested instead
        return if (authenticatedToken != null) {
            // A failed refresh is returned as an error here and does not fall through to the
            // anonymous request.
            refreshToken(authenticatedToken.refreshToken, expiredToken).fold(::authenticatedSuccess, ::refreshFailure)
        } else {
            getNewAnonymousTokenUseCase().fold(::anonymousSuccess, ::anonymousFailure)
        }
    }

    /**
     * Widens the refreshed KosAuthenticatedToken to KosBearerToken so both branches share one
     * return type.
     */
    private fun authenticatedSuccess(refreshedToken: KosAuthenticatedToken): KosResult<KosBearerToken, KosRefreshTokenError> =
        KosResult.success(refreshedToken)

    /**
     * Only the message survives; the original KosCommonError is not kept, so callers cannot tell
     * refresh failure causes apart.
     */
    private fun refreshFailure(refreshTokenError: KosCommonError): KosResult<KosBearerToken, KosRefreshTokenError> =
        KosResult.failure(KosRefreshTokenError.Unexpected(refreshTokenError.message))

    private fun anonymousSuccess(anonymousToken: KosAnonymousToken): KosResult<KosBearerToken, KosRefreshTokenError> =
        KosResult.success(anonymousToken)

    /**
     * Anonymous failures are reported as the same Unexpected refresh error, so callers see no
     * difference from a failed refresh.
     */
    private fun anonymousFailure(getAnonymousTokenError: KosGetAnonymousTokenError): KosResult<KosBearerToken, KosRefreshTokenError> =
        KosResult.failure(KosRefreshTokenError.Unexpected(getAnonymousTokenError.message))
}
