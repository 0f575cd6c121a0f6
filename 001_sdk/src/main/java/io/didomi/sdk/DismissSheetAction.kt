package io.didomi.sdk

/**
 * Dismisses the given fragment when invoked.
 */
internal class DismissSheetAction internal constructor(private val fragment: DeviceStorageDisclosureFragment) :
    () -> Unit {
    /**
     * Used as the header's close action; invoking it dismisses the sheet.
     */
    override fun invoke() {
        fragment.dismiss()
    }
}
