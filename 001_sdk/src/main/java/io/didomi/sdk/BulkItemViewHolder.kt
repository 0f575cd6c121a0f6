/*
 * Binds a bulk list row's title, status and accessibility, and forwards each click to a callback.
 */
package io.didomi.sdk

internal class BulkItemViewHolder(private val binding: BulkBinding) : BindingViewHolder9(binding) {
    fun bind(bulk: ListItem7.Bulk, callback: ((Boolean) -> Unit)) {
        binding.titleText.text = bulk.title
        binding.statusText.text = bulk.status
        itemView.applyAccessibility(bulk.accessibility)
        itemView.setOnClickListener {
            // Sends the opposite of the isChecked value captured at bind time.
            callback(!bulk.isChecked)
        }
    }
}
