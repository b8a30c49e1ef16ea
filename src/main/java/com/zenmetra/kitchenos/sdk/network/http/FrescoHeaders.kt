package com.zenmetra.kitchenos.sdk.network.http

/**
 * Default headers of the KitchenOS API's JSON requests.
 */
data object FrescoHeaders : KosHeaders {
    /**
     * This content type matches the plain json converter registered in HttpClientFactory.
     */
    override val value: Map<String, String> = mapOf(
        "Content-Type" to "application/json",
    )
}
