package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

/**
 * An authorization code with its PKCE verifier, for the OAuth token endpoint.
 */
data class OAuthAuthenticatedTokenRequestDTO(
    val clientId: String,
    val code: String,
    val codeVerifier: String,
    val redirectUri: String,
    val grantType: String = "authorization_code",
)
