/*
 * Example: an app's use of the KitchenOS SDK, run under Robolectric (the Android host) against the
 * sign-in stand-in of stubs/. It is not a test and CI does not run it:
 *     mvn -B test -Dtest=KitchenOsExample
 * It prints what each call returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zenmetra.kitchenos.sdk.example

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.LifecycleDispatcher
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenmetra.kitchenos.sdk.KitchenOS
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.configuration.model.KosConfigurationValues
import com.zenmetra.kitchenos.sdk.di.CoreModule
import com.zenmetra.kitchenos.sdk.getInstance
import com.zenmetra.kitchenos.sdk.init
import com.zenmetra.kitchenos.sdk.lifecycle.KosLifecycleApi
import com.zenmetra.kitchenos.sdk.storage.KosContentProvider
import com.zenmetra.kitchenos.sdk.stubs.SignInStandIn
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProvider
import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProviderApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Robolectric runs this class on the JVM with an Android application, so the content provider, the
 * activity and the process lifecycle below can be created without a device.
 */
@RunWith(RobolectricTestRunner::class)
class KitchenOsExample {

    /**
     * It is a JUnit method only so that the runner can start it; it checks nothing, and
     * runBlocking lets it call the SDK's suspend functions one after another.
     */
    @Test
    fun run(): Unit = runBlocking {
        // use closes SignInStandIn when the block ends, even if a call inside throws; the user
        // added next is the one the sign-ins below rely on.
        SignInStandIn().use { standIn ->
            standIn.addUser("cook@example.com", "correct horse")

            // The Android host's part: on a device Android creates the SDK's content provider from
            // the merged manifest, and androidx.startup initialises the process lifecycle.
            Robolectric.setupContentProvider(KosContentProvider::class.java)
            // These androidx calls are internal, and they can be reached here only because the
            // file suppresses INVISIBLE_MEMBER and INVISIBLE_REFERENCE.
            LifecycleDispatcher.init(RuntimeEnvironment.getApplication())
            ProcessLifecycleOwner.init(RuntimeEnvironment.getApplication())

            // The app.
            val configuration = KosConfigurationValues("example-app", "dev", "eu-west-1", "example://oauth")
            // Reading a base URL throws until a configuration is set, and the configuration error
            // names KitchenOS.init, so init comes before any token call; KosTokenProvider declares
            // no members, so the empty object is a complete implementation.
            println("KitchenOS.init: ${KitchenOS.init(configuration, object : KosTokenProvider {})}")
            println("KitchenOS.getInstance: ${KitchenOS.getInstance()}")

            // The token API comes straight from the SDK's Kodein container, so it is whatever
            // CoreModule.sdkInjector binds for KosTokenProviderApi.
            val tokens = CoreModule.sdkInjector.direct.instance<KosTokenProviderApi>()
            println("getAnonymousToken: ${tokens.getAnonymousToken()}")
            val signIn = tokens.getAuthenticatedToken("cook@example.com", "correct horse")
            println("getAuthenticatedToken(e-mail, password): $signIn")
            println("getBearerToken: ${tokens.getBearerToken()}")
            println("refreshCurrentToken: ${tokens.refreshCurrentToken(null)}")
            // The cast throws if the sign-in failed, so the rest of the run needs the e-mail and
            // password given to addUser.
            val refreshToken = (signIn as KosResult.Success).value.refreshToken
            println("revokeAccessTokens: ${tokens.revokeAccessTokens(refreshToken)}")
            println("deletePersistedToken: ${tokens.deletePersistedToken()}")
            // first() takes one value of the flow and returns, so the example does not wait on a
            // flow that may never complete.
            println("getTokenState: ${tokens.getTokenState().first()}")

            val lifecycle = CoreModule.sdkInjector.direct.instance<KosLifecycleApi>()
            // Dispatchers.Unconfined starts the collector at once on this thread, so it is already
            // collecting when the activity changes state below.
            val events = CoroutineScope(Dispatchers.Unconfined).launch {
                lifecycle.lifecycleEvent.collect { println("lifecycleEvent: $it") }
            }
            // setup creates, starts and resumes the activity, and pause and stop then leave the
            // process with no started activity.
            Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
            // ProcessLifecycleOwner delays its stop event by TIMEOUT_MS on the main looper, so
            // idling that long lets the background event arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ProcessLifecycleOwner.TIMEOUT_MS))
            // The collector's scope is not a child of runBlocking, so it keeps collecting until it
            // is cancelled here.
            events.cancel()

            // This uses the same user with a wrong password, to print the result of a refused
            // sign-in.
            println("getAuthenticatedToken(e-mail, wrong password): ${tokens.getAuthenticatedToken("cook@example.com", "wrong")}")
        }
    }
}
