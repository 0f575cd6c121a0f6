/*
 * Dagger module, which also pulls in AppModule, that builds the SDK's singleton ConsentManager and
 * its JavaScriptEvaluator. The consent manager is built from injected repositories, managers,
 * shared preferences and a coroutine dispatcher. The evaluator is chosen from the Android API
 * level and from whether DCS or GPP is turned on in the configuration.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import android.os.Build
import dagger.Module
import dagger.Provides
import io.didomi.sdk.apiEvents.ApiEventsRepository
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Module(
    includes = [
        AppModule::class
    ]
)
internal class DidomiModule {
    @Provides
    @Singleton
    fun provideDidomiRepository(
        apiEventsRepository: ApiEventsRepository,
        configurationRepository: SdkConfig,
        dcsRepository: DcsManager,
        eventsRepository: EventDispatcher,
        googleManager: ConsentDataResetter,
        gppRepository: GppManager,
        iabStorageRepository: ConsentStorage,
        purposeStatusRepository: ConsentStatusRepository,
        tokenRepository: ConsentTokenManager,
        userStatusRepository: UserStatusManager,
        vendorRepository: ConsentDataRepository,
        languagesHelper: TranslationManager,
        sharedPreferences: SharedPreferences,
        coroutineDispatcher: CoroutineDispatcher
    ): ConsentManager {
        // The arguments are positional, so their order has to match the ConsentManager
        // constructor's parameter order exactly.
        return ConsentManager(
            apiEventsRepository,
            configurationRepository,
            dcsRepository,
            eventsRepository,
            googleManager,
            gppRepository,
            iabStorageRepository,
            purposeStatusRepository,
            tokenRepository,
            userStatusRepository,
            vendorRepository,
            languagesHelper,
            sharedPreferences,
            coroutineDispatcher
        )
    }

    /**
     * Returns a ZiplineScriptEvaluator only on API 21 and above, and only when DCS or GPP is
     * enabled. Otherwise it logs which of the enabled features the device cannot support and falls
     * back. For example, API 19 with DCS on and GPP off logs the DCS message and returns
     * SdkVersionJavaScriptEvaluator(true). API 26 with both features off logs nothing and returns
     * SdkVersionJavaScriptEvaluator(false).
     */
    @Provides
    @Singleton
    fun provideStorageProvider(configurationRepository: SdkConfig, coroutineDispatcher: CoroutineDispatcher): JavaScriptEvaluator {
        val isDcsEnabled = isDcsEnabled(configurationRepository)
        val isGppEnabled = isGppEnabled(configurationRepository)
        val sdkVersion = Build.VERSION.SDK_INT
        val canUseZiplineEvaluator = sdkVersion >= Build.VERSION_CODES.LOLLIPOP
        if (canUseZiplineEvaluator && (isDcsEnabled || isGppEnabled)) {
            return ZiplineScriptEvaluator(coroutineDispatcher)
        } else {
            if (isDcsEnabled && isGppEnabled) {
                Log.d("SDK version ($sdkVersion) is not supported for DCS or GPP")
            } else if (isDcsEnabled) {
                Log.d("SDK version ($sdkVersion) is not supported for DCS")
            } else if (isGppEnabled) {
                Log.d("SDK version ($sdkVersion) is not supported for GPP")
            }
            // When this branch is reached, a true flag always means a feature is enabled but the
            // API level is below 21.
            return SdkVersionJavaScriptEvaluator(isDcsEnabled || isGppEnabled)
        }
    }
}
