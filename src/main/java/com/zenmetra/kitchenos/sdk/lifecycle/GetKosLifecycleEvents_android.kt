/*
 * Bridges the process-wide Android lifecycle to a plain callback. It registers an observer on
 * ProcessLifecycleOwner that maps ON_START to FOREGROUND and ON_STOP to BACKGROUND, and ignores
 * all other events.
 */
package com.zenmetra.kitchenos.sdk.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenmetra.kitchenos.sdk.lifecycle.model.KosLifecycleEvent

actual fun getKosLifecycleEvents(observer: (KosLifecycleEvent) -> Unit) {
    val lifecycleObserver = LifecycleEventObserver { source, event ->
        when (event) {
            // ON_START is forwarded only if the source's current state is STARTED when the event
            // is delivered.
            Lifecycle.Event.ON_START ->
                if (source.lifecycle.currentState == Lifecycle.State.STARTED) {
                    observer(KosLifecycleEvent.FOREGROUND)
                }

            Lifecycle.Event.ON_STOP ->
                observer(KosLifecycleEvent.BACKGROUND)

            else -> Unit
        }
    }
    ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
}
