/*
 * User-info row text plus an optional accessibility description, null by default.
 */
package io.didomi.sdk

data class UserInfoItemDisplay(val text: String, val accessibilityDescription: String? = null)
