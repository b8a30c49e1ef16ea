/*
 * A bearer token for a session without sign-in: session id and id token.
 */
package com.zenmetra.kitchenos.sdk.token.provider.model

data class KosAnonymousToken(
    val sessionId: String,
    val idToken: String,
) : KosBearerToken
