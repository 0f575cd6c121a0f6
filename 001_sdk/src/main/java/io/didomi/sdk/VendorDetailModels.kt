/*
 * Models every row that the vendor detail screen lists as one case of a sealed hierarchy, each
 * tagged with a view type number and a list id. Each subclass passes a default typeId to the base
 * constructor and returns it unchanged as viewType, so the default value is the type number.
 * Equality, hashing and toString are written by hand over the row's fields plus typeId, behaving
 * like data class members. Rows with variable content override itemId with a value mixed from
 * their text and, for some, another field. The rest fall back to viewType, so all instances of
 * such a kind share one id.
 */
package io.didomi.sdk

/**
 * typeId is the only state the base holds. The protected constructor and field mean only
 * subclasses can set or read it.
 */
sealed class VendorDetailModels protected constructor(protected var typeId: Int) {

    /**
     * The number a renderer can branch on to choose a layout. Each subclass here returns its own
     * typeId.
     */
    abstract val viewType: Int

    /**
     * Fallback id equal to the view type. For example, every Title row gets 2 and every Cookie row
     * gets 8, whatever their text.
     */
    open val itemId: Long
        get() = viewType.toLong()

    /**
     * Header row, type 1. It carries no content, so equality compares typeId alone and any two
     * default Headers are equal.
     */
    class Header(typeId: Int = 1, ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        override fun toString(): String {
            return "Header(typeId=$typeId)"
        }

        // Hashes only typeId, which matches equals comparing only typeId.
        override fun hashCode(): Int {
            return typeId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Header) return false

            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Title row, type 2. It keeps the default itemId, so its id stays 2 even when title or isIAB
     * change.
     */
    class Title(val title: String, val isIAB: Boolean, typeId: Int = 2, ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        override fun toString(): String {
            return "Title(title=$title, isIAB=$isIAB, typeId=$typeId)"
        }

        /**
         * Standard 31-multiplier hash over the same fields equals compares, so equal Titles always
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + isIAB.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Title) return false

            if (title != other.title) return false
            if (isIAB != other.isIAB) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Disclaimer row, type 3, holding one label and using the default id 3.
     */
    class Disclaimer(val label: String, typeId: Int = 3, ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        override fun toString(): String {
            return "Disclaimer(label=$label, typeId=$typeId)"
        }

        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Disclaimer) return false

            if (label != other.label) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Section heading row, type 5. Its id varies with its text so that different headings get
     * different ids.
     */
    class SectionTitle(val text: String, typeId: Int = 5, ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        /**
         * Offsets the text hash by the type number. For example, a hash of 100 gives 105. The sum
         * is computed in Int and wraps on overflow before conversion, so the Long always lies
         * within Int range.
         */
        override val itemId: Long
            get() = (text.hashCode() + 5).toLong()

        override fun toString(): String {
            return "SectionTitle(text=$text, typeId=$typeId)"
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SectionTitle) return false

            if (text != other.text) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Link row, type 4. actionType says which target the row stands for and also feeds its id.
     */
    class ArrowLink(val accessibility: Accessibility, val text: CharSequence, val actionType: ActionType, typeId: Int = 4, ) : VendorDetailModels(typeId) {

        /**
         * itemId uses the ordinal of these constants, so reordering or inserting constants changes
         * the ids of existing rows.
         */
        enum class ActionType {
            Iab,
            PrivacyPolicy,
            LegIntClaim,
            EssentialPurpose,
            AdditionalDataProcessing
        }

        override val viewType: Int
            get() = typeId

        /**
         * Spreads links apart by action type. For text with hash 0, Iab gives 0*10+4 = 4 and
         * PrivacyPolicy gives 1*10+4 = 14. Like the other ids, this is an Int sum that can wrap.
         */
        override val itemId: Long
            get() = (actionType.ordinal * 10 + 4 + text.hashCode()).toLong()

        override fun toString(): String {
            return "ArrowLink(accessibility=$accessibility, text=$text, actionType=$actionType, typeId=$typeId)"
        }

        /**
         * text is a CharSequence, so hashing and equality follow that concrete type's own methods.
         * A String compares by content.
         */
        override fun hashCode(): Int {
            var result = accessibility.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + actionType.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ArrowLink) return false

            if (accessibility != other.accessibility) return false
            if (text != other.text) return false
            if (actionType != other.actionType) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Consent toggle row, type 6. isChecked and status take part in equality, so flipping the
     * switch yields an unequal row.
     */
    class Consent(
        val accessibility: Accessibility,
        val isChecked: Boolean,
        val text: String,
        val status: String,
        typeId: Int = 6,
    ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        /**
         * Built from text only, not from isChecked or status. Toggling therefore keeps the same id
         * while the row itself compares unequal. For example, a text hash of 40 gives 46.
         */
        override val itemId: Long
            get() = (text.hashCode() + 6).toLong()

        override fun toString(): String {
            return "Consent(accessibility=$accessibility, isChecked=$isChecked, text=$text, status=$status, typeId=$typeId)"
        }

        override fun hashCode(): Int {
            var result = accessibility.hashCode()
            result = 31 * result + isChecked.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + status.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Consent) return false

            if (accessibility != other.accessibility) return false
            if (isChecked != other.isChecked) return false
            if (text != other.text) return false
            if (status != other.status) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Legitimate interest toggle row, type 7. Its fields and equality rules mirror Consent.
     */
    class LegitimateInterest(
        val accessibility: Accessibility,
        val isChecked: Boolean,
        val text: String,
        val status: String,
        typeId: Int = 7,
    ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        /**
         * Like Consent but offset by 7, so a text hash of 40 gives 47 here instead of 46.
         */
        override val itemId: Long
            get() = (text.hashCode() + 7).toLong()

        override fun toString(): String {
            return "LegitimateInterest(accessibility=$accessibility, isChecked=$isChecked, text=$text, status=$status, typeId=$typeId)"
        }

        override fun hashCode(): Int {
            var result = accessibility.hashCode()
            result = 31 * result + isChecked.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + status.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LegitimateInterest) return false

            if (accessibility != other.accessibility) return false
            if (isChecked != other.isChecked) return false
            if (text != other.text) return false
            if (status != other.status) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Cookie row, type 8. It keeps the default id, so every Cookie row gets 8.
     */
    class Cookie(val text: String, typeId: Int = 8, ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        override fun toString(): String {
            return "Cookie(text=$text, typeId=$typeId)"
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Cookie) return false

            if (text != other.text) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Title row for a device storage disclosure section, type 9. hasDivider takes part in equality
     * but the id stays the default 9.
     */
    class DeviceStorageDisclosureTitle(val hasDivider: Boolean, val text: String, typeId: Int = 9, ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        override fun toString(): String {
            return "DeviceStorageDisclosureTitle(hasDivider=$hasDivider, text=$text, typeId=$typeId)"
        }

        override fun hashCode(): Int {
            var result = hasDivider.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceStorageDisclosureTitle) return false

            if (hasDivider != other.hasDivider) return false
            if (text != other.text) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Single disclosure entry, type 10. index is compared in equals and hashCode.
     */
    class DeviceStorageDisclosure(
        val accessibility: Accessibility,
        val text: String,
        val index: Int,
        typeId: Int = 10,
    ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        /**
         * Leaves out index. Two disclosures with the same text therefore share an id while still
         * comparing unequal. For example, a text hash of 5 gives 15 for both.
         */
        override val itemId: Long
            get() = (text.hashCode() + 10).toLong()

        override fun toString(): String {
            return "DeviceStorageDisclosure(accessibility=$accessibility, text=$text, index=$index, typeId=$typeId)"
        }

        override fun hashCode(): Int {
            var result = accessibility.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + index.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceStorageDisclosure) return false

            if (accessibility != other.accessibility) return false
            if (text != other.text) return false
            if (index != other.index) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Data category row, type 11, identified by both its text and elementId.
     */
    class DataCategory(val accessibility: Accessibility, val text: String, val elementId: String, typeId: Int = 11, ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        /**
         * Weights elementId by ten before adding the text hash and the type number. For example, a
         * text hash of 3 and an elementId hash of 2 give 3+11+20 = 34.
         */
        override val itemId: Long
            get() = (text.hashCode() + 11 + elementId.hashCode() * 10).toLong()

        override fun toString(): String {
            return "DataCategory(accessibility=$accessibility, text=$text, elementId=$elementId, typeId=$typeId)"
        }

        override fun hashCode(): Int {
            var result = accessibility.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + elementId.hashCode()
            result = 31 * result + typeId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DataCategory) return false

            if (accessibility != other.accessibility) return false
            if (text != other.text) return false
            if (elementId != other.elementId) return false
            if (typeId != other.typeId) return false

            return true
        }
    }

    /**
     * Closing row, type 12. Like Header, it has no content and uses the default id 12.
     */
    class Footer(typeId: Int = 12, ) : VendorDetailModels(typeId) {

        override val viewType: Int
            get() = typeId

        override fun toString(): String {
            return "Footer(typeId=$typeId)"
        }

        /**
         * Only typeId is hashed, matching equals.
         */
        override fun hashCode(): Int {
            return typeId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Footer) return false

            if (typeId != other.typeId) return false

            return true
        }
    }
}
