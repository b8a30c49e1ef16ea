/*
 * Exchanges an authorization code and its code verifier for an authenticated token by posting a
 * form-encoded body to a relative token endpoint. The response is decoded into a DTO and mapped to
 * the domain model with an injected clock. Any thrown error becomes a failure result, unless the
 * calling coroutine was cancelled.
 */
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
import io.ktor.http.encodeURLParameter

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
            // Form-encoded body built by plain concatenation, each value URL-encoded.
            val request = "client_id=${requestDTO.clientId.encodeURLParameter()}" +
                "&code=${requestDTO.code.encodeURLParameter()}" +
                "&code_verifier=${requestDTO.codeVerifier.encodeURLParameter()}" +
                "&grant_type=${requestDTO.grantType.encodeURLParameter()}" +
                "&redirect_uri=${requestDTO.redirectUri.encodeURLParameter()}"
            val response: HttpResponse = httpClient.post(
                OAUTH_AUTHENTICATED_TOKEN_ENDPOINT
            ) {
                setBody(request)
            }
            // Decoding throws if the response cannot be read as this DTO, and that exception is
            // handled by the catch below.
            val responseDTO: OAuthAuthenticatedTokenDTO = response.body()

            // The injected Clock is used only in this mapping step.
            KosResult.success(responseDTO.toDomain(clock = clock))
        } catch (throwable: Throwable) {
            // If the coroutine was cancelled, this rethrows a CancellationException, so
            // cancellation propagates instead of becoming a failure result.
            coroutineContext.ensureActive()

            throwable.printStackTrace()

            // Every other throwable, including Errors, is reported as the Unexpected error.
            KosResult.failure(KosGetAuthenticatedTokenError.Unexpected.fromThrowable(throwable))
        }
    }

    companion object {
        /**
         * This is a relative path, so the HttpClient must supply the host.
         */
        const val OAUTH_AUTHENTICATED_TOKEN_ENDPOINT: String = "oauth2/token"
    }
}
