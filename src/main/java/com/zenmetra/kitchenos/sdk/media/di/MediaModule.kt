package com.zenmetra.kitchenos.sdk.media.di

import org.kodein.di.DI

/**
 * Imported by CoreModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object MediaModule {
    val di = DI.Module(MediaModule::class.simpleName ?: "") {}
}
