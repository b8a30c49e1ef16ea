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
     * Returns an instance of the KOS libraries' main API interface.
     * Each instance is resolved lazily from the SDK injector on first access, not when this object
     * loads.
     *
     * @see com.zenmetra.kitchenos.sdk.KitchenOS
     */
    val api: KitchenOS by CoreModule.sdkInjector.instance()

    /**
     * Returns an instance of the KOS configuration API interface.
     *
     * @see com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
     */
    val configurationApi: KosConfigurationApi by CoreModule.sdkInjector.instance()
    
    val tokenProviderApi: KosTokenProviderApi by CoreModule.sdkInjector.instance()
}
