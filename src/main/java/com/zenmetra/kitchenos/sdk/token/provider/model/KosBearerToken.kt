package com.zenmetra.kitchenos.sdk.token.provider.model

/**
 * The token that the SDK's requests carry: an anonymous or an authenticated one, or none.
 */
sealed interface KosBearerToken
