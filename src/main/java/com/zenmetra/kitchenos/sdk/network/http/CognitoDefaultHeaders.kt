package com.zenmetra.kitchenos.sdk.network.http

/**
 * Default headers of the identity service's requests, which take JSON under its own content type.
 */
data object CognitoDefaultHeaders : KosHeaders {
    /**
     * This content type is also registered in HttpClientFactory's ContentNegotiation, so such
     * bodies are handled as JSON.
     */
    override val value: Map<String, String> = mapOf(
        "Content-Type" to "application/x-amz-json-1.1",
    )
}
