/*
 * Models the JSON body of a username-and-password token request. The serial names set its keys,
 * and forAuthenticatedToken fills in the fixed flow name and parameter keys.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthenticatedTokenRequestDTO(
    @SerialName("ClientId") val clientId: String,
    @SerialName("AuthFlow") val authFlow: String,
    @SerialName("AuthParameters") val authParams: Map<String, String>
) {
    companion object {
        private const val AUTH_FLOW_USER_PASSWORD = "USER_PASSWORD_AUTH"

        private const val AUTH_PARAM_USERNAME = "USERNAME"
        private const val AUTH_PARAM_PASSWORD = "PASSWORD"

        /**
         * Puts the email under the USERNAME key and the password under PASSWORD, so callers pass
         * only three values and cannot mistype the flow or the keys.
         */
        internal fun forAuthenticatedToken(clientId: String, email: String, password: String): AuthenticatedTokenRequestDTO  =
            AuthenticatedTokenRequestDTO(
                clientId = clientId,
                authFlow = AUTH_FLOW_USER_PASSWORD,
                authParams = mapOf(AUTH_PARAM_USERNAME to email, AUTH_PARAM_PASSWORD to password)
            )
    }
}
