package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi

/**
 * Revokes the session tied to a refresh token for the configured client.
 */
class RevokeAccessTokensUseCase(
    private val configurationApi: KosConfigurationApi,
    private val dataSource: TokenProviderDataSource
) {
    suspend operator fun invoke(
        /**
         * Refresh Token to be revoked along with the access token
         */
        refreshToken: String
    ): KosResult<Unit, KosCommonError> {
        // The client id comes from the configuration, so revocation is never attempted without
        // one. A configuration failure becomes a KosCommonError carrying only its message.
        return configurationApi.getConfiguration().foldAsync(
            success = { configuration ->
                dataSource.revokeAccessTokens(configuration.clientId, refreshToken)
            },
            error = { configurationError ->
                KosResult.failure(KosCommonError(configurationError.message))
            }
        )
    }
}
