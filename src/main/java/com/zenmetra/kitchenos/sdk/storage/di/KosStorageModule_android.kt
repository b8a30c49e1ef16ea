/*
 * Binds the Android DatabaseDriverFactory, built from the Application held by KosContentProvider.
 */
package com.zenmetra.kitchenos.sdk.storage.di

import com.zenmetra.kitchenos.sdk.storage.KosContentProvider
import com.zenmetra.kitchenos.sdk.storage.sqldelight.DatabaseDriverFactory
import org.kodein.di.DI
import org.kodein.di.bindSingleton

public fun platformModule(): DI.Module {
    return DI.Module("Android") {
        bindSingleton<DatabaseDriverFactory> {
            // Runs only when the factory is first resolved, so a missing Application throws
            // IllegalStateException then, not when the module is built.
            val application = KosContentProvider.application
                ?: error("KitchenOS SDK not initialized correctly. Application context is null. Ensure the KosContentProvider is correctly set up in your AndroidManifest.")
            DatabaseDriverFactory(application)
        }
    }
}
