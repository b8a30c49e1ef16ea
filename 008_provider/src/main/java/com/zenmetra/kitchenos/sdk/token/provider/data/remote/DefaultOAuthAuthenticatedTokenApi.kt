package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.OAuthAuthenticatedTokenDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.OAuthAuthenticatedTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.toDomain
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive
import kotlinx.datetime.Clock

class DefaultOAuthAuthenticatedTokenApi(
    private val httpClient: HttpClient,
    private val clock: Clock,
) : OAuthAuthenticatedTokenApi {

    override suspend fun getAuthenticatedToken(
        requestDTO: OAuthAuthenticatedTokenRequestDTO
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        return try {
            // Form-encoded body built by plain concatenation; the values are inserted as they are,
            // without URL encoding.
            val request = "client_id=${requestDTO.clientId}" +
                "&code=${requestDTO.code}" +
                "&code_verifier=${requestDTO.codeVerifier}" +
                "&grant_type=${requestDTO.grantType}" +
                "&redirect_uri=${requestDTO.redirectUri}"
            val response: HttpResponse = httpClient.post(
                OAUTH_AUTHENTICATED_TOKEN_ENDPOINT
            ) {
                setBody(request)
            }
            // Throws if the body cannot be deserialized; that lands in the catch below.
            val responseDTO: OAuthAuthenticatedTokenDTO = response.body()

            // The clock is passed in so the domain token's time values come from the injected
            // Clock, which tests can fix.
            KosResult.success(responseDTO.toDomain(clock = clock))
        } catch (throwable: Throwable) {
            // Rethrows CancellationException when this coroutine was cancelled, so cancellation is
            // not turned into a failure result.
            coroutineContext.ensureActive()

            throwable.printStackTrace()

            KosResult.failure(KosGetAuthenticatedTokenError.Unexpected.fromThrowable(throwable))
        }
    }

    companion object {
        /**
         * Relative path, so it only resolves against a base URL configured on the HttpClient.
         */
        const val OAUTH_AUTHENTICATED_TOKEN_ENDPOINT: String = "oauth2/token"
    }
}
