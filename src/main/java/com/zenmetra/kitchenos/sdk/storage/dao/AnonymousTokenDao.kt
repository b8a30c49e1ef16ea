/*
 * Read-only pair of a session id and an id token.
 */
package com.zenmetra.kitchenos.sdk.storage.dao

public interface AnonymousTokenDao {
    public val sessionId: String

    public val idToken: String
}
