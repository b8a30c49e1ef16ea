package com.zenmetra.kitchenos.sdk.network.http

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Builds the SDK's HTTP clients over one [Json]. A client throws a ResponseException for every
 * response that is not a success.
 */
class HttpClientFactory private constructor(private val json: Json) {

    fun create(baseUrl: String, defaultHeaderMaps: KosHeaders): HttpClient = HttpClient(CIO) {
        expectSuccess = true
        install(ContentNegotiation) {
            json(json)
            // A second registration, so bodies of type x-amz-json-1.1 are encoded and decoded with
            // the same Json.
            json(json, contentType = AMZ_JSON)
        }
        defaultRequest {
            url(baseUrl)
            // Every entry of the given headers is appended to each request this client sends.
            defaultHeaderMaps.value.forEach { (name, value) -> headers.append(name, value) }
        }
    }

    companion object {
        private val AMZ_JSON = ContentType("application", "x-amz-json-1.1")

        /**
         * Returns a new factory on every call; nothing is cached.
         */
        fun getInstance(json: Json): HttpClientFactory = HttpClientFactory(json)
    }
}
