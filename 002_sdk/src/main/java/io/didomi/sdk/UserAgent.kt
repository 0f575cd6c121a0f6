/*
 * Builds a user-agent string of SDK name, version and the system http.agent property, set at
 * construction and replaceable through setSdkInfo.
 */
package io.didomi.sdk

internal open class UserAgent {
    open lateinit var userAgent : String

    init {
        setSdkInfo(NAME, "2.52.0")
    }

    fun setSdkInfo(name:String, version:String) {
            // Blank arguments keep the previous value; during init this would leave userAgent
            // uninitialized.
            if(name.isBlank() || version.isBlank()) {
                Log.e("Invalid arguments: name='$name' version='$version")
                return
            }
        // Result looks like: <name>/<version> followed by the system http.agent value
        userAgent = "$name/$version ${System.getProperty("http.agent")}"
    }

    companion object {
        private const val NAME = "Didomi SDK"
    }
}
