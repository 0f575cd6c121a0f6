/*
 * Lists the four kinds of processing that the vendor detail texts cover.
 */
package io.didomi.sdk.vendors

internal enum class VendorLegalType
{
    CONSENT, LEGINT, ADDITIONAL, REQUIRED
}
