/*
 * Opens two generated query objects over one SQL driver and defines the version-1 schema that
 * creates the two token tables in a new database. The class gets transaction handling from
 * TransacterImpl, so both query objects and any transactions share the same driver.
 */
package com.zenmetra.kitchenos.sdk.storage.kosstorage

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.zenmetra.kitchenos.sdk.storage.AnonymousTokenQueries
import com.zenmetra.kitchenos.sdk.storage.AuthenticatedTokenQueries
import com.zenmetra.kitchenos.sdk.storage.KosSqlDelightDatabase

internal class KosSqlDelightDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver),
    KosSqlDelightDatabase {
  override val anonymousTokenQueries: AnonymousTokenQueries = AnonymousTokenQueries(driver)

  override val authenticatedTokenQueries: AuthenticatedTokenQueries = AuthenticatedTokenQueries(driver)

  /**
   * Version 1 is what the driver compares with the version stored in the file to decide whether to
   * call create or migrate.
   */
  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Each table uses idToken as its primary key, so it holds at most one row per idToken.
      driver.execute(null, """
          |CREATE TABLE anonymousTokenEntity (
          |    idToken TEXT PRIMARY KEY NOT NULL,
          |    sessionId TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE authenticatedTokenEntity (
          |    idToken TEXT PRIMARY KEY NOT NULL,
          |    accessToken TEXT NOT NULL,
          |    expiresAt INTEGER NOT NULL,
          |    refreshToken TEXT NOT NULL,
          |    tokenType TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
