/*
 * Models the rows of a list as a sealed hierarchy in which each variant carries a typeId and a
 * sortKey. The base sortKey is the typeId widened to Long. Variants that carry text override it by
 * adding their text's hashCode to a per-type offset, so rows of one type with different text
 * usually get different keys. The typeId defaults differ per variant, but they are vars that
 * callers may set.
 */
package io.didomi.sdk

internal sealed class ListItem {
    /**
     * Disclaimer, Cookie, DeviceStorageDisclosureTitle and Footer keep this key, so two rows of
     * one of these types always share a key.
     */
    open val sortKey: Long
        get() = typeId.toLong()
    abstract val typeId: Int

    data class SectionTitle(
        val text: String,
        override var typeId: Int = 4
    ) : ListItem() {
        override val sortKey: Long
            get() = ((text.hashCode()) + 4).toLong()
    }

    data class Disclaimer(
        val title: String,
        val description: String,
        val isIAB: Boolean,
        override var typeId: Int = 1
    ) : ListItem()

    data class ArrowLink(
        val text: CharSequence,
        val actionType: ActionType,
        override var typeId: Int = 2
    ) : ListItem() {
        enum class ActionType {
            Iab, PrivacyPolicy, LegIntClaim, EssentialPurpose, AdditionalDataProcessing
        }

        /**
         * The sum is computed in Int and only then widened, so it can wrap. For example,
         * PrivacyPolicy (ordinal 1) with a text hash of 0 gives 12.
         */
        override val sortKey: Long
            get() = (actionType.ordinal * 10 + 2 + text.hashCode()).toLong()
    }

    data class LegitimateInterest(
        val isChecked: Boolean,
        val text: String,
        val statusOn: String,
        val statusOff: String,
        override var typeId: Int = 6
    ) : ListItem() {
        override val sortKey: Long
            get() = ((text.hashCode()) + 6).toLong()
    }

    data class Consent(
        val isChecked: Boolean,
        val text: String,
        val statusOn: String,
        val statusOff: String,
        override var typeId: Int = 5
    ) : ListItem() {
        override val sortKey: Long
            get() = ((text.hashCode()) + 5).toLong()
    }

    data class Cookie(
        val text: String,
        override var typeId: Int = 9
    ) : ListItem()

    data class DeviceStorageDisclosureTitle(
        val hasDivider: Boolean,
        val text: String,
        override var typeId: Int = 10
    ) : ListItem()

    data class DeviceStorageDisclosure(
        val text: String,
        val index: Int,
        override var typeId: Int = 11
    ) : ListItem() {
        override val sortKey: Long
            get() = ((text.hashCode()) + 11).toLong()
    }

    data class DataCategory(
        val text: String,
        val elementId: String,
        override var typeId: Int = 12
    ) : ListItem() {
        /**
         * The elementId hash is scaled by 10 so that rows with the same text but different element
         * IDs usually get different keys. The arithmetic is Int and can wrap before it is widened
         * to Long.
         */
        override val sortKey: Long
            get() = ((text.hashCode()) + 12 + elementId.hashCode() * 10).toLong()
    }

    data class Footer(override var typeId: Int = 13) : ListItem()
}
