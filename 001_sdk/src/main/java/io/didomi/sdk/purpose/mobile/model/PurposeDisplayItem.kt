package io.didomi.sdk.purpose.mobile.model

/**
 * Object containing information to display a purpose in the list
 */
data class PurposeDisplayItem(
    override val id: Long,
    override val type: PurposeDisplay.Type,
    val dataId: String,
    val themeColor: Int,
    val iconId: Int,
    val label: String,
    val labelEssential: String,
    val isEssential: Boolean,
    override var state: Int
) : PurposeDisplayState
