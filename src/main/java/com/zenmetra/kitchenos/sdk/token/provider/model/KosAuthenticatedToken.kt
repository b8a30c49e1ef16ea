package com.zenmetra.kitchenos.sdk.token.provider.model

/**
 * A signed-in user's tokens; [expiresAt] is in epoch seconds.
 */
data class KosAuthenticatedToken(
    val accessToken: String,
    val expiresAt: Long,
    val idToken: String,
    val refreshToken: String,
    val tokenType: String,
) : KosBearerToken
