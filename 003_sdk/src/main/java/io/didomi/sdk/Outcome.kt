package io.didomi.sdk

import io.didomi.sdk.events.ErrorType

/**
 * A wrapper class that contains either of the requested value or the error
 * in case success or failure respectively
 */
class Outcome<out T> private constructor(private val value: T?, private val error: Throwable?) {
    companion object {
        fun failure(error: Throwable): Outcome<Nothing> {
            return Outcome(null, error)
        }

        fun failure(error: String): Outcome<Nothing> {
            return failure(Throwable(error))
        }

        fun <T> success(data: T): Outcome<T> {
            return Outcome(data, null)
        }
    }

    /**
     * Failure is decided by a null value, so success(null) counts as a failure and getValue
     * throws.
     */
    fun isFailure(): Boolean {
        return value == null
    }

    /**
     * Throws DidomiException carrying the error text when there is no value.
     */
    fun getValue(): T {
        return value ?: throw DidomiException("No result, error is $error", ErrorType.NULL_PROPERTY)
    }

    /**
     * Returns the error if available.
     * @throws DidomiException.
     */
    fun getError(): Throwable {
        return error ?: throw DidomiException("No error, result is $value", ErrorType.NULL_PROPERTY)
    }
}
