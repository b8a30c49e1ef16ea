package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An OAuth error body.
 */
@Serializable
data class TokenExchangeErrorDTO(
    @SerialName("error") val error: String,
    @SerialName("error_description") val errorDescription: String? = null,
)
