/*
 * Binds the base-URL lookup as a singleton. instance() resolves the KosConfigurationApi it reads
 * the environment and region from, so a ConfigurationModule binding must be in the same container.
 */
package com.zenmetra.kitchenos.sdk.internal.configuration.di

import com.zenmetra.kitchenos.sdk.internal.configuration.KosInternalConfigurationApi
import com.zenmetra.kitchenos.sdk.internal.configuration.domain.DefaultKosInternalConfigurationApi
import org.kodein.di.DI
import org.kodein.di.bindSingleton
import org.kodein.di.instance

object InternalConfigurationModule {
    val di = DI.Module(InternalConfigurationModule::class.simpleName ?: "") {
        bindSingleton<KosInternalConfigurationApi> { DefaultKosInternalConfigurationApi(instance()) }
    }
}
