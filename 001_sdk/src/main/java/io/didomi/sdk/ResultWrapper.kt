package io.didomi.sdk

/**
 * A type that wraps a correct result (null means error) and an error (null means success),
 * it is either one
 */
internal class ResultWrapper<out T> private constructor(
    private val value: T?,
    private val error: Throwable?
) {

    /**
     * A value of null cannot be told apart from a failure, so success(null) behaves like a failure
     * everywhere below.
     */
    companion object {
        /**
         * Creates a success operation that sends a value to a result
         * wrapper.
         *
         * @param value Value to wrap around.
         */
        fun <T> success(value: T): ResultWrapper<T> {
            return ResultWrapper(value, null)
        }

        /**
         * Creates a failure operation that sends a value to a result
         * wrapper, so it can be caught by the consumer.
         *
         * @param message Message to wrap around.
         */
        fun <T> failure(message: String): ResultWrapper<T> {
            return failure(Throwable(message))
        }

        /**
         * Creates a failure operation that sends a error to a result
         * wrapper, so it can be caught by the consumer.
         *
         * @param error Error to wrap around.
         */
        fun <T> failure(error: Throwable): ResultWrapper<T> {
            return ResultWrapper(null, error)
        }
    }

    /**
     * Retrieve the value or throw an exception with the error if
     * the state is a failure.
     */
    fun getValue(): T? {
        // Throws whenever the value is null, including for success(null).
        return value ?: throw SdkException("No result, error is $error")
    }

    /**
     * Retrieve the error or throw an exception with the result if
     * the state is a success.
     */
    fun getError(): Throwable? {
        // Throws when the error is null, which only happens for success.
        return error ?: throw SdkException("No error, result is $value")
    }

    /**
     * Flat failure check.
     */
    fun isFailure(): Boolean {
        // Checks the value, not the error, so success(null) counts as a failure.
        return value == null
    }
}
