/*
 * Provides constant string values for the notice banner's label, accessibility label and primary
 * text.
 */
package io.didomi.sdk

object NoticeBannerStrings : Labeled {
    override val label = "notice_banner_message"

    override val description: String
        get() = ""

    override val accessibilityLabel = "agree_close_ea00d5ff"

    override val primaryText = "learn_more_7a8d626"
}
