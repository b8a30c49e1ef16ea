/*
 * Converts anonymous token rows between the generated entity class and the DAO interface, copying
 * idToken and sessionId field by field in each direction.
 */
package com.zenmetra.kitchenos.sdk.storage.sqldelight

import com.zenmetra.kitchenos.sdk.storage.AnonymousTokenEntity
import com.zenmetra.kitchenos.sdk.storage.dao.AnonymousTokenDao

internal fun AnonymousTokenDao.toEntity(): AnonymousTokenEntity {
  return AnonymousTokenEntity(
    idToken = idToken,
    sessionId = sessionId,
  )
}

internal fun AnonymousTokenEntity.toDao(): AnonymousTokenDao {
  return object : AnonymousTokenDao {
    override val sessionId: String = this@toDao.sessionId
    override val idToken: String = this@toDao.idToken
  }
}
