package com.zenmetra.kitchenos.sdk.configuration.model

/**
 * What an app gives the SDK at start: its client id, the KitchenOS environment and region to talk
 * to, and the redirect URI of its OAuth sign-in.
 */
data class KosConfigurationValues(
    val clientId: String,
    val environment: String,
    val region: String,
    val oauthRedirectUri: String,
)
