/*
 * Binds DefaultKosLocaleApi as the singleton KosLocaleApi, so one instance serves every lookup in
 * a container.
 */
package com.zenmetra.kitchenos.sdk.locale.di

import com.zenmetra.kitchenos.sdk.locale.KosLocaleApi
import com.zenmetra.kitchenos.sdk.locale.domain.DefaultKosLocaleApi
import org.kodein.di.DI
import org.kodein.di.bindSingleton

object LocaleModule {
    val di = DI.Module(LocaleModule::class.simpleName ?: "") {
        bindSingleton<KosLocaleApi> { DefaultKosLocaleApi() }
    }
}
