/*
 * Supplies four fixed notice key strings through Labeled's properties, each under a different
 * name: accessibilityLabel gives the dismiss key, primaryText learn-more, label consent, and
 * description title.
 */
package io.didomi.sdk

internal object CcpaNoticeKeysDefault : Labeled {
  private const val consentKey = "ccpa_notice_consent"
  private const val titleKey = "ccpa_notice_title"
  private const val dismissKey = "ccpa_notice_dismiss"
  private const val learnMoreKey = "ccpa_notice_learn_more"

  override val accessibilityLabel: String
    get() = dismissKey
  override val primaryText: String
    get() = learnMoreKey

  override val label: String
    get() = consentKey

  override val description: String
    get() = titleKey
}
