/*
 * Shows a user information item's text in the bulk list's text view.
 */
package io.didomi.sdk

internal class UserInformationViewHolder(private val binding: TvVendorUserInfoBinding) :
  BaseBulkViewHolder(binding) {
  fun bindUserInformation(userInformation: UserInformationItem) {
    binding.textView.text = userInformation.text
  }
}
