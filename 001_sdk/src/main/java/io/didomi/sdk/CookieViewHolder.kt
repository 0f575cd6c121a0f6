/*
 * Shows a vendor-detail cookie entry by copying its text into the bound text view.
 */
package io.didomi.sdk

import io.didomi.sdk.VendorDetailListItem.Cookie

class CookieViewHolder(private val binding: DidomiHolderTvVendorDetailCookieBinding) : VendorDetailViewHolder(binding) {

    fun bindCookie(cookie: Cookie) {
        binding.cookieText.text = cookie.text
    }
}
