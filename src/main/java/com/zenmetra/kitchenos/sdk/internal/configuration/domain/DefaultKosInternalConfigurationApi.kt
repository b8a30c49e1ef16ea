package com.zenmetra.kitchenos.sdk.internal.configuration.domain

import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.internal.configuration.KosInternalConfigurationApi
import java.util.Properties

/**
 * Reads each base URL from the settings file on the classpath, filling in the configured
 * environment and region; reading one before the SDK is configured throws.
 */
internal class DefaultKosInternalConfigurationApi(
    private val configurationApi: KosConfigurationApi,
) : KosInternalConfigurationApi {

    /**
     * The file is loaded once, on the first URL read. If it is missing, getResourceAsStream
     * returns null and load throws.
     */
    private val settings: Properties by lazy {
        Properties().apply {
            DefaultKosInternalConfigurationApi::class.java.classLoader!!.getResourceAsStream(SETTINGS_FILE).use { load(it) }
        }
    }

    override val kitchenOsBaseUrl: String get() = baseUrl("kitchenOsBaseUrl")

    override val cognitoBaseUrl: String get() = baseUrl("cognitoBaseUrl")

    override val kitchenOsUserBaseUrl: String get() = baseUrl("kitchenOsUserBaseUrl")

    private fun baseUrl(key: String): String {
        // error() throws IllegalStateException with the not-configured message. The configuration
        // is read on every call, so a later init changes the next URL.
        val configuration = configurationApi.getConfiguration().fold({ it }, { error(it.message) })
        // getProperty returns null for a missing key, and replace then throws. For example,
        // "{environment}-{region}" with dev and eu-west-1 becomes "dev-eu-west-1".
        return settings.getProperty(key)
            .replace("{environment}", configuration.environment)
            .replace("{region}", configuration.region)
    }

    private companion object {
        const val SETTINGS_FILE = "kitchenos-sdk.properties"
    }
}
