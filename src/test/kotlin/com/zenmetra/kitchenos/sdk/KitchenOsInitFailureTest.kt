/*
 * Checks that KitchenOS.init returns a Failure naming the missing Application context, and throws
 * nothing, when no KosContentProvider has been set up. It first confirms that the stored
 * configuration also reads as a Failure.
 */
package com.zenmetra.kitchenos.sdk

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.KosConfigurationApi
import com.zenmetra.kitchenos.sdk.configuration.model.KosConfigurationValues
import com.zenmetra.kitchenos.sdk.di.CoreModule
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

/**
 * Runs in a JVM of its own (Surefire forks one per class), where Android never created
 * KosContentProvider, so the SDK's storage has no Application.
 */
@RunWith(RobolectricTestRunner::class)
class KitchenOsInitFailureTest {

    @Test
    fun `init fails with the reason and throws nothing when the SDK can't be made`() {
        val configurationApi = CoreModule.sdkInjector.direct.instance<KosConfigurationApi>()
        // Before any init, reading the configuration gives a Failure rather than an exception.
        assertTrue(configurationApi.getConfiguration() is KosResult.Failure)

        val values = KosConfigurationValues("client-1", "test", "eu-west-1", "app://oauth")
        val result = KitchenOS.init(values, object : KosTokenProvider {})

        // If init returned a Success, this cast throws ClassCastException, which fails the test.
        val message = (result as KosResult.Failure).error.message
        assertTrue(message, "Application context is null" in message)
    }
}
