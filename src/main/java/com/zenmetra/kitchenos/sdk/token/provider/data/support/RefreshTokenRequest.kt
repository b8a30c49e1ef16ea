package com.zenmetra.kitchenos.sdk.token.provider.data.support

import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.request.HttpRequestBuilder

/**
 * Marks a token refresh request the way Ktor's Auth plugin expects, so that the plugin adds no
 * bearer token to it and does not try to refresh on its failure.
 */
fun HttpRequestBuilder.markAsRefreshTokenRequest() {
    // Only the key's presence matters, so Unit is stored as the value.
    attributes.put(AuthCircuitBreaker, Unit)
}
