package com.zenmetra.kitchenos.sdk.user.di

import org.kodein.di.DI

/**
 * Imported by CoreModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object UserModule {
    /**
     * Named after its object so modules stay distinct when CoreModule imports them.
     */
    val di = DI.Module(UserModule::class.simpleName ?: "") {}
}
