package io.didomi.sdk

/**
 * The "header" of the "additional data processing" popup in TV applications.
 */
internal class BindingViewHolder5(binding: TvPurposeAdditionalInfoHeaderBinding) : BindingViewHolder7(binding)
