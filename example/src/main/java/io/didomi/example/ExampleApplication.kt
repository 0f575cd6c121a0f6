/*
 * Starts the SDK when the host process starts. The configuration comes from the local asset only,
 * since the remote configuration is turned off. A failing initialize call is only logged, so the
 * app keeps running without a started SDK.
 */
package io.didomi.example

import android.app.Application
import android.util.Log
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters

/**
 * Example host app: starts the SDK with its API key and the configuration in its assets.
 */
class ExampleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Only exceptions thrown by this call are caught. Failures the SDK reports afterwards,
        // such as through onError, do not reach this block.
        try {
            Didomi.getInstance().initialize(
                this,
                DidomiInitializeParameters(
                    apiKey = API_KEY,
                    localConfigurationPath = "didomi_config.json",
                    disableDidomiRemoteConfig = true
                )
            )
        } catch (e: Exception) {
            Log.e("ExampleApplication", "Unable to start the SDK", e)
        }
    }

    /**
     * The tests share this key when they start the SDK again.
     */
    companion object {
        const val API_KEY = "9bf8a7e4-db9a-4ff2-a45c-ab7d2b6eadba"
    }
}
