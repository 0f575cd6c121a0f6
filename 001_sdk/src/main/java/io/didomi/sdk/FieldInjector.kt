package io.didomi.sdk

import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.core.injection.generated.InjectionMetadata
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

/**
 * Injector that populates fields annotated with [Inject].
 *
 * Uses the generated injectors when available, otherwise resolves the
 * dependency via [DiContainer2.getInstance], matching by declared field type.
 * Supports inherited fields and primitive/wrapper type normalization.
 *
 * Uses [ConcurrentHashMap] for the field cache. Multiple threads may race
 * to compute the same entry, but [ConcurrentHashMap.putIfAbsent] ensures
 * consistency.
 */
internal object FieldInjector {

    // Concurrency: reads are lock-free; writes via [putIfAbsent] are safe.
    private val cache = ConcurrentHashMap<Class<*>, Array<InjectionPoint>>()

    fun inject(target: Any, container: DiContainer2) {
        val clazz = target.javaClass
        // The generated map is loaded once, lazily. When it is null, every class falls back to
        // reflection.
        val injectors = INJECTORS
        val injector = injectors?.get(clazz)

        // A generated injector takes precedence, so that class's annotated fields are never
        // scanned.
        if (injector != null) {
            injector.invoke(target, container)
        } else {
            injectFields(target, container, clazz)
        }
    }

    /**
     * Immutable metadata about a single field to inject.
     *
     * @property field The field to populate (already set accessible).
     * @property type The resolved dependency type (primitive wrappers normalized).
     * @property qualifier Optional qualifier class for disambiguation.
     */
    private class InjectionPoint(
        val field: Field,
        val type: Class<*>,
        val qualifier: Class<*>?
    )

    private val INJECTORS by lazy {
        InjectorsLoader.loadInjectors()
    }

    private object InjectorsLoader {

        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        fun loadInjectors(): Map<Class<*>, (Any, DiContainer2) -> Unit>? =
            try {
                val clazz = InjectionMetadata::class.java
                // Touching the object initializes it before its static field is read.
                @Suppress("UNUSED_VARIABLE")
                val metadata = InjectionMetadata
                val field = clazz.getDeclaredField("INJECTORS")
                @Suppress("UNCHECKED_CAST")
                field.get(null) as? Map<Class<*>, (Any, DiContainer2) -> Unit>
            } catch (e: ClassNotFoundException) {
                null
            } catch (e: Throwable) {
                Log.w("Generated InjectionMetadata unavailable; falling back to reflection", e)
                null
            }
    }

    private fun injectFields(targetClass: Any, instance: DiContainer2, clazz: Class<*>) {
        val points = getInjectionPoints(clazz)
        for (point in points) {
            val resolved = try {
                if (point.qualifier != null) {
                    instance.getQualifiedInstance(point.type, point.qualifier)
                } else {
                    instance.getInstance(point.type)
                }
            } catch (e: IllegalStateException) {
                throw IllegalStateException(
                    "Cannot inject '${point.field.name}' of type ${point.type.simpleName} " +
                        "into ${clazz.simpleName}. ${e.message}",
                    e
                )
            }
            point.field.set(targetClass, resolved)
        }
    }

    private fun getInjectionPoints(clazz: Class<*>): Array<InjectionPoint> {
        val existing = cache[clazz]
        if (existing != null) return existing

        val resolved = collectInjectionPoints(clazz)
        // When two threads race, putIfAbsent returns the first stored array, so all callers share
        // the same instance.
        return cache.putIfAbsent(clazz, resolved) ?: resolved
    }

    private fun collectInjectionPoints(clazz: Class<*>): Array<InjectionPoint> {
        val points = mutableListOf<InjectionPoint>()

        var current: Class<*>? = clazz
        // Walks the class and its superclasses, stopping before Any. Subclass fields come before
        // inherited ones.
        while (current != null && current != Any::class.java) {
            for (field in current.declaredFields) {
                if (field.isAnnotationPresent(Inject::class.java)) {
                    val type = field.type.let {
                        // Primitive field types are looked up as their boxed class, for example
                        // int as Integer.
                        if (it.isPrimitive) it.toWrapperType() else it
                    }
                    val qual = ReflectionUtils.findQualifier(field.declaredAnnotations)
                    // Access is granted once here, so the later field.set() also works on private
                    // fields.
                    field.isAccessible = true
                    points.add(InjectionPoint(field, type, qual))
                }
            }
            current = current.superclass
        }

        return points.toTypedArray()
    }

    private fun Class<*>.toWrapperType(): Class<*> =
        ReflectionUtils.toBoxedClass(this)
}
