/*
 * Distinguishes mobile devices from connected TVs, ordinals 0 and 1.
 */
package io.didomi.sdk

enum class DeviceType {
    Mobile, // 0
    ConnectedTv // 1
}
