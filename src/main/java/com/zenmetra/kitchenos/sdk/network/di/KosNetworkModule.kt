package com.zenmetra.kitchenos.sdk.network.di

import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bindSingleton

object KosNetworkModule {
    val di = DI.Module(KosNetworkModule::class.simpleName ?: "") {
        // The SDK's one Json. Execution choices carry a "type" property of their own, so the class
        // discriminator has another name.
        bindSingleton<Json> {
            Json {
                // Response fields that this Json does not know are skipped instead of failing the
                // decode.
                ignoreUnknownKeys = true
                classDiscriminator = "#class"
            }
        }
    }
}
