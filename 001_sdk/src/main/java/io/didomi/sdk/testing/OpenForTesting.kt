package io.didomi.sdk.testing

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

/**
 * Annotation to define that a class is open for testing purposes
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class OpenForTesting
