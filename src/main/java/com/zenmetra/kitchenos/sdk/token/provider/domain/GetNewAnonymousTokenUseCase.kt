/*
 * Always asks the data source for a new anonymous token, identified by the configured client ID
 * and the device's system locale. Configuration is read first. If that read fails, no token
 * request is made, and the failure is returned as an anonymous-token error that keeps the
 * configuration error's message.
 */
package com.zenmetra.kitchenos.sdk.token.provider.domain

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.locale.KosLocaleApi
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAnonymousTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken

class GetNewAnonymousTokenUseCase(
    private val dataSource: TokenProviderDataSource,
    private val configurationApi: KosConfigurationApi,
    private val localeApi: KosLocaleApi,
) {
    suspend operator fun invoke(): KosResult<KosAnonymousToken, KosGetAnonymousTokenError> {
        return configurationApi.getConfiguration().foldAsync(
            success = { configuration ->
                dataSource.getAnonymousToken(
                    clientId = configuration.clientId,
                    localeCode = localeApi.getSystemLocale()?.value,
                )
            },
            error = {
                KosResult.failure(
                    KosGetAnonymousTokenError(
                        message = it.message,
                    ),
                )
            },
        )
    }
}
