/*
 * Stand-in (stubs/) for the sign-in servers that the SDK calls and that can't be had here: the
 * KitchenOS API (anonymous token, token exchange), the identity service (InitiateAuth with
 * USER_PASSWORD_AUTH or REFRESH_TOKEN_AUTH, RevokeToken) and the OAuth server (authorization code
 * with PKCE). A plain HTTP server on 127.0.0.1 for the tests and the example; the settings file
 * beside it points the SDK here. It issues fresh random tokens and keeps what its caller gives it.
 */
package com.zenmetra.kitchenos.sdk.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SignInStandIn : AutoCloseable {

    private val users = ConcurrentHashMap<String, String>()
    private val refreshTokens = ConcurrentHashMap.newKeySet<String>()
    private val codeChallenges = ConcurrentHashMap<String, String>()
    private val subjectTokens = ConcurrentHashMap.newKeySet<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0).apply {
        createContext("/api/user/generate-anonymous-token") { it.answer(200, JSON, anonymousToken()) }
        createContext("/api/user/auth/token-exchange") { it.tokenExchange(form(it)) }
        createContext("/identity/") { it.identityService(Json.parseToJsonElement(it.text()).jsonObject) }
        createContext("/auth/oauth2/token") { it.authorizationCode(form(it)) }
        start()
    }

    fun addUser(email: String, password: String) {
        users[email] = password
    }

    fun addRefreshToken(refreshToken: String) {
        refreshTokens += refreshToken
    }

    /**
     * Accepts [code] once, with a verifier whose S256 challenge is [codeChallenge].
     */
    fun addAuthorizationCode(code: String, codeChallenge: String) {
        codeChallenges[code] = codeChallenge
    }

    fun addSubjectToken(subjectToken: String) {
        subjectTokens += subjectToken
    }

    override fun close() = server.stop(0)

    private fun anonymousToken() = buildJsonObject {
        put("session_id", newToken())
        put("id_token", newToken())
    }

    private fun HttpExchange.identityService(request: JsonObject) {
        val parameters = request["AuthParameters"]?.jsonObject.orEmpty().mapValues { it.value.jsonPrimitive.content }
        // Every failure here, including an unknown X-Amz-Target or AuthFlow, gets
        // NotAuthorizedException, and ClientId is never checked. The identity service itself
        // rejects an unknown client and answers an unknown operation or flow with other error
        // types.
        val result = when (requestHeaders.getFirst("X-Amz-Target")?.substringAfter('.')) {
            "InitiateAuth" -> when (request["AuthFlow"]?.jsonPrimitive?.content) {
                "USER_PASSWORD_AUTH" -> users[parameters["USERNAME"]]?.takeIf { it == parameters["PASSWORD"] }?.let { cognitoTokens(true) }
                "REFRESH_TOKEN_AUTH" -> if (parameters["REFRESH_TOKEN"] in refreshTokens) cognitoTokens(false) else null
                else -> null
            }
            "RevokeToken" -> JsonObject(emptyMap()).also { refreshTokens.remove(request["Token"]?.jsonPrimitive?.content) }
            else -> null
        }
        if (result != null) {
            answer(200, AMZ_JSON, result)
        } else {
            answer(400, AMZ_JSON, buildJsonObject {
                put("__type", "NotAuthorizedException")
                put("message", "Incorrect username or password, or invalid refresh token.")
            })
        }
    }

    private fun cognitoTokens(withRefreshToken: Boolean) = buildJsonObject {
        put("AuthenticationResult", buildJsonObject {
            put("AccessToken", newToken())
            put("ExpiresIn", EXPIRES_IN)
            put("IdToken", newToken())
            if (withRefreshToken) put("RefreshToken", newToken().also { refreshTokens += it })
            put("TokenType", "Bearer")
        })
    }

    private fun HttpExchange.authorizationCode(form: Map<String, String>) {
        val challenge = form["code"]?.let { codeChallenges.remove(it) }
        val verifier = form["code_verifier"].orEmpty()
        when {
            // client_id and redirect_uri in the form are not checked here. An OAuth server checks
            // both against what the code was issued for.
            form["grant_type"] != "authorization_code" -> oauthError("unsupported_grant_type", "Only authorization_code is served.")
            challenge == null -> oauthError("invalid_grant", "Unknown authorization code.")
            challenge != s256(verifier) -> oauthError("invalid_grant", "The code verifier does not match.")
            else -> answer(200, JSON, oauthTokens())
        }
    }

    private fun HttpExchange.tokenExchange(form: Map<String, String>) = when {
        // subject_token_type and the client are not checked here, unlike a token-exchange server,
        // which requires subject_token_type.
        form["grant_type"] != "urn:ietf:params:oauth:grant-type:token-exchange" ->
            oauthError("unsupported_grant_type", "Only token exchange is served.")
        form["subject_token"] !in subjectTokens -> oauthError("invalid_grant", "Unknown subject token.")
        else -> answer(200, JSON, oauthTokens())
    }

    private fun oauthTokens() = buildJsonObject {
        put("access_token", newToken())
        put("expires_in", EXPIRES_IN)
        put("id_token", newToken())
        put("refresh_token", newToken().also { refreshTokens += it })
        put("token_type", "Bearer")
    }

    private fun HttpExchange.oauthError(error: String, description: String) = answer(400, JSON, buildJsonObject {
        put("error", error)
        put("error_description", description)
    })

    private fun HttpExchange.answer(status: Int, contentType: String, body: JsonObject) {
        val bytes = body.toString().toByteArray()
        responseHeaders.add("Content-Type", contentType)
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun HttpExchange.text() = requestBody.use { String(it.readBytes()) }

    private fun form(exchange: HttpExchange): Map<String, String> = exchange.text().split('&').filter { '=' in it }
        .associate { pair -> pair.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it[1] } }

    private fun newToken() = UUID.randomUUID().toString()

    companion object {
        /**
         * The port that the stand-in settings file names.
         */
        const val PORT = 18765
        private const val EXPIRES_IN = 3600
        private const val JSON = "application/json"
        private const val AMZ_JSON = "application/x-amz-json-1.1"

        /**
         * The PKCE S256 code challenge of [verifier].
         */
        fun s256(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
    }
}
