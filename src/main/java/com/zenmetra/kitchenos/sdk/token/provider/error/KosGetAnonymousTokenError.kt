/*
 * The failure of getAnonymousToken, described only by its message.
 */
package com.zenmetra.kitchenos.sdk.token.provider.error

data class KosGetAnonymousTokenError(val message: String)
