/*
 * Logs wall-clock timings from one shared state. startMeasure resets both the start and last
 * marks. Each logElapsed call logs the time since the previous mark and since the start, then
 * moves the last mark. If logElapsed runs before startMeasure, it measures from the epoch.
 */
package io.didomi.sdk

internal object TimeMeasure {

    private var startTime: Long = 0
    private var lastTime: Long = 0

    fun startMeasure(message: String = "Starting time measure") {
        startTime = System.currentTimeMillis()
        lastTime = startTime
        Log.v("TIME MEASUREMENT - $message")
    }

    fun logElapsed(message: String) {
        val currentTime = System.currentTimeMillis()
        val timeSinceStartInMs = currentTime - startTime
        val timeSinceLastInMs = currentTime - lastTime
        Log.v("TIME MEASUREMENT - ${timeSinceLastInMs}ms since last measure - ${timeSinceStartInMs}ms since start -- Log : $message")
        lastTime = currentTime
    }
}
