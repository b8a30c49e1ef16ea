/*
 * Drives Robolectric activities through start and stop so that ProcessLifecycleOwner moves the
 * process between started and stopped. It then checks what KosLifecycleApi.lifecycleEvent emits:
 * FOREGROUND then BACKGROUND for each cycle, to every active collector, and nothing more after a
 * collector is cancelled. A collector added while an event is being dispatched gets only the
 * events after that one. The file-level suppression lets the test reach LifecycleDispatcher and
 * ProcessLifecycleOwner members that are not otherwise visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zenmetra.kitchenos.sdk.lifecycle

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.LifecycleDispatcher
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenmetra.kitchenos.sdk.di.CoreModule
import com.zenmetra.kitchenos.sdk.lifecycle.model.KosLifecycleEvent
import com.zenmetra.kitchenos.sdk.lifecycle.model.KosLifecycleEvent.BACKGROUND
import com.zenmetra.kitchenos.sdk.lifecycle.model.KosLifecycleEvent.FOREGROUND
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class KosLifecycleApiTest {

    /**
     * A getter, so each use asks the container afresh.
     */
    private val api get() = CoreModule.sdkInjector.direct.instance<KosLifecycleApi>()

    /**
     * The host's part: on a device androidx.startup does this from the merged manifest.
     */
    @Before
    fun initProcessLifecycle() {
        LifecycleDispatcher.init(RuntimeEnvironment.getApplication())
        ProcessLifecycleOwner.init(RuntimeEnvironment.getApplication())
    }

    private fun startAndStopActivity() {
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // ProcessLifecycleOwner delays its stop event by TIMEOUT_MS after the last activity stops.
        // Advancing the main looper by that much makes BACKGROUND arrive before the asserts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ProcessLifecycleOwner.TIMEOUT_MS))
    }

    private fun collect(events: MutableList<KosLifecycleEvent?>): Job =
        CoroutineScope(Dispatchers.Unconfined).launch { api.lifecycleEvent.collect { events += it } }

    @Test
    fun `an activity started then stopped gives FOREGROUND then BACKGROUND`() {
        val events = mutableListOf<KosLifecycleEvent?>()
        collect(events)
        startAndStopActivity()
        assertEquals(listOf(FOREGROUND, BACKGROUND), events)
    }

    @Test
    fun `every collector gets each event, and a cancelled one no more`() {
        val cancelled = mutableListOf<KosLifecycleEvent?>()
        val staying = mutableListOf<KosLifecycleEvent?>()
        val job = collect(cancelled)
        collect(staying)
        startAndStopActivity()
        job.cancel()
        startAndStopActivity()
        assertEquals(listOf(FOREGROUND, BACKGROUND), cancelled)
        assertEquals(listOf(FOREGROUND, BACKGROUND, FOREGROUND, BACKGROUND), staying)
    }

    @Test
    fun `a collector started on another thread while an event is dispatched gets the next events`() {
        val late = mutableListOf<KosLifecycleEvent?>()
        CoroutineScope(Dispatchers.Unconfined).launch {
            // On FOREGROUND, a new collector is started on another thread and joined while this
            // collector is still inside that event. The new collector must miss FOREGROUND and see
            // only BACKGROUND.
            api.lifecycleEvent.collect { if (it == FOREGROUND) thread { collect(late) }.join() }
        }
        collect(mutableListOf())
        startAndStopActivity()
        assertEquals(listOf(BACKGROUND), late)
    }
}
