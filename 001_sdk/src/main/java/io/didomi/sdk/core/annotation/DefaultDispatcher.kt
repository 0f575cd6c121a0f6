package io.didomi.sdk.core.annotation

import io.didomi.sdk.core.injection.annotation.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for providing the coroutine dispatcher *Default*.
 */
@Retention(AnnotationRetention.RUNTIME)
@Qualifier
internal annotation class DefaultDispatcher
