/*
 * Lazily builds singletons from registered factories and caches them per type, or per type and
 * qualifier pair, until clear. The first caller to ask for a slot claims it by storing a
 * PendingResolution sentinel with putIfAbsent and runs the factory. Concurrent callers block on
 * the sentinel's latch for up to 10 seconds and then read its value or error. Re-entry on the
 * owning thread is reported as a circular dependency, using the per-thread resolution chain in
 * threadResolutions. Cross-thread cycles are found by following the threadPending wait edges from
 * thread to thread.
 */
package io.didomi.sdk

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.javaObjectType
import kotlin.reflect.KClass

/**
 * A lightweight, thread-safe dependency injection container.
 *
 * Supports both unqualified and qualified (tagged) bindings. Unqualified bindings are stored
 * separately from qualified ones, so a missing unqualified lookup doesn't "fall through" to a
 * qualified binding on the same type.
 *
 * Singletons created via [getInstance] / [getQualifiedInstance] are cached until [clear] is called.
 */
internal class DiContainer2 {

    /**
     * Placeholder for a slot whose factory is running; ownerThread is the thread that claimed it,
     * and key is the label shown in cross-thread cycle chains.
     */
    private class PendingResolution(
        val ownerThread: Thread = Thread.currentThread(),
        val key: String = "",
    ) {
        /**
         * Released by resolveInstance's finally block or by clear; counting down an already
         * released latch has no effect.
         */
        val latch = CountDownLatch(1)

        @Volatile
        var value: Any? = null

        @Volatile
        var error: Throwable? = null

        /**
         * Set only by clear, when the slot's type no longer has a factory; waiters then get a
         * missing-binding error instead of a failure.
         */
        @Volatile
        var failed = false
    }

    /**
     * Keys use javaObjectType, so Int::class is stored under java.lang.Integer and matches a boxed
     * Class passed to getInstance.
     */
    private val factories = ConcurrentHashMap<Class<*>, () -> Any>()

    private val instances = ConcurrentHashMap<Class<*>, Any>()

    // Qualified bindings: keyed by target type, then by qualifier type. Instance values may be
    // the resolved instance or a [PendingResolution] sentinel while the factory runs.
    private val qualifiedFactories = ConcurrentHashMap<Class<*>, ConcurrentHashMap<Class<*>, () -> Any>>()
    private val qualifiedInstances = ConcurrentHashMap<Class<*>, ConcurrentHashMap<Class<*>, Any>>()

    // Keys currently being resolved on each thread, reported as the chain when a circular
    // dependency is detected on the same thread.
    private val threadResolutions = ConcurrentHashMap<Thread, MutableSet<Any>>()

    // The resolution each thread is currently waiting on, used to detect cross-thread cycles.
    private val threadPending = ConcurrentHashMap<Thread, PendingResolution>()

    /** Register a factory for unqualified lookups of [clazz]. */
    fun <T : Any> registerFactory(clazz: KClass<T>, factory: () -> T) {
        // Replaces any earlier factory for the type, but an instance that is already cached stays
        // in use until clear.
        factories[clazz.javaObjectType] = factory
    }

    /** Register a factory keyed by both target type and qualifier type. */
    fun <T : Any, Q : Any> registerQualifiedFactory(
        clazz: KClass<T>,
        qualifier: KClass<Q>,
        factory: () -> T,
    ) {
        qualifiedFactories
            .getOrCreateMap(clazz.javaObjectType)[qualifier.javaObjectType] = factory
    }

    /** Resolve an unqualified singleton. Only matches unqualified bindings. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getInstance(clazz: Class<T>): T {
        // The unchecked cast relies on the registered factory returning a T.
        return getOrResolveSingleton(instances, factories, clazz) as T
    }

    /** Resolve a qualified singleton keyed by both target and qualifier. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any, Q : Any> getQualifiedInstance(clazz: Class<T>, qualifier: Class<Q>): T {
        // Inner map from qualifier to either a finished instance or a PendingResolution.
        val singletons = qualifiedInstances.getOrCreateMap(clazz)
        val cached = singletons[qualifier]
        if (cached != null) {
            return if (cached is PendingResolution) {
                awaitResolution(
                    pending = cached,
                    clazz = clazz,
                    qualifier = qualifier,
                    returnNullIfMissing = false,
                )!! as T
            } else {
                cached as T
            }
        }

        // Key such as "Foo@Bar"; it appears in another thread's chain if that thread waits on this
        // slot.
        val created = PendingResolution(key = "${clazz.simpleName}@${qualifier.simpleName}")
        // Between the read above and this call another thread may have claimed the slot;
        // putIfAbsent decides a single owner, and the loser waits or uses the winner's value.
        val existing = singletons.putIfAbsent(qualifier, created)
        if (existing != null) {
            return if (existing is PendingResolution) {
                awaitResolution(
                    pending = existing,
                    clazz = clazz,
                    qualifier = qualifier,
                    returnNullIfMissing = false,
                )!! as T
            } else {
                existing as T
            }
        }

        return resolveInstance(
            resolutionKey = QualifiedKey(clazz, qualifier),
            singletons = singletons,
            cacheKey = qualifier,
            pending = created,
        ) {
            // A missing binding is thrown inside resolveInstance, so the slot is freed and waiters
            // get the error wrapped as a failed resolution.
            qualifiedFactories[clazz]?.get(qualifier)?.invoke()
                ?: throw IllegalStateException(missingBindingMessage(clazz, qualifier))
        } as T
    }

    /** Release pending resolution wait handles, bindings and cached instances. */
    fun clear() {
        // Pending waiters must be released before the maps are emptied, or they would block until
        // their 10-second timeout.
        cancelPending(instances) { key -> factories.containsKey(key) }
        qualifiedInstances.forEach { (target, singletons) ->
            cancelPending(singletons) { qualifier ->
                qualifiedFactories[target]?.containsKey(qualifier) == true
            }
        }

        factories.clear()
        instances.clear()
        qualifiedFactories.clear()
        qualifiedInstances.clear()
        threadPending.clear()
        threadResolutions.clear()
    }

    private fun cancelPending(
        map: ConcurrentHashMap<Class<*>, Any>,
        hasFactory: (Class<*>) -> Boolean,
    ) {
        map.forEach { (key, value) ->
            if (value is PendingResolution && value.latch.count > 0) {
                // The factory check runs before the factory maps are cleared; a slot with no
                // factory becomes "missing", and any other slot gets a clearing error unless it
                // already holds the factory's own error.
                if (!hasFactory(key)) {
                    value.failed = true
                } else if (value.error == null) {
                    value.error = IllegalStateException("Container was cleared during resolution")
                }
                value.latch.countDown()
            }
        }
    }

    /**
     * Build the error message for a missing binding. When the lookup is unqualified but the
     * target type has qualified bindings, the message lists them and points the developer at
     * qualifiers being stripped by R8/ProGuard.
     */
    private fun missingBindingMessage(clazz: Class<*>, qualifier: Class<*>?): String {
        // Only unqualified lookups qualify; e.g. getInstance(Foo) with bindings Foo@A and Foo@B
        // yields a message listing "A, B".
        val unqualifiedRequestForQualifiedType = qualifier == null &&
            qualifiedFactories[clazz]?.isNotEmpty() == true
        if (unqualifiedRequestForQualifiedType) {
            val availableQualifiers = qualifiedFactories[clazz]?.keys
                ?.joinToString(", ") { it.simpleName }
                .orEmpty()
            return "No unqualified DI binding for ${clazz.simpleName}, but qualified bindings " +
                "exist ($availableQualifiers). The qualifier was likely stripped before " +
                "resolution — check your R8/ProGuard rules keep the @Qualifier annotations " +
                "and runtime-visible member annotations."
        }
        val suffix = qualifier?.let { " with qualifier ${it.simpleName}" }.orEmpty()
        return "No DI binding for ${clazz.simpleName}$suffix"
    }

    private fun getThreadSet(currentThread: Thread): MutableSet<Any> {
        val existing = threadResolutions[currentThread]
        if (existing != null) {
            return existing
        }
        // LinkedHashSet keeps insertion order, so the reported chain reads from the outermost
        // factory to the innermost; only its own thread uses each set.
        val created = LinkedHashSet<Any>()
        return threadResolutions.putIfAbsent(currentThread, created) ?: created
    }

    private fun <V : Any> ConcurrentHashMap<Class<*>, ConcurrentHashMap<Class<*>, V>>.getOrCreateMap(
        key: Class<*>,
    ): ConcurrentHashMap<Class<*>, V> {
        val existing = get(key)
        if (existing != null) {
            return existing
        }

        val created = ConcurrentHashMap<Class<*>, V>()
        // If two threads race, the loser's map is discarded and both use the one that was stored.
        return putIfAbsent(key, created) ?: created
    }

    private fun getOrResolveSingleton(
        singletons: ConcurrentHashMap<Class<*>, Any>,
        factoryMap: Map<Class<*>, () -> Any>,
        key: Class<*>,
    ): Any {
        val cached = singletons[key]
        if (cached != null) {
            return if (cached is PendingResolution) {
                awaitResolution(
                    pending = cached,
                    clazz = key,
                    qualifier = null,
                    returnNullIfMissing = false,
                )!!
            } else {
                cached
            }
        }

        // The unqualified counterpart of getQualifiedInstance: same fast path, claim and wait
        // steps, with the bare class as the slot key.
        val created = PendingResolution(key = key.simpleName)
        val existing = singletons.putIfAbsent(key, created)
        if (existing != null) {
            return if (existing is PendingResolution) {
                awaitResolution(
                    pending = existing,
                    clazz = key,
                    qualifier = null,
                    returnNullIfMissing = false,
                )!!
            } else {
                existing
            }
        }

        return resolveInstance(
            resolutionKey = key,
            singletons = singletons,
            cacheKey = key,
            pending = created,
        ) {
            factoryMap[key]?.invoke()
                ?: throw IllegalStateException(missingBindingMessage(key, null))
        }
    }

    private fun awaitResolution(
        pending: PendingResolution,
        clazz: Class<*>,
        qualifier: Class<*>?,
        returnNullIfMissing: Boolean,
    ): Any? {
        val currentThread = Thread.currentThread()

        // The calling thread claimed this slot itself, so its factory has re-entered its own type;
        // waiting would block on a latch that only this thread can release.
        if (pending.ownerThread == currentThread) {
            throwCircularDependency(clazz, qualifier)
        }

        // The wait edge is published before the cycle check, so another thread walking the graph
        // at the same time can see it.
        threadPending[currentThread] = pending

        try {
            checkCircularDependency(pending, currentThread, clazz, qualifier)
            // Timeout after 10 seconds.
            val resolved = pending.latch.await(10, TimeUnit.SECONDS)
            if (!resolved) {
                val suffix = qualifier?.let { " with qualifier ${it.simpleName}" }.orEmpty()
                throw IllegalStateException(
                    "Timed out waiting for resolution of ${clazz.simpleName}$suffix. " +
                        "The factory running on thread '${pending.ownerThread.name}' did " +
                        "not complete within 10 seconds.",
                )
            }
        } finally {
            threadPending.remove(currentThread)
        }

        // Checked in this order: a failure from clear, then a factory error, then the value.
        if (pending.failed) {
            if (returnNullIfMissing) {
                return null
            }
            val suffix = qualifier?.let { " with qualifier ${it.simpleName}" }.orEmpty()
            throw IllegalStateException("No DI binding for ${clazz.simpleName}$suffix")
        }

        pending.error?.let { error ->
            val suffix = qualifier?.let { " with qualifier ${it.simpleName}" }.orEmpty()
            throw IllegalStateException("Resolution of ${clazz.simpleName}$suffix failed", error)
        }

        return pending.value
            ?: throw IllegalStateException(
                "Resolution of ${clazz.simpleName}${qualifier?.let { " with qualifier ${it.simpleName}" }.orEmpty()} produced null",
            )
    }

    private fun checkCircularDependency(
        pending: PendingResolution,
        currentThread: Thread,
        clazz: Class<*>,
        qualifier: Class<*>?,
    ) {
        // Walk example: T2 waits on A owned by T1, and T1 waits on B owned by T2; the walk reaches
        // B, whose owner is T2, and reports "A -> B".
        val visitedThreads = mutableSetOf(currentThread)
        val chain = mutableListOf(pending.key)
        var blockingThread = pending.ownerThread

        // visitedThreads ends the walk when it revisits a thread, which covers cycles that don't
        // include the current thread.
        while (visitedThreads.add(blockingThread)) {
            val nextPending = threadPending[blockingThread] ?: break
            chain += nextPending.key

            if (nextPending.ownerThread == currentThread) {
                val suffix = qualifier?.let { " with qualifier ${it.simpleName}" }.orEmpty()
                throw IllegalStateException(
                    "Circular dependency detected while resolving ${clazz.simpleName}$suffix. " +
                        "Cross-thread resolution chain: ${chain.joinToString(" -> ")}",
                )
            }

            blockingThread = nextPending.ownerThread
        }
    }

    private fun throwCircularDependency(clazz: Class<*>, qualifier: Class<*>?): Nothing {
        val currentThread = Thread.currentThread()
        // The chain holds the keys of factories still running on this thread; it is empty if none
        // were recorded.
        val chain = threadResolutions[currentThread].orEmpty()
        val suffix = qualifier?.let { " with qualifier ${it.simpleName}" }.orEmpty()
        val chainText = chain.joinToString(" -> ") { describeKey(it) }
        throw IllegalStateException(
            "Circular dependency detected while resolving ${clazz.simpleName}$suffix. " +
                "Resolution chain: $chainText",
        )
    }

    /**
     * Class keys come from unqualified resolutions, and QualifiedKey keys from qualified ones.
     */
    private fun describeKey(key: Any): String = when (key) {
        is Class<*> -> key.simpleName
        is QualifiedKey<*, *> ->
            "${key.type.simpleName}@${key.qualifier.simpleName}"

        else -> key.toString()
    }

    /**
     * Runs [factory] for the slot claimed by [pending], caching the result under [cacheKey].
     * While the factory runs, [resolutionKey] is recorded in the current thread's resolution
     * chain; waiters are released once the factory completes or fails.
     */
    private fun resolveInstance(
        resolutionKey: Any,
        singletons: ConcurrentHashMap<Class<*>, Any>,
        cacheKey: Class<*>,
        pending: PendingResolution,
        factory: () -> Any,
    ): Any {
        val currentThread = Thread.currentThread()
        val resolutionStack = getThreadSet(currentThread)

        // Recorded so that a same-thread cycle can list every factory currently running on this
        // thread.
        resolutionStack.add(resolutionKey)

        return try {
            val created = factory()
            // The value is written before the finally block releases the latch, so released
            // waiters see it.
            pending.value = created
            singletons[cacheKey] = created
            created
        } catch (error: Throwable) {
            pending.error = error
            // The two-argument remove deletes the slot only while it still holds this sentinel, so
            // the next caller can claim it again. The owner gets the original error, and waiters
            // get it wrapped.
            singletons.remove(cacheKey, pending)
            throw error
        } finally {
            // Empty sets are dropped so threadResolutions holds no entry for a thread once it has
            // finished resolving.
            resolutionStack.remove(resolutionKey)
            if (resolutionStack.isEmpty()) {
                threadResolutions.remove(currentThread)
            }
            // Released last, after value or error is set, on both success and failure.
            pending.latch.countDown()
        }
    }

    /**
     * Data class equality on type and qualifier lets the per-thread set add and remove this key by
     * value.
     */
    private data class QualifiedKey<T : Any, Q : Any>(
        val type: Class<T>,
        val qualifier: Class<Q>,
    )
}
