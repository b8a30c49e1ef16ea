package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

/**
 * The token exchange endpoint answers in the shape of an OAuth token response.
 */
typealias TokenExchangeResponseDTO = OAuthAuthenticatedTokenDTO
