/*
 * Turns one platform lifecycle callback into a Flow that many collectors can share. At
 * construction, the provider gets a single dispatcher that passes each event to every entry in the
 * observers list. Each collection of lifecycleEvent adds its own observer and removes it when
 * collection ends.
 */
package com.zenmetra.kitchenos.sdk.lifecycle.domain

import com.zenmetra.kitchenos.sdk.lifecycle.KosLifecycleApi
import com.zenmetra.kitchenos.sdk.lifecycle.model.KosLifecycleEvent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.concurrent.CopyOnWriteArrayList

internal class DefaultKosLifecycleApi(
    observerProvider: ((KosLifecycleEvent) -> Unit) -> Unit,
    private val observers: MutableList<(KosLifecycleEvent) -> Unit> = CopyOnWriteArrayList()
) : KosLifecycleApi {

    /**
     * This flow is cold, so nothing is registered until collection starts, and earlier events are
     * not replayed.
     */
    override val lifecycleEvent: Flow<KosLifecycleEvent?> = callbackFlow {
        // trySend never suspends, so if this collector's channel is full or closed, the event is
        // dropped for that collector.
        val observer: (KosLifecycleEvent) -> Unit = { trySend(it) }
        addObserver(observer)
        awaitClose { removeObserver(observer) }
    }

    init {
        // Forward every platform lifecycle event to all registered observers
        observerProvider { event -> observers.forEach { it(event) } }
    }

    private fun addObserver(callback: (KosLifecycleEvent) -> Unit) {
        observers.add(callback)
    }

    private fun removeObserver(callback: (KosLifecycleEvent) -> Unit) {
        observers.remove(callback)
    }
}
