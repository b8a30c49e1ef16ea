/*
 * Sets up KosContentProvider so that storage has an Application, then checks three things.
 * KitchenOS.init stores the configuration values, and a second init replaces them. The DI
 * container hands out a single KitchenOS along with the token provider and lifecycle APIs.
 */
package com.zenmetra.kitchenos.sdk

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.configuration.model.KosConfigurationValues
import com.zenmetra.kitchenos.sdk.di.CoreModule
import com.zenmetra.kitchenos.sdk.lifecycle.KosLifecycleApi
import com.zenmetra.kitchenos.sdk.storage.KosContentProvider
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProvider
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProviderApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KitchenOsStartTest {

    @Test
    fun `init stores the configuration and the container serves the SDK`() {
        // Without this, storage has no Application context and init fails, as
        // KitchenOsInitFailureTest shows.
        Robolectric.setupContentProvider(KosContentProvider::class.java)
        val values = KosConfigurationValues("client-1", "test", "eu-west-1", "app://oauth")
        val configurationApi = CoreModule.sdkInjector.direct.instance<KosConfigurationApi>()

        assertEquals(KosResult.success(Unit), KitchenOS.init(values, object : KosTokenProvider {}))
        assertEquals(KosResult.success(values), configurationApi.getConfiguration())
        val changed = values.copy(clientId = "client-2", region = "us-east-1")
        // The second init passes no token provider. It still succeeds and moves clientId and
        // region from client-1 and eu-west-1 to client-2 and us-east-1.
        assertEquals(KosResult.success(Unit), KitchenOS.init(changed))
        assertEquals(KosResult.success(changed), configurationApi.getConfiguration())

        // getInstance returns the object that the container binds for KitchenOS, and the same one
        // on every call.
        assertSame(CoreModule.sdkInjector.direct.instance<KitchenOS>(), KitchenOS.getInstance())
        assertSame(KitchenOS.getInstance(), KitchenOS.getInstance())
        assertNotNull(CoreModule.sdkInjector.direct.instance<KosTokenProviderApi>())
        assertNotNull(CoreModule.sdkInjector.direct.instance<KosLifecycleApi>())
    }
}
