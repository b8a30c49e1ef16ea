package com.zenmetra.kitchenos.sdk

import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.di.CoreModule
import org.kodein.di.instance

/**
 * Both properties resolve lazily from the Kodein injector on first access, not when the object
 * loads.
 */
object KosSdk {

    /**
     * Returns an instance of the KOS libraries' main API interface.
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
}
