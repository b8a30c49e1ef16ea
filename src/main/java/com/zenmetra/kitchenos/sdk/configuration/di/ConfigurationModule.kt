/*
 * Binds DefaultKosConfigurationApi as a Kodein singleton, so every component of one container
 * reads the configuration that was last set.
 */
package com.zenmetra.kitchenos.sdk.configuration.di

import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.configuration.domain.DefaultKosConfigurationApi
import org.kodein.di.DI
import org.kodein.di.bindSingleton

object ConfigurationModule {
    val di = DI.Module(ConfigurationModule::class.simpleName ?: "") {
        bindSingleton<KosConfigurationApi> { DefaultKosConfigurationApi() }
    }
}
