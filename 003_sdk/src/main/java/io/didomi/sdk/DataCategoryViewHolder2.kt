/*
 * Holds a header binding; all of its behavior comes from BaseViewHolder.
 */
package io.didomi.sdk

internal class DataCategoryViewHolder2(binding: TvPurposeAdditionalInfoHeaderBinding) : BaseViewHolder(binding)
