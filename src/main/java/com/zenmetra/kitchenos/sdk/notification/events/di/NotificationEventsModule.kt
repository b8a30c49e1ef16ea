package com.zenmetra.kitchenos.sdk.notification.events.di

import org.kodein.di.DI

/**
 * Imported by CoreModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object NotificationEventsModule {
    val di = DI.Module(NotificationEventsModule::class.simpleName ?: "") {}
}
