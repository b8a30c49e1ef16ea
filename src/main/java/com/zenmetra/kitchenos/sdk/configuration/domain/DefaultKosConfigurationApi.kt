/*
 * Keeps the app's configuration in memory. getConfiguration fails with a message naming
 * KitchenOS.init until setConfiguration has run, and after that it returns the last values set.
 */
package com.zenmetra.kitchenos.sdk.configuration.domain

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.configuration.model.KosConfigurationValues

internal class DefaultKosConfigurationApi : KosConfigurationApi {

    /**
     * Volatile makes a value set on one thread visible to reads on other threads, and because each
     * set swaps in a whole new object, no reader sees half of an update.
     */
    @Volatile
    private var configuration: KosConfigurationValues? = null

    override fun setConfiguration(clientId: String, environment: String, region: String, oauthRedirectUri: String) {
        configuration = KosConfigurationValues(clientId, environment, region, oauthRedirectUri)
    }

    override fun getConfiguration(): KosResult<KosConfigurationValues, KosCommonError> =
        configuration?.let { KosResult.success(it) }
            ?: KosResult.failure(KosCommonError("KitchenOS SDK is not configured. Call KitchenOS.init first."))
}
