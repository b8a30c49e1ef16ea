/*
 * Builds the Kodein module that backs TokenStorage with a SQLDelight database. It first imports
 * the platform module, which supplies the DatabaseDriverFactory. That factory's createDriver feeds
 * the DatabaseDriverProvider singleton.
 */
package com.zenmetra.kitchenos.sdk.storage.di

import com.zenmetra.kitchenos.sdk.storage.DefaultTokenStorage
import com.zenmetra.kitchenos.sdk.storage.TokenStorage
import com.zenmetra.kitchenos.sdk.storage.sqldelight.DatabaseDriverFactory
import com.zenmetra.kitchenos.sdk.storage.sqldelight.DatabaseDriverProvider
import com.zenmetra.kitchenos.sdk.storage.sqldelight.DefaultDatabaseDriverProvider
import com.zenmetra.kitchenos.sdk.storage.sqldelight.getKosSqlDelightDatabaseInstance
import org.kodein.di.DI
import org.kodein.di.bindSingleton
import org.kodein.di.instance

public sealed class KosStorageModule() {
    public data object TokenStorageModule : KosStorageModule() {
        /**
         * Uses an empty name if the class has no simple name.
         */
        public val di: DI.Module = DI.Module(this::class.simpleName ?: "") {
            import(platformModule())

            bindSingleton<TokenStorage> {
                // The database argument is resolved from the container by type when this singleton
                // is first requested.
                DefaultTokenStorage(getKosSqlDelightDatabaseInstance(instance()))
            }

            bindSingleton<DatabaseDriverProvider> {
                DefaultDatabaseDriverProvider(instance<DatabaseDriverFactory>()::createDriver)
            }
        }
    }
}
