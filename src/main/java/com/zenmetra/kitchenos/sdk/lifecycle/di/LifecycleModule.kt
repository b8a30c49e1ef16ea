/*
 * Defines a Kodein DI module that only imports the lifecycle implementation module's bindings.
 */
package com.zenmetra.kitchenos.sdk.lifecycle.di

import org.kodein.di.DI

@Suppress("unused")
object LifecycleModule {

    val di = DI.Module(LifecycleModule::class.simpleName ?: "") {
        import(LifecycleImplementationModule.di)
    }
}
