package com.zenmetra.kitchenos.sdk

/**
 * The KitchenOS SDK. Apps start it with `KitchenOS.init` and reach it with `KitchenOS.getInstance()`.
 */
interface KitchenOS {
    /**
     * The empty companion exists so that init and getInstance can be declared as extension
     * functions on KitchenOS.Companion.
     */
    companion object
}
