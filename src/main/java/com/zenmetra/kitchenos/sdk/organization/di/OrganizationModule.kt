package com.zenmetra.kitchenos.sdk.organization.di

import org.kodein.di.DI

/**
 * Imported by CoreModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object OrganizationModule {
    val di = DI.Module(OrganizationModule::class.simpleName ?: "") {}
}
