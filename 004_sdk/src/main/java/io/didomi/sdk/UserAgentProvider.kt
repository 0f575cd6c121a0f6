package io.didomi.sdk

/**
 * Stores and initializes the User-Agent to use in network requests
 */
open class UserAgentProvider {
    /**
     * Stores the User-Agent. The user-agent is [lateinit] as during init
     * we call [initUserAgent] with a default generic user agent. The correct
     * user agent can later be set using a provided library name and version.
     */
    open lateinit var userAgent: String

    /**
     * A generic value is set here so userAgent is initialized before any custom name is applied.
     */
    init {
        initUserAgent("Didomi SDK", "2.50.0")
    }

    /**
     * Init the UserAgent for the whole SDK from a library name and version.
     */
    fun initUserAgent(name: String, version: String) {
        // With a blank name or version the previous user agent is kept and only an error is
        // logged.
        if (name.isNotBlank() && version.isNotBlank()) {
            // Set user agent for the whole SDK
            userAgent = "$name/$version ${System.getProperty("http.agent")}"
        } else {
            Log.e("Invalid arguments: name='$name' version='$version")
        }
    }
}
