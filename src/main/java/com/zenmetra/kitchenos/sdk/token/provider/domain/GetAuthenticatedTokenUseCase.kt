/*
 * Resolves authenticated tokens in two ways: a credential login that first needs the SDK
 * configuration for its client id, and a plain lookup of the stored token.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

internal class GetAuthenticatedTokenUseCase(
    private val dataSource: TokenProviderDataSource,
    private val configurationApi: KosConfigurationApi,
) {

    suspend operator fun invoke(
        email: String,
        password: String,
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        // foldAsync runs the login only when the configuration loads; a configuration error
        // becomes Unexpected carrying that error's message, and the data source is never called.
        return configurationApi.getConfiguration().foldAsync(
            success = { configuration ->
                dataSource.getAuthenticatedToken(configuration.clientId, email, password)
            },
            error = { KosResult.failure(KosGetAuthenticatedTokenError.Unexpected(it.message)) },
        )
    }

    /**
     * Needs no configuration and never logs in; null means the data source holds no authenticated
     * token.
     */
    suspend operator fun invoke(): KosAuthenticatedToken? {
        return dataSource.getAuthenticatedToken()
    }
}
