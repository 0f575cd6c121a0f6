/*
 * Language code provided through composition, defaulting to "en" when no value is provided.
 */
package io.didomi.sdk

import androidx.compose.runtime.compositionLocalOf

internal val LocalLanguage = compositionLocalOf { "en" }
