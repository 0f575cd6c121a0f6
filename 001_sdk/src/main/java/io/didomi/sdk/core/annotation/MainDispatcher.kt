package io.didomi.sdk.core.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for providing the coroutine dispatcher *Main*.
 */
@Retention(AnnotationRetention.RUNTIME)
@Qualifier
internal annotation class MainDispatcher
