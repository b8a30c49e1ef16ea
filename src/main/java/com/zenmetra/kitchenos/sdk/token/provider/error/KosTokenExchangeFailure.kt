package com.zenmetra.kitchenos.sdk.token.provider.error

sealed class KosTokenExchangeFailure {
    /**
     * The server refused the exchange with an OAuth error.
     */
    data class Rejected(val error: String, val errorDescription: String?) : KosTokenExchangeFailure()

    /**
     * For failures that are neither Rejected nor Network.
     */
    data class Unexpected(val details: String) : KosTokenExchangeFailure()

    /**
     * The server could not be reached or its answer could not be read.
     */
    data object Network : KosTokenExchangeFailure()
}
