/*
 * Binds a vendors-count row whose button and root report the bound position when they gain focus.
 * A click on the button passes the row's type to onPurposeSelected.
 */
package io.didomi.sdk

internal class VendorViewHolder2(
    private val binding: VendorItemBinding
) : BindingViewHolder7(binding) {

    fun bind(
        callback: PurposeListAdapter.Callback,
        position: Int,
        vendorsCount: VendorsCount
    ) {
        with(binding) {
            title.text = vendorsCount.title
            button.apply {
                applyAccessibility(vendorsCount.accessibility)
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // The position is captured when bind runs, so the row must be rebound if
                        // its position changes.
                        callback.onPositionSelected(position)
                    }
                }
                setOnClickListener { callback.onPurposeSelected(vendorsCount.type) }
                text = vendorsCount.text
            }
            root.apply {
                // The root reports focus as well, so whichever view gets focus updates the
                // selected position.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onPositionSelected(position)
                    }
                }
            }
        }
    }
}
