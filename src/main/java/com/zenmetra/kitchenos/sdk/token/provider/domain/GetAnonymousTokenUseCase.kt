/*
 * Returns the stored anonymous token when the data source has one, and asks
 * GetNewAnonymousTokenUseCase for a fresh one only when it does not.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAnonymousTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken

internal class GetAnonymousTokenUseCase(
    private val dataSource: TokenProviderDataSource,
    private val getNewAnonymousTokenUseCase: GetNewAnonymousTokenUseCase,
) {
    suspend operator fun invoke(): KosResult<KosAnonymousToken, KosGetAnonymousTokenError> {
        val anonymousToken: KosAnonymousToken? = dataSource.getAnonymousToken()
        if (anonymousToken != null) {
            return KosResult.success(anonymousToken)
        }

        // Reached only when the data source returned null; the new token or its failure is
        // returned unchanged.
        return getNewAnonymousTokenUseCase()
    }
}
