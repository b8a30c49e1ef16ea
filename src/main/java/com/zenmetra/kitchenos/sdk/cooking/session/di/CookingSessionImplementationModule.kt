package com.zenmetra.kitchenos.sdk.cooking.session.di

import org.kodein.di.DI

/**
 * Imported by CookingSessionModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object CookingSessionImplementationModule {
    val di = DI.Module(CookingSessionImplementationModule::class.simpleName ?: "") {}
}
