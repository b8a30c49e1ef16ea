/*
 * Provides a DI module that binds KosLifecycleApi to DefaultKosLifecycleApi, with the platform
 * getKosLifecycleEvents function as its event source.
 */
package com.zenmetra.kitchenos.sdk.lifecycle.di

import com.zenmetra.kitchenos.sdk.lifecycle.KosLifecycleApi
import com.zenmetra.kitchenos.sdk.lifecycle.domain.DefaultKosLifecycleApi
import com.zenmetra.kitchenos.sdk.lifecycle.getKosLifecycleEvents
import org.kodein.di.DI
import org.kodein.di.bindSingleton

object LifecycleImplementationModule {

    val di = DI.Module(name = LifecycleImplementationModule::class.simpleName ?: "") {
        bindSingleton<KosLifecycleApi> {
            // Because this is a singleton, the platform observer is registered once per DI
            // container.
            DefaultKosLifecycleApi(::getKosLifecycleEvents)
        }
    }
}
