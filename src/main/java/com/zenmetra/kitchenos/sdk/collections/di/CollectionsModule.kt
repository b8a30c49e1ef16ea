package com.zenmetra.kitchenos.sdk.collections.di

import org.kodein.di.DI

/**
 * Imported by CoreModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object CollectionsModule {
    /**
     * The simple name of a named object is never null, so the module carries the object's name.
     */
    val di = DI.Module(CollectionsModule::class.simpleName ?: "") {}
}
