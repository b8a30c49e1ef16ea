package com.zenmetra.kitchenos.sdk.internal.configuration

/**
 * Base URLs of the services that the SDK calls, for the configured environment and region.
 */
interface KosInternalConfigurationApi {
    /**
     * In the default implementation, each read throws until the SDK is configured.
     */
    val kitchenOsBaseUrl: String
    val cognitoBaseUrl: String
    val kitchenOsUserBaseUrl: String
}
