package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The representation of the response containing the ID token and the
 * session ID.
 * @param sessionId The response's session ID.
 * @param idToken The ID token.
 */
@Serializable
data class AnonymousTokenResponseDTO(
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("id_token")
    val idToken: String,
)
