/*
 * Stores the app's configuration and reads it back. getConfiguration reports a missing
 * configuration as a KosResult failure rather than by throwing, so callers choose how to handle
 * it.
 */
package com.zenmetra.kitchenos.sdk.configuration

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.model.KosConfigurationValues

interface KosConfigurationApi {
    fun setConfiguration(clientId: String, environment: String, region: String, oauthRedirectUri: String)

    /**
     * A failure until the SDK was configured.
     */
    fun getConfiguration(): KosResult<KosConfigurationValues, KosCommonError>
}
