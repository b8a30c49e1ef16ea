/*
 * The failure of refreshCurrentToken; Unexpected, holding a message, is its only case.
 */
package com.zenmetra.kitchenos.sdk.token.provider.error

sealed class KosRefreshTokenError {
    data class Unexpected(val message: String) : KosRefreshTokenError()
}
