package com.zenmetra.kitchenos.sdk.common.model

/**
 * The outcome of an SDK call: a [Success] with its value or a [Failure] with its error.
 */
sealed class KosResult<out T, out E> {
    /**
     * Because E is Nothing here, a Success fits any KosResult<T, E> by covariance.
     */
    data class Success<out T>(val value: T) : KosResult<T, Nothing>()

    data class Failure<out E>(val error: E) : KosResult<Nothing, E>()

    /**
     * Exactly one branch runs, and its return value becomes the result.
     */
    fun <R> fold(success: (T) -> R, error: (E) -> R): R = when (this) {
        is Success -> success(value)
        is Failure -> error(this.error)
    }

    suspend fun <R> foldAsync(success: suspend (T) -> R, error: suspend (E) -> R): R = when (this) {
        is Success -> success(value)
        is Failure -> error(this.error)
    }

    /**
     * Runs [action] on a success value and returns this same result.
     */
    suspend fun onSuccessAsync(action: suspend (T) -> Unit): KosResult<T, E> {
        // A Failure passes through untouched, so calls can be chained.
        if (this is Success) action(value)
        return this
    }

    companion object {
        /**
         * Returning Nothing as the error type lets this value fit any expected error type.
         */
        fun <T> success(value: T): KosResult<T, Nothing> = Success(value)

        fun <E> failure(error: E): KosResult<Nothing, E> = Failure(error)
    }
}
