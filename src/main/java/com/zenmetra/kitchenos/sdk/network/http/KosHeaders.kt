package com.zenmetra.kitchenos.sdk.network.http

/**
 * Default headers that an HTTP client sends with every request.
 */
interface KosHeaders {
    /**
     * A client built with these headers appends each entry to every request it sends.
     */
    val value: Map<String, String>
}
