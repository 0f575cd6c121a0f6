package io.didomi.sdk

/**
 * A sealed class to abstract the TV list items.
 */
internal sealed class ListItem4 {
    /**
     * Also the default item id, so every Header (1) or Footer (8) shares one id.
     */
    abstract val typeId: Int
    open val itemId: Long
        get() = typeId.toLong()

    /**
     * The TV main title header in the list.
     */
    data class Header(override var typeId: Int = 1) : ListItem4()

    /**
     * The TV main title in the list.
     */
    data class Title(val title: String, override var typeId: Int = 2) : ListItem4()

    /**
     * The disclaimer item in the list.
     * @param label The disclaimer message to display
     */
    data class Disclaimer(val label: String, override var typeId: Int = 3) : ListItem4()

    /**
     * The arrow item in the list.
     * @param accessibility The accessibility information for this item
     * @param text The arrow item text to display
     */
    data class ArrowLink(
        val accessibility: Accessibility,
        val text: CharSequence,
        override var typeId: Int = 4
    ) : ListItem4() {
        // The type offset keeps equal text apart across types: hash h gives h+4 here and h+5 for a
        // SectionTitle. The sum wraps as an Int before widening.
        override val itemId: Long
            get() = (text.hashCode() + 4).toLong()
    }

    /**
     * The section title in the list.
     * @param text The section title text to display
     */
    data class SectionTitle(val text: String, override var typeId: Int = 5) : ListItem4() {
        override val itemId: Long
            get() = (text.hashCode() + 5).toLong()
    }

    /**
     * The status switch in the list that shows the status as a switch.
     * @param accessibility The accessibility information for this item
     * @param isChecked The status switch check state.
     * @param title The title of this status switch
     * @param subtitle The subtitle of this status switch.
     * @param status The short message that indicates the current status of the switch.
     * @param forConsent If true, this switch represents the consent state, if false, this switch represents the legitimate interest state.
     * @param stateToAnnounce The optional state to announce separately
     */
    data class StatusSwitch(
        val accessibility: Accessibility,
        val isChecked: Boolean,
        val title: String,
        val subtitle: String,
        val status: String,
        val forConsent: Boolean,
        var stateToAnnounce: String? = null,
        override var typeId: Int = 6
    ) : ListItem4() {
        /**
         * The 31 offset separates the consent and legitimate-interest switches of one title: hash
         * h gives h+37 for consent and h+6 otherwise.
         */
        override val itemId: Long
            get() = (title.hashCode() + 6 + (if (forConsent) 31 else 0)).toLong()
    }

    /**
     * The final footer in the list
     */
    data class Footer(override var typeId: Int = 8) : ListItem4()
}
