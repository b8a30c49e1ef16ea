/*
 * Builds an Android SQLite driver for a named database file, passing it the schema so the tables
 * are created when the file is first opened.
 */
package com.zenmetra.kitchenos.sdk.storage.sqldelight

import android.content.Context

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.zenmetra.kitchenos.sdk.storage.KosSqlDelightDatabase

internal class DatabaseDriverFactory(private val context: Context) {

  fun createDriver(databaseFile: String): SqlDriver {
    return AndroidSqliteDriver(KosSqlDelightDatabase.Schema, context, databaseFile)
  }
}
