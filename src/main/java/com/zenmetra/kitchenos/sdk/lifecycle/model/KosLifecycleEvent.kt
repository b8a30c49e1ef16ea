/*
 * The two app states that KosLifecycleApi reports to its collectors.
 */
package com.zenmetra.kitchenos.sdk.lifecycle.model

enum class KosLifecycleEvent {
    FOREGROUND,
    BACKGROUND,
}
