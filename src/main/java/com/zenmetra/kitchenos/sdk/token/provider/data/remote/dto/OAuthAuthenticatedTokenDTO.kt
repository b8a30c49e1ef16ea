package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import kotlinx.datetime.Clock
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An OAuth token endpoint's answer.
 */
@Serializable
data class OAuthAuthenticatedTokenDTO(
    @SerialName("access_token") val accessToken: String,
    @SerialName("expires_in") val expiresIn: Long,
    @SerialName("id_token") val idToken: String,
    @SerialName("refresh_token") val refreshToken: String? = null,
    @SerialName("token_type") val tokenType: String,
)

/**
 * expires_in is relative, so expiry counts from mapping time; a missing refresh token becomes an
 * empty string.
 */
internal fun OAuthAuthenticatedTokenDTO.toDomain(clock: Clock): KosAuthenticatedToken = KosAuthenticatedToken(
    accessToken = accessToken,
    expiresAt = clock.now().epochSeconds + expiresIn,
    idToken = idToken,
    refreshToken = refreshToken ?: "",
    tokenType = tokenType
)
