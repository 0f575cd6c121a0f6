package io.didomi.sdk

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VendorLogoLoader(
    private val configurationRepository: ConfigLoader,
    private val contextHelper: WebSdkConfig,
    private val imageUrlLoader: BitmapLoader,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Ignores false and null, so only a recorded failure triggers the callback.
     */
    private class OnTrueCallback(private val callback: () -> Unit) : Function1<Boolean?, Unit> {
        override fun invoke(condition: Boolean?) {
            if (condition == true) {
                callback()
            }
        }
    }

    // Values computed on first access
    private val logoResId: Int by lazy {
        // Throughout this class, 0 means no local drawable was found for logoUrl.
        contextHelper.getDrawableResourceId(
            configurationRepository.appConfig.app.logoUrl
        )
    }

    private val logoUrl: String by lazy {
        configurationRepository.appConfig.app.logoUrl
    }

    // Live data values
    private val logoBitmap: MutableLiveData<Bitmap> = MutableLiveData()
    private val noLogoFlag: MutableLiveData<Boolean?> = MutableLiveData()

    // Loads the logo from its URL and publishes either the bitmap or the failure
    private suspend fun loadLogo(): Unit {
        val response = imageUrlLoader.runSafely(BitmapLoader.LoadParams(logoUrl))
        // postValue is used because this runs on coroutineDispatcher, not necessarily the main
        // thread.
        if (response.isFailure) {
            Log.e("Error loading logo from $logoUrl", response.error)
            noLogoFlag.postValue(true)
        } else {
            logoBitmap.postValue(response.value)
        }
    }

    // The function that observe the logo and execute actions after the logo is loaded
    private fun observeLogo(
        owner: LifecycleOwner,
        onDownloadSuccess: Function1<Bitmap, Unit>,
        onDownloadFailed: Function0<Unit>
    ): Unit {
        this.logoBitmap.observe(
            owner,
            Observer(onDownloadSuccess)
        )
        val onTrueCallback = OnTrueCallback(onDownloadFailed)
        this.noLogoFlag.observe(owner, Observer(onTrueCallback))
    }

    fun getLogoSource(): String {
        // Priority: local drawable as Base64, then a web URL escaped for use as a regex
        // replacement, else an empty string.
        if (logoResId != 0) {
            val drawable = contextHelper.getDrawable(logoResId)
            return drawable.toBase64String()
        } else if (logoUrl.isWebUrl()) {
            return Regex.escapeReplacement(logoUrl)
        }
        return ""
    }

    fun displayLogo(
        lifecycleOwner: LifecycleOwner,
        onLogoFetched: Function1<Bitmap, Unit>,
        onResourceLoaded: Function1<Int, Unit>,
        onLogoNotExisting: Function0<Unit>
    ): Any {
        // Show the locally saved resource if it exists
        return if (logoResId != 0) {
            onResourceLoaded(logoResId)
        } else {
            // Otherwise, process the url.
            // If the logo existed already, use it
            val existingBitmap = logoBitmap.value
            if (existingBitmap != null) {
                onLogoFetched(existingBitmap)
            } else {
                // Check if the logo already tried downloading and failed
                val logoNotExisting = noLogoFlag.value
                // A failure is cached, so later calls report no logo without retrying the
                // download.
                if (logoNotExisting == true) {
                    // Report that no logo is available
                    onLogoNotExisting()
                } else {
                    // Otherwise, it is the first load. The logo must be loaded in a coroutine
                    if (logoUrl.isWebUrl()) {
                        // Observers are registered before the download starts. Each call that
                        // reaches here adds observers and launches another load.
                        observeLogo(lifecycleOwner, onLogoFetched, onLogoNotExisting)
                        // This scope is not tied to the owner. The result stays cached for later
                        // calls even if the owner is gone.
                        CoroutineScope(coroutineDispatcher).launch {
                            loadLogo()
                        }
                    } else {
                        onLogoNotExisting()
                    }
                }
            }
        }
    }

    /**
     * Only observers registered for this owner are removed.
     */
    fun stopObserving(lifecycleOwner: LifecycleOwner): Unit {
        // Remove the observers registered for this owner
        logoBitmap.removeObservers(lifecycleOwner)
        noLogoFlag.removeObservers(lifecycleOwner)
    }
}
