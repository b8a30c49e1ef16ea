package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

/**
 * The request that trades a refresh token for new tokens.
 */
internal fun AuthenticatedTokenRequestDTO.Companion.forRefreshToken(clientId: String, refreshToken: String): AuthenticatedTokenRequestDTO =
    AuthenticatedTokenRequestDTO(
        clientId = clientId,
        authFlow = "REFRESH_TOKEN_AUTH",
        authParams = mapOf("REFRESH_TOKEN" to refreshToken)
    )
