/*
 * Logs verbose timing checkpoints: startMeasure resets both clocks, and each printStep reports
 * milliseconds since the previous step and since the start, then advances the step clock for the
 * next call.
 */
package io.didomi.sdk.utils

import io.didomi.sdk.Log

internal object TimeMeasureHelper {
    const val tag = "TIME MEASUREMENT"

    private var lastMeasureTime: Long = 0
    var startTime: Long = 0

    @JvmStatic
    @JvmOverloads
    fun startMeasure(message: String = "Starting time measure") {
        lastMeasureTime = System.currentTimeMillis()
        startTime = lastMeasureTime
        Log.v("$tag - $message");
    }

    @JvmStatic
    fun printStep(message: String) {
        val currentTime = System.currentTimeMillis()
        Log.v("$tag - ${currentTime - lastMeasureTime}ms since last measure - ${currentTime - startTime}ms since start -- Log : $message")
        lastMeasureTime = currentTime
    }
}
