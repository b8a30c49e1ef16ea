package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.network.http.KosHeaders

/**
 * HTTP header definitions for KitchenOS OAuth authenticated-token requests.
 */
data object OAuthHeaders : KosHeaders {

    /**
     * Headers required for all OAuth authenticated-token requests.
     *
     * Includes the `Content-Type` header set to `application/x-www-form-urlencoded`.
     */
    override val value: Map<String, String> = mapOf(
        "Content-Type" to "application/x-www-form-urlencoded",
    )
}
