package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The representation of the request to generate an anonymous token.
 * @param clientId Identifies the client.
 * @param locale Represents the user's locale - i.e. "en-US".
 * It may be null.
 */
@Serializable
data class AnonymousTokenRequestDTO(
    @SerialName("client_id")
    val clientId: String,
    @SerialName("locale")
    val locale: String?
)
