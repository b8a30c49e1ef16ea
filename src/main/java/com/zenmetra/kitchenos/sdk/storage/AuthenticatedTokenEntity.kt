/*
 * Immutable value bundling ID, access and refresh tokens, a token type and a Long expiry.
 */
package com.zenmetra.kitchenos.sdk.storage

data class AuthenticatedTokenEntity(
    val idToken: String,
    val accessToken: String,
    val expiresAt: Long,
    val refreshToken: String,
    val tokenType: String
)
