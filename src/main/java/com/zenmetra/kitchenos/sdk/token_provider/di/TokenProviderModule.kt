/*
 * Combines the token provider's data and domain Kodein modules into one module, so importing it
 * brings in both.
 */
package com.zenmetra.kitchenos.sdk.token_provider.di

import com.zenmetra.kitchenos.sdk.token.provider.di.TokenProviderDataModule
import com.zenmetra.kitchenos.sdk.token.provider.di.TokenProviderDomainModule
import org.kodein.di.DI

object TokenProviderModule {
    /**
     * The module is named after this object's simple class name.
     */
    val di =
        DI.Module(this::class.simpleName ?: "") {
            import(TokenProviderDataModule.di)
            import(TokenProviderDomainModule.di)
        }
}
