/*
 * Callbacks a caller invokes for a primary or secondary action.
 */
package io.didomi.sdk

internal interface ActionListener {
    fun onPrimaryAction()
    fun onSecondaryAction()
}
