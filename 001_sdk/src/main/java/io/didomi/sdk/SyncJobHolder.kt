package io.didomi.sdk

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * Holds a job and a deferred object to track the completion
 */
internal class SyncJobHolder {
    var deferred = CompletableDeferred<Unit>()
        private set

    /**
     * Setting a job resets pending and replaces deferred. A complete() aimed at the previous job
     * therefore cannot release a wait on the new one.
     */
    var job: Job? = null
        set(value) {
            field = value
            pending = false
            deferred = CompletableDeferred()
        }

    var pending = false
        private set

    /**
     * Blocks until [complete] is called if [job] is still running
     */
    fun waitForJob() {
        // Set before blocking so the other side can tell that a caller is waiting.
        pending = true
        // Blocks the calling thread. It returns at once when there is no job or the job is no
        // longer active.
        runBlocking {
            job?.let {
                if (it.isActive) {
                    deferred.await()
                }
            }
        }
    }

    /**
     * Returns false if this deferred was already completed.
     */
    fun complete() = deferred.complete(Unit)
}
