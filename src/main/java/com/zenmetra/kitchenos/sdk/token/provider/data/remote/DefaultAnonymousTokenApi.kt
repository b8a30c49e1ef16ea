/*
 * Posts the anonymous-token request DTO as the body through the injected Ktor client and decodes
 * the reply into AnonymousTokenResponseDTO. The endpoint is a relative path, so the full URL
 * depends on how the client is configured.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AnonymousTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AnonymousTokenResponseDTO
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class DefaultAnonymousTokenApi(
    private val httpClient: HttpClient,
): AnonymousTokenApi {
    override suspend fun getAnonymousToken(requestDTO: AnonymousTokenRequestDTO): Result<AnonymousTokenResponseDTO> {
        // runCatching turns any thrown exception, from the network or from decoding the body, into
        // Result.failure instead of letting it escape.
        return runCatching {
            httpClient.post(GET_ANONYMOUS_TOKEN_ENDPOINT) {
                setBody(requestDTO)
            }.body()
        }
    }

    companion object {
        private const val GET_ANONYMOUS_TOKEN_ENDPOINT = "user/generate-anonymous-token"
    }
}
