/*
 * Binds a user-information list item to a clickable text view: it applies the item's
 * accessibility, routes clicks to the given callback and shows the item's text.
 */
package io.didomi.sdk

internal class UserInformationViewHolder(private val binding: VendorUserInformationBinding) :
    BindingViewHolder<VendorUserInformationBinding>(binding) {

    fun bind(userInformation: ListItem.UserInformationItem, callback: () -> Unit) {
        val textView = binding.root

        // Apply any accessibility
        textView.applyAccessibility(userInformation.accessibility)

        textView.setOnClickListener { callback() }
        textView.text = userInformation.text
    }
}
