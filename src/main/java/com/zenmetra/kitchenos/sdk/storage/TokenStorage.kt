package com.zenmetra.kitchenos.sdk.storage

import com.zenmetra.kitchenos.sdk.storage.dao.AnonymousTokenDao
import com.zenmetra.kitchenos.sdk.storage.dao.AuthenticatedTokenDao

/**
 * Abstracts the storage layer.
 */
interface TokenStorage {
    /**
     * Retrieves the anonymous access token stored locally.
     *
     * @return The locally stored [AnonymousTokenDao] or `null` if not found.
     */
    suspend fun getAnonymousToken(): AnonymousTokenDao?

    /**
     * Replaces the locally stored anonymous token.
     *
     * @param token The new [AnonymousTokenDao] or `null` to clear it.
     */
    suspend fun saveAnonymousToken(token: AnonymousTokenDao?)

    /**
     * Retrieves the authenticated access token stored locally.
     *
     * @return The locally stored [AuthenticatedTokenDao] or `null` if not found.
     */
    suspend fun getAuthenticatedToken(): AuthenticatedTokenDao?

    /**
     * Replaces the locally stored authenticated token.
     *
     * @param token The new [AuthenticatedTokenDao] or `null` to clear it.
     */
    suspend fun saveAuthenticatedToken(token: AuthenticatedTokenDao?)

    /**
     * Clears the locally stored authenticated token.
     */
    suspend fun deleteAuthenticatedToken()

    /**
     * Clears all locally stored authentication tokens.
     */
    suspend fun deleteAllTokens()
}
