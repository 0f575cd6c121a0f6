/*
 * Injects a PurposesViewModel into a PurposesFragment's model field, resolving it from the
 * provider given at construction each time injectMembers runs.
 */
package io.didomi.sdk.purpose.mobile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class PurposesFragment_MembersInjector implements MembersInjector<PurposesFragment> {
    private final Provider<PurposesViewModel> modelProvider;

    public PurposesFragment_MembersInjector(Provider<PurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<PurposesFragment> create(
            Provider<PurposesViewModel> modelProvider) {
        return new PurposesFragment_MembersInjector(modelProvider);
    }

    @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposesFragment.model")
    public static void injectModel(PurposesFragment instance, PurposesViewModel model) {
        instance.model = model;
    }

    @Override
    public void injectMembers(PurposesFragment instance) {
        // This injector caches nothing. Whether successive fragments share one view model depends
        // only on the provider passed to the constructor.
        injectModel(instance, modelProvider.get());
    }
}
