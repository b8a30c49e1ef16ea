/*
 * Exchanges an OAuth authorization code and its code verifier for an authenticated token. The SDK
 * configuration is read first, and its client ID and OAuth redirect URI are sent to the data
 * source along with the caller's code and verifier. If the configuration cannot be read, the data
 * source is never called.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

class GetAuthenticatedTokenWithOAuthCodeUseCase(
    private val dataSource: TokenProviderDataSource,
    private val configurationApi: KosConfigurationApi,
) {
    suspend operator fun invoke(
        code: String,
        codeVerifier: String,
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        return configurationApi.getConfiguration().foldAsync(
            success = { configuration ->
                dataSource.getAuthenticatedTokenWithOAuthCode(
                    clientId = configuration.clientId,
                    code = code,
                    codeVerifier = codeVerifier,
                    redirectUri = configuration.oauthRedirectUri,
                )
            },
            error = {
                KosResult.failure(
                    KosGetAuthenticatedTokenError.Unexpected(
                        details = it.message,
                    ),
                )
            },
        )
    }
}
