/*
 * Callbacks for a purpose or category toggle, each passing the new integer state.
 */
package io.didomi.sdk.purpose

import io.didomi.sdk.Purpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal interface OnPurposeToggleListener {
    fun onPurposeToggled(purpose: Purpose, state: Int)
    fun onCategoryToggled(category: PurposeCategory, state: Int)
}
