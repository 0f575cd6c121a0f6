/*
 * Singleton holding the HTTP user agent, built as name/version followed by the system http.agent
 * property, with an SDK default set in init.
 */
package io.didomi.sdk

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class UserAgentProvider @Inject constructor() {
    open lateinit var userAgent: String

    init {
        updateUserAgent("Didomi SDK", "2.27.0")
    }

    fun updateUserAgent(name: String, version: String) {
        // On blank input the error is logged and the previous user agent is kept.
        if (name.isNotBlank() && version.isNotBlank()) {
            userAgent = "$name/$version ${System.getProperty("http.agent")}"
        } else {
            Log.e("Invalid arguments: name='$name' version='$version")
        }
    }
}
