/*
 * Reads, saves and clears sign-in tokens in the authenticatedTokenEntity table through a
 * SQLDelight driver. Each save or delete notifies the queries on that table, so listeners of a
 * getAllAuthenticatedTokens Query see the change without polling.
 */
package com.zenmetra.kitchenos.sdk.storage

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class AuthenticatedTokenQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor columns are read by their position in the SELECT list, so the SELECT order and the
   * mapping order must stay in step; expiresAt is the one Long column, and !! makes a null in any
   * column throw.
   */
  public fun getAllAuthenticatedTokens(): Query<AuthenticatedTokenEntity> = Query(1_062_946_305,
      arrayOf("authenticatedTokenEntity"), driver, "AuthenticatedToken.sq",
      "getAllAuthenticatedTokens", """
  |SELECT authenticatedTokenEntity.idToken, authenticatedTokenEntity.accessToken,
  |       authenticatedTokenEntity.expiresAt, authenticatedTokenEntity.refreshToken,
  |       authenticatedTokenEntity.tokenType
  |FROM authenticatedTokenEntity
  """.trimMargin()) { cursor ->
    AuthenticatedTokenEntity(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  /**
   * A row whose unique key matches is replaced, so saving the same token again never fails on a
   * duplicate.
   */
  public fun saveAuthenticatedToken(authenticatedTokenEntity: AuthenticatedTokenEntity) {
    driver.execute(1_650_914_730, """
        |INSERT OR REPLACE INTO authenticatedTokenEntity (idToken, accessToken, expiresAt, refreshToken, tokenType)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(0, authenticatedTokenEntity.idToken)
          bindString(1, authenticatedTokenEntity.accessToken)
          // The parameter count of 5 passed above must match the five binds, which run at indexes
          // 0 to 4.
          bindLong(2, authenticatedTokenEntity.expiresAt)
          bindString(3, authenticatedTokenEntity.refreshToken)
          bindString(4, authenticatedTokenEntity.tokenType)
        }
    notifyQueries(1_650_914_730) { emit ->
      emit("authenticatedTokenEntity")
    }
  }

  public fun deleteAll() {
    // Clears every saved sign-in token, and the notification that follows tells listeners of
    // getAllAuthenticatedTokens.
    driver.execute(-245_366_194, """DELETE FROM authenticatedTokenEntity""", 0)
    notifyQueries(-245_366_194) { emit ->
      emit("authenticatedTokenEntity")
    }
  }
}
