package com.zenmetra.kitchenos.sdk

/**
 * The reason why `KitchenOS.init` failed.
 */
data class KosSDKInitializationError(val message: String)
