/*
 * Forwards every level to android.util.Log under a single tag. JvmStatic and JvmOverloads let Java
 * callers write Log.e(message) or Log.e(message, throwable) without going through an instance.
 */
package io.didomi.sdk

/**
 * SDK logger: writes to android.util.Log under one tag.
 */
internal object Log {

    /**
     * Every SDK message shares this tag, so filtering logcat by it shows all SDK output.
     */
    private const val TAG = "Didomi"

    @JvmStatic
    @JvmOverloads
    fun d(message: String, throwable: Throwable? = null) {
        android.util.Log.d(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) {
        android.util.Log.e(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun i(message: String, throwable: Throwable? = null) {
        android.util.Log.i(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun v(message: String, throwable: Throwable? = null) {
        android.util.Log.v(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun w(message: String, throwable: Throwable? = null) {
        android.util.Log.w(TAG, message, throwable)
    }
}
