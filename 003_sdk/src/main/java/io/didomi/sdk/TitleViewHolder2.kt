/*
 * View holder over a purpose divider binding that adds no members of its own.
 */
package io.didomi.sdk

internal class TitleViewHolder2(binding: TvPurposeDividerBinding) : BaseItemViewHolder(binding)
