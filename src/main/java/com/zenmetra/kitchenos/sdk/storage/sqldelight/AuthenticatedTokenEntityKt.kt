/*
 * Converts authenticated token rows between the generated entity class and the DAO interface,
 * copying all five fields unchanged in each direction.
 */
package com.zenmetra.kitchenos.sdk.storage.sqldelight

import com.zenmetra.kitchenos.sdk.storage.AuthenticatedTokenEntity
import com.zenmetra.kitchenos.sdk.storage.dao.AuthenticatedTokenDao

internal fun AuthenticatedTokenDao.toEntity(): AuthenticatedTokenEntity {
  return AuthenticatedTokenEntity(
    idToken = idToken,
    accessToken = accessToken,
    expiresAt = expiresAt,
    refreshToken = refreshToken,
    tokenType = tokenType,
  )
}

internal fun AuthenticatedTokenEntity.toDao(): AuthenticatedTokenDao {
  // The anonymous object stores each value once when it is created, so later reads of the DAO
  // return that snapshot.
  return object : AuthenticatedTokenDao {
    override val accessToken: String = this@toDao.accessToken
    override val expiresAt: Long = this@toDao.expiresAt
    override val idToken: String = this@toDao.idToken
    override val refreshToken: String = this@toDao.refreshToken
    override val tokenType: String = this@toDao.tokenType
  }
}
