package io.didomi.sdk

import android.os.Build
import android.view.View

internal class ConsentItemViewHolder3(
    private val binding: TvPurposeAdditionalInfoDescriptionBinding
) : BaseViewHolder(binding) {

    /**
     * Below API 26 the text view keeps the focusability set in its layout.
     */
    fun bindDescription(description: ContentBlock.AdditionalDescription) {
        binding.textView.text = description.text

        // The int overload of setFocusable is only available from API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.textView.focusable = View.FOCUSABLE
        }
    }
}
