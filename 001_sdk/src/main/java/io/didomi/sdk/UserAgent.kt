/*
 * Holds the HTTP user-agent string, which the constructor seeds with the SDK's own product.
 */
package io.didomi.sdk

internal open class UserAgent {
    open lateinit var userAgent: String

    init {
        addProduct("Didomi SDK", "2.49.1")
    }

    fun addProduct(name: String, version: String) {
        if (name.isBlank() || version.isBlank()) {
            Log.e("Invalid arguments: name='$name' version='$version")
            return
        }

        // Each valid call replaces the whole string instead of appending to it. Blank input keeps
        // the previous value.
        userAgent = "$name/$version ${System.getProperty("http.agent")}"
    }
}
