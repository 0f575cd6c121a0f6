package io.didomi.sdk

/**
 * An internal object used to provide the parameters that should be used
 * when the SDK configuration is retrieved.
 */
internal class ConfigParams {
    private val params = mutableMapOf<String, Any>()

    /**
     * Set a parameter, or remove it when the value is null.
     */
    fun setParam(key: String, value: Any?) {
        // Passing null deletes the key, so an absent parameter and a null one read the same.
        if (value != null) {
            params[key] = value
        } else {
            params.remove(key)
        }
    }

    /**
     * Get the version parameter value if it exists.
     */
    fun getVersion(): String? {
        // The safe cast gives null when the stored value is not a String, for example an Int set
        // under this key.
        return params[PARAM_VERSION] as? String
    }

    /**
     * Get the regulation parameter value if it exists.
     */
    fun getRegulation(): String? {
        return params[PARAM_REGULATION] as? String
    }

    companion object {
        const val PARAM_REGULATION = "configParamRegulation"
        const val PARAM_VERSION = "configParamVersion"
    }
}
