package com.zenmetra.kitchenos.sdk.token.provider.model

/**
 * No token is held.
 */
data object Unauthorized : KosBearerToken
