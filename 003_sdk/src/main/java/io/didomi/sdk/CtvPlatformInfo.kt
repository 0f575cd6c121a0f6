/*
 * Supplies fixed name and summary strings describing the ctv platform.
 */
package io.didomi.sdk

class CtvPlatformInfo : Titled {
    override val name: String = "ctv"
    override val summary: String = "sdk-ctv"
}
