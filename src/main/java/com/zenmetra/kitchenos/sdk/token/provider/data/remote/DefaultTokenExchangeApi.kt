package com.zenmetra.kitchenos.sdk.token.provider.data.remote

import com.zenmetra.kitchenos.sdk.common.model.KosResult
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.TokenExchangeResponseDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.error.TokenExchangeErrorDTO
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto.toDomain
import com.zenmetra.kitchenos.sdk.token.provider.error.KosTokenExchangeFailure
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.formUrlEncode
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.datetime.Clock

/**
 * Production [TokenExchangeApi] that exchanges a validated external
 * `id_token` for a KitchenOS-issued bearer token by posting to the
 * `user/auth/token-exchange` endpoint.
 *
 * #### Contract Summary
 * - Request: form-urlencoded `POST user/auth/token-exchange` with:
 *   `grant_type=urn:ietf:params:oauth:grant-type:token-exchange`,
 *   `subject_token=<id_token>`, `subject_token_type=urn:ietf:params:oauth:token-type:id_token`.
 * - Success: returns DTO mapped to [KosAuthenticatedToken] via [toDomain].
 * - Error (400): attempts to map OAuth error body to [KosTokenExchangeFailure.Rejected].
 * - Other HTTP errors: maps to [KosTokenExchangeFailure.Unexpected].
 * - Non-HTTP errors: maps to [KosTokenExchangeFailure.Network].
 *
 * #### Thread Safety
 * All methods are `suspend` and safe to call from any coroutine context.
 * [DefaultTokenExchangeApi] instances are immutable after construction.
 *
 * @property httpClient Ktor [HttpClient] used to send the request.
 * @property clock [Clock] used for token expiry calculation.
 */
class DefaultTokenExchangeApi(
    private val httpClient: HttpClient,
    private val clock: Clock
) : TokenExchangeApi {

    override suspend fun exchangeToken(
        subjectToken: String
    ): KosResult<KosAuthenticatedToken, KosTokenExchangeFailure> {
        return try {
            // The body is encoded by hand, so the Content-Type for form-urlencoded data has to
            // come from the client's configured headers.
            val formData = Parameters.build {
                append(PARAM_GRANT_TYPE, GRANT_TYPE_TOKEN_EXCHANGE)
                append(PARAM_SUBJECT_TOKEN, subjectToken)
                append(PARAM_SUBJECT_TOKEN_TYPE, SUBJECT_TOKEN_TYPE_ID_TOKEN)
            }.formUrlEncode()
            val response = httpClient.post(TOKEN_EXCHANGE_ENDPOINT) {
                setBody(formData)
            }
            // Deserialization failure of a 2xx body falls into the catch below and maps to
            // Network, because it is not a ResponseException.
            val dto = response.body<TokenExchangeResponseDTO>()
            // The clock is passed in so the expiry is computed against an injectable time source.
            KosResult.success(dto.toDomain(clock))
        } catch (exception: Throwable) {
            toTokenExchangeFailure(exception)
        }
    }

    /**
     * Maps a [Throwable] from the HTTP pipeline into a [KosTokenExchangeFailure].
     *
     * #### Error Mapping
     * - [ResponseException] with HTTP 400 → attempt to parse OAuth error body
     *   into [KosTokenExchangeFailure.Rejected]; fall back to
     *   [KosTokenExchangeFailure.Unexpected] if parsing fails.
     * - Other [ResponseException] status codes → [KosTokenExchangeFailure.Unexpected].
     * - All other throwables (timeout, socket exception, etc.) →
     *   [KosTokenExchangeFailure.Network].
     *
     * @param throwable The raw throwable captured from the HTTP call.
     * @return [KosResult.Failure] wrapping the mapped [KosTokenExchangeFailure].
     */
    private suspend fun toTokenExchangeFailure(throwable: Throwable): KosResult<KosAuthenticatedToken, KosTokenExchangeFailure> {
        return when (throwable) {
            is ResponseException -> {
                // Only 400 is read for an OAuth error body; any other status code is reported as
                // Unexpected with just the status text, e.g. "HTTP 500 Internal Server Error".
                when (throwable.response.status) {
                    HttpStatusCode.BadRequest -> {
                        // A 400 body that cannot be parsed as the OAuth error shape is reported as
                        // Unexpected with the parse error's message, never as Rejected.
                        val failure = try {
                            val errorBody = throwable.response.body<TokenExchangeErrorDTO>()
                            KosTokenExchangeFailure.Rejected(
                                error = errorBody.error,
                                errorDescription = errorBody.errorDescription
                            )
                        } catch (e: Exception) {
                            // Every non-HTTP throwable is caught here, including cancellation;
                            // ensureActive rethrows if this coroutine was cancelled, so a
                            // cancelled call propagates instead of being reported as a failure.
                            currentCoroutineContext().ensureActive()
                            KosTokenExchangeFailure.Unexpected(details = e.message ?: e.toString())
                        }
                        KosResult.failure(failure)
                    }
                    else -> KosResult.failure(
                        KosTokenExchangeFailure.Unexpected(details = "HTTP ${throwable.response.status}")
                    )
                }
            }
            else -> {
                // Catching Throwable also catches CancellationException; this check rethrows it
                // when the coroutine is cancelled, so only real transport failures become Network.
                currentCoroutineContext().ensureActive()
                KosResult.failure(KosTokenExchangeFailure.Network)
            }
        }
    }

    private companion object {
        /**
         * Relative path; it is resolved against the client's default base URL.
         */
        const val TOKEN_EXCHANGE_ENDPOINT = "user/auth/token-exchange"

        const val PARAM_GRANT_TYPE = "grant_type"
        const val PARAM_SUBJECT_TOKEN = "subject_token"
        const val PARAM_SUBJECT_TOKEN_TYPE = "subject_token_type"

        const val GRANT_TYPE_TOKEN_EXCHANGE =
            "urn:ietf:params:oauth:grant-type:token-exchange"
        const val SUBJECT_TOKEN_TYPE_ID_TOKEN =
            "urn:ietf:params:oauth:token-type:id_token"
    }
}
