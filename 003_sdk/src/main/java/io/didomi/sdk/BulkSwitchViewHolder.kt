package io.didomi.sdk

internal class BulkSwitchViewHolder(
    private val binding: io.didomi.sdk.TvPurposeBulkBinding
) : BaseViewHolder(binding) {
    fun bind(bulk: ConsentListItem.BulkItem, callback: (Boolean) -> Unit) {
        binding.textCtvPurposeBulkTitle.text = bulk.title
        binding.textCtvPurposeBulkStatus.text = bulk.status

        val switch = binding.switchCtvPurposeBulk
        // Remove the callback before setting the checked state
        switch.callback = null
        // Stop any animation while manually setting the value
        switch.animate = false
        switch.checked = bulk.isChecked
        // Register the callback only after current value has been set
        switch.callback = BulkSwitchCallback(callback)
        // Re-enable animation once the checked state has been applied
        binding.switchCtvPurposeBulk.post {
            binding.switchCtvPurposeBulk.animate = true
        }

        binding.root.setOnClickListener {
            // A click anywhere on the row is forwarded to the switch, so the switch's own toggle
            // logic handles it.
            binding.switchCtvPurposeBulk.callOnClick()
        }
    }
}
