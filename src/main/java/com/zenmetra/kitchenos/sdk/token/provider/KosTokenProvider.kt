package com.zenmetra.kitchenos.sdk.token.provider

/**
 * Implemented by the app and handed to the SDK with `KitchenOS.init`.
 */
interface KosTokenProvider
