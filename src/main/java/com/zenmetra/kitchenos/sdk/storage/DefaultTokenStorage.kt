/*
 * Keeps at most one anonymous and one authenticated token in a SqlDelight database, running every
 * operation on the injected dispatcher (IO by default). Each public method first gets the database
 * through getSqlDelightDbFor. When the database is missing, that helper logs an error, reads
 * return null and writes do nothing. Saves replace the stored row inside a transaction, so passing
 * a null token simply empties that table.
 */
package com.zenmetra.kitchenos.sdk.storage

import com.zenmetra.kitchenos.sdk.logger.KosLogger
import com.zenmetra.kitchenos.sdk.storage.dao.AnonymousTokenDao
import com.zenmetra.kitchenos.sdk.storage.dao.AuthenticatedTokenDao
import com.zenmetra.kitchenos.sdk.storage.sqldelight.toDao
import com.zenmetra.kitchenos.sdk.storage.sqldelight.toEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Default implementation of [TokenStorage].
 */
internal class DefaultTokenStorage(
  private val sqlDelightDatabase: KosSqlDelightDatabase?,
  private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : TokenStorage {

    override suspend fun getAnonymousToken(): AnonymousTokenDao? = withContext(dispatcher) {
        val sqlDelight = getSqlDelightDbFor("getAnonymousToken") ?: return@withContext null
        val queries = sqlDelight.anonymousTokenQueries
        // Only the first row of the list is turned into a DAO, and an empty table gives null.
        queries.getAllAnonymousTokens().executeAsList().firstOrNull()?.toDao()
    }

    /**
     * The operation name appears only in the log message, which points to the database
     * initialization error as the cause.
     */
    private fun getSqlDelightDbFor(operation: String): KosSqlDelightDatabase? =
        sqlDelightDatabase.also {
            if (it == null) {
                KosLogger.get().error("SqlDelight database is null when executing $operation." +
                    " Check the logs for error initializing the database.")
            }
        }

    override suspend fun saveAnonymousToken(token: AnonymousTokenDao?) {
        withContext(dispatcher) {
            val sqlDelight = getSqlDelightDbFor("saveAnonymousToken") ?: return@withContext
            val queries = sqlDelight.anonymousTokenQueries
            // Delete and insert share one transaction, so if the insert throws, the delete is
            // rolled back and the previous token stays.
            queries.transaction {
                queries.deleteAll()
                token?.let { queries.saveAnonymousToken(it.toEntity()) }
            }
        }
    }

    override suspend fun getAuthenticatedToken(): AuthenticatedTokenDao? = withContext(dispatcher) {
        val sqlDelight = getSqlDelightDbFor("getAuthenticatedToken") ?: return@withContext null
        val queries = sqlDelight.authenticatedTokenQueries
        // Like the anonymous read, any rows after the first are ignored.
        queries.getAllAuthenticatedTokens().executeAsList().firstOrNull()?.toDao()
    }

    override suspend fun saveAuthenticatedToken(token: AuthenticatedTokenDao?) {
        withContext(dispatcher) {
            val sqlDelight = getSqlDelightDbFor("saveAuthenticatedToken") ?: return@withContext
            val queries = sqlDelight.authenticatedTokenQueries
            queries.transaction {
                queries.deleteAll()
                token?.let { queries.saveAuthenticatedToken(it.toEntity()) }
            }
        }
    }

    override suspend fun deleteAuthenticatedToken() {
        withContext(dispatcher) {
            // When the database is missing, the safe call skips the delete after the error is
            // logged.
            getSqlDelightDbFor("deleteAuthenticatedToken")?.authenticatedTokenQueries?.deleteAll()
        }
    }

    override suspend fun deleteAllTokens() {
        withContext(dispatcher) {
            // Unlike the saves, these two deletes run outside a transaction, and each one commits
            // on its own.
            getSqlDelightDbFor("deleteAllTokens")?.let {
                it.anonymousTokenQueries.deleteAll()
                it.authenticatedTokenQueries.deleteAll()
            }
        }
    }
}
