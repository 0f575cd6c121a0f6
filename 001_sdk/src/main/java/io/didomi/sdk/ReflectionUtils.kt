/*
 * Converts primitive Class objects to their boxed wrappers and finds the first qualifier
 * annotation in an annotation array, as stateless lookups.
 */
package io.didomi.sdk

import javax.inject.Qualifier

internal object ReflectionUtils {
    /**
     * Convert [Class] primitive types to the boxed equivalent
     */
    @Suppress("ComplexMethod")
    fun toBoxedClass(primitive: Class<*>): Class<*> {
        // Each primitive token such as Int::class.java (int) maps to its javaObjectType
        // (java.lang.Integer); any other class, including one already boxed, is returned
        // unchanged.
        return when {
            primitive == Boolean::class.java -> Boolean::class.javaObjectType
            primitive == Byte::class.java -> Byte::class.javaObjectType
            primitive == Char::class.java -> Char::class.javaObjectType
            primitive == Short::class.java -> Short::class.javaObjectType
            primitive == Int::class.java -> Int::class.javaObjectType
            primitive == Long::class.java -> Long::class.javaObjectType
            primitive == Float::class.java -> Float::class.javaObjectType
            primitive == Double::class.java -> Double::class.javaObjectType
            else -> primitive
        }
    }

    /**
     * Look for Kotlin qualifiers (i.e. annotations annotated with [Qualifier]) in a list of
     * annotations
     */
    fun findQualifier(annotations: Array<Annotation>): Class<out Annotation>? {
        annotations.forEach { annotation ->
            val annotationClass = annotation.annotationClass.java
            // A qualifier is an annotation whose own class carries the javax.inject Qualifier
            // meta-annotation; the first match in array order wins.
            if (annotationClass.isAnnotationPresent(Qualifier::class.java)) {
                return annotationClass
            }
        }
        // Reached when no annotation qualifies, including for an empty array.
        return null
    }
}
