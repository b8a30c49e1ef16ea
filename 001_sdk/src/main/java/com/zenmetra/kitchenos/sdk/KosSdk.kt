package com.zenmetra.kitchenos.sdk

import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.di.CoreModule
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProviderApi
import org.kodein.di.instance

/**
 * This is an internal object that gives access to implementation instances.
 * **/
internal object KosSdk {
    /**
     * Each instance is resolved lazily from the SDK injector on first access, not when this object
     * loads.
     */
    val api: KitchenOS by CoreModule.sdkInjector.instance()

    val configurationApi: KosConfigurationApi by CoreModule.sdkInjector.instance()
    
    val tokenProviderApi: KosTokenProviderApi by CoreModule.sdkInjector.instance()
}
