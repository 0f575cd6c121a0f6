/*
 * Holds either a result or an error; callers check hasFailed before calling get or failure,
 * because each accessor throws when its side is absent.
 */
package io.didomi.sdk.core.io

internal class Completion<out T> private constructor(private val result: T?, private val error: Throwable?) {
    /**
     * Failure is decided by a null result alone, and the error field is not consulted.
     */
    fun hasFailed(): Boolean {
        return result == null
    }

    fun get(): T {
        return result ?: throw CompletionThrowable("No result, error is $error")
    }

    fun failure(): Throwable {
        return error ?: throw CompletionThrowable("No error, result is $result")
    }

    companion object {
        fun fail(error: Throwable): Completion<Nothing> {
            return Completion(null, error)
        }

        fun fail(message: String): Completion<Nothing> {
            return fail(Throwable(message))
        }

        fun <T> success(data: T): Completion<T> {
            return Completion(data, null)
        }
    }
}
