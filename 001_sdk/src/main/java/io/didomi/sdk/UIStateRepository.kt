/*
 * Mutable holder for whether the notice has been hidden, false by default.
 */
package io.didomi.sdk

data class UIStateRepository(
    var noticeWasHidden: Boolean = false
)
