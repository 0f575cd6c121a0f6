/*
 * Shows the text of a cookie list item in a TV vendor-detail row.
 */
package io.didomi.sdk

internal class CookieViewHolder(private val binding: TvVendorDetailCookieBinding) :
    BindingViewHolder4(binding) {

    fun bind(cookie: ListItem.Cookie) {
        binding.cookieText.text = cookie.text
    }
}
