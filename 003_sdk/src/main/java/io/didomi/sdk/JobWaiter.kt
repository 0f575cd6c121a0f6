package io.didomi.sdk

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * Lets a caller cancel and block until the current job calls signalCompletion.
 */
internal class JobWaiter {
    var job: Job? = null
        set(value) {
            field = value
            // Each time a new job is set, we reset the isCancelled flag and completion signal
            isCancelled = false
            completionSignal = CompletableDeferred()
        }
    var isCancelled = false
        private set
    var completionSignal: CompletableDeferred<Unit> = CompletableDeferred()
        private set

    fun cancelJob() {
        Log.d("cancel job: ${job?.isActive}")
        // When the job is cancelled, we set this flag accordingly
        isCancelled = true
        // Blocking the current thread until current job send the completion signal
        runBlocking {
            // Waits only while the job is active, so an absent or finished job returns at once.
            if (job?.isActive == true) {
                completionSignal.await()
            }
        }
        Log.d("end cancel job: ${job?.isActive}")
    }

    // By invoking this method at the end of the job, we signal its completion through the waiter
    fun signalCompletion(): Boolean = completionSignal.complete(Unit)
}
