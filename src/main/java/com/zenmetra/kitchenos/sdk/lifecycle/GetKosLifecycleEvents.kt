package com.zenmetra.kitchenos.sdk.lifecycle

import com.zenmetra.kitchenos.sdk.lifecycle.model.KosLifecycleEvent

/**
 * Calls [observer] with each app lifecycle event of the platform.
 */
expect fun getKosLifecycleEvents(observer: (KosLifecycleEvent) -> Unit)
