package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Revokes a refresh token and the access tokens issued with it.
 */
@Serializable
data class RevokeAccessTokensRequestDTO(
    @SerialName("ClientId") val clientId: String,
    @SerialName("Token") val refreshToken: String,
)
