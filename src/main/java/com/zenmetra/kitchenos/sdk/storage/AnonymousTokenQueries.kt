/*
 * Reads, saves and clears rows of the anonymousTokenEntity table through a SQLDelight driver. Each
 * write notifies the queries listening on that table, so a Query from getAllAnonymousTokens runs
 * again for its listeners after a save or a delete.
 */
package com.zenmetra.kitchenos.sdk.storage

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class AnonymousTokenQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Both columns are read with !!, so a null in either one throws while the row is mapped.
   */
  public fun getAllAnonymousTokens(): Query<AnonymousTokenEntity> = Query(-1_482_145_401,
      arrayOf("anonymousTokenEntity"), driver, "AnonymousToken.sq", "getAllAnonymousTokens", """
  |SELECT anonymousTokenEntity.idToken, anonymousTokenEntity.sessionId
  |FROM anonymousTokenEntity
  """.trimMargin()) { cursor ->
    AnonymousTokenEntity(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun saveAnonymousToken(anonymousTokenEntity: AnonymousTokenEntity) {
    // INSERT OR REPLACE overwrites a row whose unique key matches instead of failing; the table's
    // schema decides which columns are unique.
    driver.execute(-1_037_433_226, """
        |INSERT OR REPLACE INTO anonymousTokenEntity (idToken, sessionId)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          // Bind indexes start at 0 and follow the order of the ? placeholders.
          bindString(0, anonymousTokenEntity.idToken)
          bindString(1, anonymousTokenEntity.sessionId)
        }
    notifyQueries(-1_037_433_226) { emit ->
      emit("anonymousTokenEntity")
    }
  }

  public fun deleteAll() {
    // Empties the table; the 0 tells the driver that there are no parameters to bind.
    driver.execute(-1_869_262_806, """DELETE FROM anonymousTokenEntity""", 0)
    notifyQueries(-1_869_262_806) { emit ->
      emit("anonymousTokenEntity")
    }
  }
}
