/*
 * Opens the database at the fixed file name through the given provider; any Throwable during
 * driver or database creation is logged and results in null.
 */
package com.zenmetra.kitchenos.sdk.storage.sqldelight

import com.zenmetra.kitchenos.sdk.logger.KosLogger
import com.zenmetra.kitchenos.sdk.storage.KosSqlDelightDatabase

const val databaseFile = "kosdatabase.db"

internal fun getKosSqlDelightDatabaseInstance(driverProvider: DatabaseDriverProvider): KosSqlDelightDatabase? {
  return try {
    KosSqlDelightDatabase(driverProvider.getDatabaseDriver(databaseFile))
  } catch (createDbError: Throwable) {
    KosLogger.get().error(createDbError.message.orEmpty())
    null
  }
}
