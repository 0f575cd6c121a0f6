/*
 * Supplies the app logo through one of three callbacks: a local image resource, a downloaded
 * bitmap, or a no-logo signal. loadLogo checks the sources in a fixed order. For a web URL, it
 * registers lifecycle-bound observers on two LiveData fields and launches fetchLogo on the
 * injected dispatcher. fetchLogo posts either the bitmap or a failure flag, which reaches the
 * observers and also acts as a cache for later loadLogo calls. removeLogoObservers detaches the
 * observers for a given lifecycle owner.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.notice.ctv.interactor.LogoUrlLoader
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LogoProvider @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    contextHelper: ContextHelper,
    private val imageUrlLoader: LogoUrlLoader,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Both lazies read the configured logo URL once. The code treats a logoResource of 0 as
     * meaning there is no local resource.
     */
    private val logoUrl by lazy {
        configurationRepository.appConfiguration.app.logoUrl
    }

    private val logoResource by lazy {
        contextHelper.getImageResourceId(configurationRepository.appConfiguration.app.logoUrl)
    }

    private val logoBitmap: MutableLiveData<Bitmap> = MutableLiveData()
    private val noLogoFlag: MutableLiveData<Boolean> = MutableLiveData()

    private fun observeLogo(
        lifecycleOwner: LifecycleOwner,
        onBitmap: (Bitmap) -> Unit,
        onNoLogo: () -> Unit
    ) {
        logoBitmap.observe(lifecycleOwner) { onBitmap(it) }
        noLogoFlag.observe(lifecycleOwner) { if (it == true) onNoLogo() }
    }

    fun loadLogo(
        lifecycleOwner: LifecycleOwner,
        onBitmap: (Bitmap) -> Unit,
        onResource: (Int) -> Unit,
        onNoLogo: () -> Unit
    ): Any {
        // Order matters here. A local resource wins over a cached bitmap, and a cached bitmap or
        // failure flag avoids a new download. Only a web URL starts a fetch. The result is
        // whatever the chosen callback or launch returns.
        return when {
            logoResource != 0 -> {
                onResource(logoResource)
            }
            // Calls onBitmap with the cached bitmap when one exists, and this branch then yields
            // Unit.
            logoBitmap.value?.apply(onBitmap) != null -> Unit
            noLogoFlag.value == true -> {
                onNoLogo()
            }
            logoUrl.isWebUrl() -> {
                // Observers are registered before the launch, so the posted result reaches this
                // caller.
                observeLogo(lifecycleOwner, onBitmap, onNoLogo)
                CoroutineScope(coroutineDispatcher).launch {
                    fetchLogo()
                }
            }
            else -> onNoLogo()
        }
    }

    private suspend fun fetchLogo() {
        val result = imageUrlLoader(LogoUrlLoader.Param(logoUrl))
        if (result.hasFailed()) {
            Log.e("Error loading logo from $logoUrl", result.failure())
            // postValue is used because fetchLogo runs on the coroutine dispatcher rather than
            // necessarily on the main thread.
            noLogoFlag.postValue(true)
        } else {
            logoBitmap.postValue(result.get())
        }
    }

    fun removeLogoObservers(lifecycleOwner: LifecycleOwner) {
        // Remove observers
        logoBitmap.removeObservers(lifecycleOwner)
        noLogoFlag.removeObservers(lifecycleOwner)
    }
}
