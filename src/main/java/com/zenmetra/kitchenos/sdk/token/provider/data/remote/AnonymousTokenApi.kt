/*
 * Contract for fetching an anonymous token, returning the raw response DTO wrapped in a Kotlin
 * Result.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AnonymousTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AnonymousTokenResponseDTO

interface AnonymousTokenApi {
    suspend fun getAnonymousToken(requestDTO: AnonymousTokenRequestDTO): Result<AnonymousTokenResponseDTO>
}
