package io.didomi.sdk.core.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for providing the coroutine dispatcher *IO*.
 */
@Retention(AnnotationRetention.RUNTIME)
@Qualifier
internal annotation class IoDispatcher
