package com.zenmetra.kitchenos.sdk.logger

import android.util.Log

/**
 * Writes the SDK's messages to Android's log under one tag.
 */
class KosLogger private constructor(private val tag: String) {

    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun error(message: String) {
        Log.e(tag, message)
    }

    companion object {
        /**
         * Each call builds a new logger, and the tag defaults to "KitchenOS".
         */
        fun get(tag: String = "KitchenOS"): KosLogger = KosLogger(tag)
    }
}
