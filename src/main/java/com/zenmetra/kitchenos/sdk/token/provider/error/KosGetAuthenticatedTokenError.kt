/*
 * Splits sign-in failures into refused credentials, which have a fixed message, and Unexpected,
 * whose message is its details text.
 */
package com.zenmetra.kitchenos.sdk.token.provider.error

sealed class KosGetAuthenticatedTokenError {
    abstract val message: String

    /**
     * The identity service refused the credentials or the refresh token.
     */
    data object NotAuthorized : KosGetAuthenticatedTokenError() {
        override val message: String = "Not authorized"
    }

    data class Unexpected(val details: String) : KosGetAuthenticatedTokenError() {
        override val message: String get() = details

        companion object {
            /**
             * Uses the throwable's message, or its toString when the message is null, so details
             * always holds text.
             */
            fun fromThrowable(throwable: Throwable): Unexpected = Unexpected(throwable.message ?: throwable.toString())
        }
    }
}
