/*
 * Adapts any function from file name to driver into the provider contract, calling it on each
 * request.
 */
package com.zenmetra.kitchenos.sdk.storage.sqldelight

import app.cash.sqldelight.db.SqlDriver

internal class DefaultDatabaseDriverProvider(
  private val driverFactory: (String) -> SqlDriver
) : DatabaseDriverProvider {

  override fun getDatabaseDriver(databaseFile: String): SqlDriver {
    return driverFactory(databaseFile)
  }
}
