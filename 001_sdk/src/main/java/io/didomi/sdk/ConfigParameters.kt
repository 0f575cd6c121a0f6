package io.didomi.sdk

/**
 * Configuration parameters
 */
internal class ConfigParameters {

    private val params = LinkedHashMap<String, Any?>()

    /**
     * Sets the value of a parameter.
     */
    fun setParam(key: String, value: Any?) {
        // A null value removes the key, so a stored null and a missing key read the same.
        if (value != null) {
            params[key] = value
        } else {
            params.remove(key)
        }
    }

    /**
     * Retrieves the value of the "regulation" parameter.
     */
    fun getRegulation(): String? {
        // A value of any type other than String reads as null.
        return params["configParamRegulation"] as? String
    }

    /**
     * Retrieves the value of the "version" parameter.
     */
    fun getVersion(): String? {
        return params["configParamVersion"] as? String
    }

    companion object
}
