/*
 * View holder that shows a content block subtitle's label as the text of its root view.
 */
package io.didomi.sdk

internal class SubtitleViewHolder(
    private val binding: TvPurposeAdditionalInfoSubtitleBinding
) : BaseViewHolder(binding) {

    fun bindSubtitle(subtitle: ContentBlock.Subtitle) {
        binding.rootView.text = subtitle.label
    }
}
