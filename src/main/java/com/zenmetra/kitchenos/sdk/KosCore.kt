package com.zenmetra.kitchenos.sdk

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.model.KosConfigurationValues
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProvider

/**
 * This is the public entry point module for the KitchenOS SDK.
 * **/

fun KitchenOS.Companion.init(
    configurationValues: KosConfigurationValues,
    tokenProvider: KosTokenProvider,
): KosResult<Unit, KosSDKInitializationError> = try {
    // Configuration is stored before the token provider, so a failure here leaves no token
    // provider set and the call returns a failure.
    KosSdk.configurationApi.setConfiguration(
        clientId = configurationValues.clientId,
        environment = configurationValues.environment,
        region = configurationValues.region,
        oauthRedirectUri = configurationValues.oauthRedirectUri
    )
    KosSdk.tokenProviderApi.setTokenProvider(tokenProvider)
    KosResult.success(Unit)
} catch (throwable: Throwable) {
    // Any throwable, including errors raised while resolving the injected instances, is caught
    // here and turned into a failure result.
    throwable.printStackTrace()
    KosResult.failure(KosSDKInitializationError(throwable.message ?: throwable.toString()))
}

/**
 * Initializes the Kitchen OS SDK.
 *
 * @param configurationValues the SDK configuration values
 * @return a `com.zenmetra.kitchenos.sdk.common.model.KosResult` confirming whether the operation
 * was successful.
 */
fun KitchenOS.Companion.init(
    configurationValues: KosConfigurationValues
): KosResult<Unit, KosSDKInitializationError> {
    // Any Throwable, including errors, is caught so initialization never throws to the caller;
    // every failure becomes a failed KosResult instead.
    return try {
        // Only the client id, environment, region and redirect URI are passed on; on success the
        // result holds Unit.
        KosSdk.configurationApi.setConfiguration(
            configurationValues.clientId,
            configurationValues.environment,
            configurationValues.region,
            configurationValues.oauthRedirectUri
        )
        KosResult.success(Unit)
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        // Falls back to toString() when the message is null, so the error always carries some
        // text.
        KosResult.failure(KosSDKInitializationError(throwable.message ?: throwable.toString()))
    }
}

/**
 * Provides access to an instance of `com.zenmetra.kitchenos.sdk.KitchenOS`.
 * This needs no prior init call to resolve; init only stores configuration and a token provider.
 *
 * @return a [KitchenOS] instance used for interfacing with the Kitchen OS Core libraries
 */
fun KitchenOS.Companion.getInstance(): KitchenOS = KosSdk.api
