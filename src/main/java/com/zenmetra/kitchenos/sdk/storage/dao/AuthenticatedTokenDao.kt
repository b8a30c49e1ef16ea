/*
 * Read-only set of three token strings, a token type, and a Long expiry value.
 */
package com.zenmetra.kitchenos.sdk.storage.dao

public interface AuthenticatedTokenDao {
    public val idToken: String
    public val accessToken: String
    public val refreshToken: String
    public val expiresAt: Long
    public val tokenType: String
}
