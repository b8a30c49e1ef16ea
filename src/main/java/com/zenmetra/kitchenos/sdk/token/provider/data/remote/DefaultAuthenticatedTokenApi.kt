/*
 * Calls Cognito's identity provider over the injected HttpClient to sign in, refresh and revoke
 * tokens, and turns each outcome into a KosResult instead of letting exceptions escape. All three
 * public methods send through authenticationPost, which sets the body and an X-Amz-Target header
 * that names the Cognito action. Sign-in and refresh failures go to toGetAuthenticatedTokenError,
 * which reads Cognito's error body from HTTP error responses and maps anything else to Unexpected.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.common.model.KosCommonError
import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AuthenticatedTokenRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.AuthenticatedTokenResponseDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.RevokeAccessTokensRequestDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.error.CognitoInitiateAuthErrorDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.error.toDomainError
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.toDomain
import com.zenmetra.kitchenos.sdk.token.provider.data.support.markAsRefreshTokenRequest
import com.zenmetra.kitchenos.sdk.token.provider.error.KosGetAuthenticatedTokenError
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HeadersBuilder

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.datetime.Clock

internal class DefaultAuthenticatedTokenApi(
    private val httpClient: HttpClient,
    private val clock: Clock,
) : AuthenticatedTokenApi {

    override suspend fun getAuthenticatedToken(
        requestDTO: AuthenticatedTokenRequestDTO
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        return try {
            val responseDTO = authenticationPost(
                action = "InitiateAuth",
                requestDTO = requestDTO
            ).body<AuthenticatedTokenResponseDTO>()

            // The injected clock is passed to the conversion, so any time it uses comes from that
            // clock rather than the system.
            KosResult.success(responseDTO.toDomain(clock))
        } catch (throwable: Throwable) {
            toGetAuthenticatedTokenError(throwable)
        }
    }

    override suspend fun refreshToken(
        requestDTO: AuthenticatedTokenRequestDTO
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        return try {
            val responseDTO = authenticationPost(
                action = "InitiateAuth",
                requestDTO = requestDTO,
                decorate = { markAsRefreshTokenRequest() }
            ).body<AuthenticatedTokenResponseDTO>()

            KosResult.success(responseDTO.toDomain(clock))
        } catch (throwable: Throwable) {
            toGetAuthenticatedTokenError(throwable)
        }
    }

    override suspend fun revokeAccessTokens(
        requestDTO: RevokeAccessTokensRequestDTO
    ): KosResult<Unit, KosCommonError> {
        return try {
            // The response body is never read; any exception thrown by the call becomes a failure,
            // and returning normally counts as success.
            authenticationPost(
                action = "RevokeToken",
                requestDTO = requestDTO
            )

            KosResult.success(Unit)
        } catch (t: Throwable) {
            // Catching Throwable also catches cancellation; ensureActive rethrows it when this
            // coroutine was cancelled, so cancellation is not reported as a failure.
            currentCoroutineContext().ensureActive()
            // When the throwable has no message, toString is used so the error text is never null.
            KosResult.failure(KosCommonError(t.message ?: t.toString()))
        }
    }

    private suspend inline fun <reified TRequest : Any> authenticationPost(
        action: String,
        requestDTO: TRequest,
        noinline decorate: HttpRequestBuilder.() -> Unit = {}
    ): HttpResponse {
        return httpClient.post {
            setBody(requestDTO)
            headers.appendXAmzTarget(value = "AWSCognitoIdentityProviderService.$action")
            // decorate runs last, so it can add to or change anything set above.
            decorate(this)
        }
    }

    private fun HeadersBuilder.appendXAmzTarget(value: String) {
        append("X-Amz-Target", value)
    }

    private suspend fun toGetAuthenticatedTokenError(
        throwable: Throwable
    ): KosResult<KosAuthenticatedToken, KosGetAuthenticatedTokenError> {
        // Only a ResponseException carries an HTTP response whose body can hold a Cognito error.
        // Anything else, such as a network or parsing failure, becomes Unexpected once
        // cancellation has been ruled out.
        if (throwable !is ResponseException) {
            currentCoroutineContext().ensureActive()
            return KosResult.failure(
                toUnexpectedError(throwable)
            )
        }

        return try {
            val cognitoInitiateAuthErrorDTO = throwable.response.call.body<CognitoInitiateAuthErrorDTO>()
            KosResult.failure(cognitoInitiateAuthErrorDTO.toDomainError())
        } catch (exception: Exception) {
            KosResult.failure(toUnexpectedError(exception))
        }
    }

    private fun toUnexpectedError(
        exception: Throwable
    ): KosGetAuthenticatedTokenError {
        // toString keeps the exception class name along with its message.
        return KosGetAuthenticatedTokenError.Unexpected(
            details = exception.toString()
        )
    }
}
