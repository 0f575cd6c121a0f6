/*
 * Produces UserSyncManager2 objects for dependency injection. It takes an SdkConfig, a
 * DidomiConfigProvider and an HttpClient from three providers and passes them, in that order, to
 * the manager's constructor. Each get() call queries all three providers and returns a new
 * manager, since nothing is stored but the providers.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DataModelFactory implements Factory<UserSyncManager2> {
    private final Provider<SdkConfig> dataRepositoryProvider;

    private final Provider<DidomiConfigProvider> userStatusProvider;

    private final Provider<HttpClient> resourceLoaderProvider;

    public DataModelFactory(Provider<SdkConfig> dataRepositoryProvider,
            Provider<DidomiConfigProvider> userStatusProvider,
            Provider<HttpClient> resourceLoaderProvider) {
        this.dataRepositoryProvider = dataRepositoryProvider;
        this.userStatusProvider = userStatusProvider;
        this.resourceLoaderProvider = resourceLoaderProvider;
    }

    public static DataModelFactory create(Provider<SdkConfig> dataRepositoryProvider,
            Provider<DidomiConfigProvider> userStatusProvider,
            Provider<HttpClient> resourceLoaderProvider) {
        return new DataModelFactory(dataRepositoryProvider, userStatusProvider, resourceLoaderProvider);
    }

    /**
     * Static builder for callers that hold the dependencies directly; the argument order follows
     * the UserSyncManager2 constructor.
     */
    public static UserSyncManager2 newInstance(SdkConfig config,
            DidomiConfigProvider didomiConfigProvider, HttpClient httpClient) {
        return new UserSyncManager2(config, didomiConfigProvider, httpClient);
    }

    @Override
    public UserSyncManager2 get() {
        // Provider fields are matched to constructor arguments here by position, not by their
        // field names.
        return newInstance(dataRepositoryProvider.get(), userStatusProvider.get(), resourceLoaderProvider.get());
    }
}
