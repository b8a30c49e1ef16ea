/*
 * Exposes the schema and a factory on the database interface's class reference, so callers get the
 * implementation without naming the internal class.
 */
package com.zenmetra.kitchenos.sdk.storage.kosstorage

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.zenmetra.kitchenos.sdk.storage.KosSqlDelightDatabase

import kotlin.reflect.KClass

val KClass<KosSqlDelightDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = KosSqlDelightDatabaseImpl.Schema

fun KClass<KosSqlDelightDatabase>.newInstance(driver: SqlDriver): KosSqlDelightDatabase = KosSqlDelightDatabaseImpl(driver)
