/*
 * Single-method contract that returns a SQL driver for a database file name.
 */
package com.zenmetra.kitchenos.sdk.storage.sqldelight

import app.cash.sqldelight.db.SqlDriver

internal fun interface DatabaseDriverProvider {

  fun getDatabaseDriver(databaseFile: String): SqlDriver
}
