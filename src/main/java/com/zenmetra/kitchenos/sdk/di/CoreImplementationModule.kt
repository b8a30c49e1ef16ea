package com.zenmetra.kitchenos.sdk.di

import com.zenmetra.kitchenos.sdk.KitchenOS
import org.kodein.di.DI
import org.kodein.di.bindSingleton

/**
 * Binds the SDK's own default implementation of [KitchenOS].
 */
internal object CoreImplementationModule {
    val di = DI.Module(CoreImplementationModule::class.simpleName ?: "") {
        // A singleton, so getInstance returns the same object on every call.
        bindSingleton<KitchenOS> { object : KitchenOS {} }
    }
}
