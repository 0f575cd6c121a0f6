/*
 * Predicate that keeps only categories whose type() is Purpose.
 */
package io.didomi.sdk

import io.didomi.sdk.common.extension.type
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal val PurposeTypeFilter: (PurposeCategory) -> Boolean = { category ->
    category.type() == PurposeCategory.Type.Purpose
}
