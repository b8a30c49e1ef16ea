/*
 * Converts token models in both directions between the token provider's domain types and the
 * storage layer's DAO interfaces, for anonymous and authenticated tokens. Each toDao builds an
 * object expression whose properties are read once, when that object is created.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data.local.dao

import com.zenmetra.kitchenos.sdk.storage.dao.AnonymousTokenDao
import com.zenmetra.kitchenos.sdk.storage.dao.AuthenticatedTokenDao
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

fun KosAnonymousToken.toDao(): AnonymousTokenDao =
    object : AnonymousTokenDao {
        // The this@toDao label is needed because a bare sessionId here would point to the object's
        // own property rather than the receiver's.
        override val sessionId: String = this@toDao.sessionId
        override val idToken: String = this@toDao.idToken
    }

fun AnonymousTokenDao.toDomain(): KosAnonymousToken =
    KosAnonymousToken(
        sessionId = sessionId,
        idToken = idToken,
    )

fun KosAuthenticatedToken.toDao(): AuthenticatedTokenDao =
    object : AuthenticatedTokenDao {
        override val accessToken: String = this@toDao.accessToken
        override val expiresAt: Long = this@toDao.expiresAt
        override val idToken: String = this@toDao.idToken
        override val refreshToken: String = this@toDao.refreshToken
        override val tokenType: String = this@toDao.tokenType
    }

fun AuthenticatedTokenDao.toDomain(): KosAuthenticatedToken =
    KosAuthenticatedToken(
        accessToken = accessToken,
        expiresAt = expiresAt,
        idToken = idToken,
        refreshToken = refreshToken,
        tokenType = tokenType,
    )
