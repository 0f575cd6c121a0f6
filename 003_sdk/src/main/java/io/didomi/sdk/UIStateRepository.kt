/*
 * Mutable UI flag recording whether the notice was hidden.
 */
package io.didomi.sdk

internal data class UIStateRepository(
    var noticeWasHidden: Boolean = false
)
