/*
 * Fills a bulk row's title and status, and reports the flipped checked state when the row is
 * clicked.
 */
package io.didomi.sdk

internal class BulkViewHolder(
    private val binding: BulkItemBinding
) : BindingViewHolder8(binding) {

    fun bind(
        bulk: BulkItem,
        callback: (Boolean) -> Unit
    ) {
        with(binding) {
            titleText.text = bulk.title
            statusText.text = bulk.status
            itemView.apply {
                applyAccessibility(bulk.accessibility)
                setOnClickListener {
                    // Sends the inverse of the bound state and leaves the bulk item itself
                    // unchanged.
                    callback.invoke(!bulk.isChecked)
                }
            }
        }
    }
}
