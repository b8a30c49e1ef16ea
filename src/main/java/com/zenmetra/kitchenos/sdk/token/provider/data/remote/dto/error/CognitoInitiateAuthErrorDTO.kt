/*
 * Decodes the identity service's error body and maps it to a sign-in error. Only the type
 * NotAuthorizedException becomes NotAuthorized, and every other type becomes Unexpected; message
 * is optional and defaults to null.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.error

import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The identity service's error body.
 */
@Serializable
internal data class CognitoInitiateAuthErrorDTO(
    @SerialName("__type") val type: String,
    @SerialName("message") val message: String? = null,
)

/**
 * A refused password or refresh token is [KosGetAuthenticatedTokenError.NotAuthorized].
 */
internal fun CognitoInitiateAuthErrorDTO.toDomainError(): KosGetAuthenticatedTokenError =
    if (type == "NotAuthorizedException") {
        KosGetAuthenticatedTokenError.NotAuthorized
    } else {
        // A null message is interpolated as the text null, so a type T with no message gives
        // details "T: null".
        KosGetAuthenticatedTokenError.Unexpected(details = "$type: $message")
    }
