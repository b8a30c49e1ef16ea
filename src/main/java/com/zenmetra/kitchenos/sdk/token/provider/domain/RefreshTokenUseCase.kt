/*
 * Refreshes an authenticated token in two sequential suspend steps. First the configuration is
 * fetched for its client ID, then the data source exchanges the refresh token using that ID. A
 * configuration failure is returned unchanged and the data source is never called.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

internal class RefreshTokenUseCase(
    private val dataSource: TokenProviderDataSource,
    private val configurationApi: KosConfigurationApi
) {
    suspend operator fun invoke(
        refreshToken: String,
        expiredToken: String?
    ): KosResult<KosAuthenticatedToken, KosCommonError> {
        return configurationApi
            .getConfiguration()
            .foldAsync(
                { refreshToken(it.clientId, refreshToken, expiredToken) },
                { KosResult.failure(it) }
            )
    }

    private suspend fun refreshToken(
        clientId: String,
        refreshToken: String,
        expiredToken: String?
    ): KosResult<KosAuthenticatedToken, KosCommonError> {
        // Data source errors are narrowed to a KosCommonError holding only their message.
        return dataSource
            .refreshTokens(clientId, refreshToken, expiredToken)
            .foldAsync(
                { KosResult.success(it) },
                {
                    // A rejected refresh token is dropped from storage
                    if (it is KosGetAuthenticatedTokenError.NotAuthorized) {
                        dataSource.deleteAuthenticatedToken()
                    }
                    KosResult.failure(KosCommonError(it.message))
                }
            )
    }
}
