/*
 * Holds a single mutable UI flag, noticeWasHidden, initially false.
 */
package io.didomi.sdk.ui

internal data class UIStateRepository(
    var noticeWasHidden: Boolean = false
)
