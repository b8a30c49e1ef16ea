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
 * This needs no prior init call to resolve; init only stores configuration and a token provider.
 */
fun KitchenOS.Companion.getInstance(): KitchenOS = KosSdk.api
