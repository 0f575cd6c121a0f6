/*
 * Header row holder whose behaviour comes entirely from UserInfoBindingViewHolder.
 */
package io.didomi.sdk

internal class HeaderViewHolder2(binding: TvUserInformationHeaderBinding) :
    UserInfoBindingViewHolder(binding)
