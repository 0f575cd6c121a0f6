package io.didomi.sdk.core.injection.module

import android.content.Context
import dagger.Module
import dagger.Provides
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.remote.ConnectivityHelper
import io.didomi.sdk.remote.HttpRequestHelper
import io.didomi.sdk.remote.RemoteFilesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.testing.OpenForTesting
import javax.inject.Singleton

/**
 * A module that provides helpers.
 */
@Module(includes = [ContextModule::class, ParameterModule::class])
@OpenForTesting
internal open class HelperModule {

    /**
     * Provide a context helper.
     *
     * @param context The context.
     * @param parameters The SDK initialization parameters.
     * @return The context helper.
     */
    @Provides
    @Singleton
    fun provideContextHelper(context: Context, parameters: DidomiInitializeParameters): ContextHelper {
        // A single context helper per component, so the HTTP request helper and other consumers
        // read the same initialization parameters.
        return ContextHelper(context, parameters)
    }

    /**
     * Provide a connectivity helper.
     *
     * @param context The context.
     * @return The connectivity helper.
     */
    @Provides
    @Singleton
    fun provideConnectivityHelper(context: Context): ConnectivityHelper {
        // One shared connectivity helper: listeners such as the API events repository register on
        // this same object that the remote files helper uses.
        return ConnectivityHelper(context)
    }

    /**
     * Provide an HTTP request helper.
     *
     * @param contextHelper The context helper.
     * @return The HTTP request helper.
     */
    @Provides
    @Singleton
    fun provideHttpRequestHelper(contextHelper: ContextHelper): HttpRequestHelper {
        // Built from the singleton context helper above, so requests see the same context and
        // parameters.
        return HttpRequestHelper(contextHelper)
    }

    /**
     * Provide a remote files helper.
     *
     * @param context The context.
     * @param connectivityHelper The connectivity helper.
     * @param httpRequestHelper The HTTP request helper.
     * @return The remote files helper.
     */
    @Provides
    @Singleton
    fun provideRemoteFilesHelper(
        context: Context,
        connectivityHelper: ConnectivityHelper,
        httpRequestHelper: HttpRequestHelper
    ): RemoteFilesHelper {
        // Reuses the shared connectivity and HTTP helpers rather than creating its own.
        return RemoteFilesHelper(context, connectivityHelper, httpRequestHelper)
    }

    /**
     * Provide a resources helper.
     *
     * @param context The context.
     * @return The resources helper.
     */
    @Provides
    @Singleton
    fun provideResourcesHelper(context: Context): ResourcesHelper {
        // Singleton, so every consumer shares one resources helper built from the same context.
        return ResourcesHelper(context)
    }
}
