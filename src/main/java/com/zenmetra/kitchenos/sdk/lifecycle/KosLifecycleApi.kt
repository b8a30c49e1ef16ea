package com.zenmetra.kitchenos.sdk.lifecycle

import com.zenmetra.kitchenos.sdk.lifecycle.model.KosLifecycleEvent
import kotlinx.coroutines.flow.Flow

/**
 * Follows the whole app's lifecycle.
 */
interface KosLifecycleApi {
    /**
     * Each collector receives events only from the moment it starts collecting; earlier events are
     * not replayed.
     */
    val lifecycleEvent: Flow<KosLifecycleEvent?>
}
