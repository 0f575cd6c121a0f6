/*
 * Process-wide stopwatch that logs verbose timings: startMeasure resets both marks, then each
 * logMeasure reports milliseconds since the previous log and since the start and moves the last
 * mark forward.
 */
package io.didomi.sdk

internal object TimeMeasure {

    private var startTime = 0L
    private var lastMeasureTime = 0L

    fun startMeasure(message: String = "Starting time measure") {
        startTime = System.currentTimeMillis()
        lastMeasureTime = startTime
        Log.v("TIME MEASUREMENT - $message")
    }

    fun logMeasure(message: String) {
        val timeMillis = System.currentTimeMillis()
        Log.v("TIME MEASUREMENT - ${timeMillis - lastMeasureTime}ms since last measure - ${timeMillis - startTime}ms since start -- Log : $message")
        lastMeasureTime = timeMillis
    }

    fun getElapsedTime(): Long {
        return System.currentTimeMillis() - startTime
    }
}
