package com.zenmetra.kitchenos.sdk.storage

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.zenmetra.kitchenos.sdk.storage.kosstorage.schema
import com.zenmetra.kitchenos.sdk.storage.kosstorage.newInstance

interface KosSqlDelightDatabase : Transacter {
    val anonymousTokenQueries: AnonymousTokenQueries
    val authenticatedTokenQueries: AuthenticatedTokenQueries

    companion object {
        /**
         * This is a getter, so each access reads the schema extension again instead of caching one schema.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = KosSqlDelightDatabase::class.schema

        /**
         * This lets callers write KosSqlDelightDatabase(driver) as if calling a constructor; the
         * instance comes from newInstance in the kosstorage package.
         */
        operator fun invoke(driver: SqlDriver): KosSqlDelightDatabase {
            return KosSqlDelightDatabase::class.newInstance(driver)
        }
    }
}
