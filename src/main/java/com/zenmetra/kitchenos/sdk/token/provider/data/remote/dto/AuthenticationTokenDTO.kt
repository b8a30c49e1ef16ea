package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The identity service's AuthenticationResult; a refresh answers without a refresh token.
 */
@Serializable
internal data class AuthenticationTokenDTO(
    @SerialName("AccessToken") val accessToken: String,
    @SerialName("ExpiresIn") val expiresIn: Long,
    @SerialName("IdToken") val idToken: String,
    @SerialName("RefreshToken") val refreshToken: String? = null,
    @SerialName("TokenType") val tokenType: String,
)
