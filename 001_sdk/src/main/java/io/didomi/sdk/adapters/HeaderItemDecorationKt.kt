/*
 * Extension that runs the given action with the view after every layout change of that view.
 */
@file:JvmName("HeaderItemDecorationKt")

package io.didomi.sdk.adapters

import android.view.View

inline fun View.doOnEachNextLayout(crossinline action: (view: View) -> Unit) {
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> action(view) }
}
