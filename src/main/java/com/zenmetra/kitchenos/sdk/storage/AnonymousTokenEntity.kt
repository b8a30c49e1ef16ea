/*
 * Immutable value pairing an ID token with its session ID, compared by content.
 */
package com.zenmetra.kitchenos.sdk.storage

data class AnonymousTokenEntity(
    val idToken: String,
    val sessionId: String
)
