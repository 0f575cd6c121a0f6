package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.PurposesViewModel;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see PurposesFragment
 */
@DaggerGenerated
public final class PurposesFragment_MembersInjector implements MembersInjector<PurposesFragment> {
    /**
     * Each injector holds its own provider even when it shares the PurposesViewModel type with
     * other fragments.
     */
    private final Provider<PurposesViewModel> modelProvider;

    public PurposesFragment_MembersInjector(Provider<PurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    /**
     * Equivalent to the constructor; both keep the provider without checking it.
     */
    public static MembersInjector<PurposesFragment> create(
            Provider<PurposesViewModel> modelProvider
    ) {
        return new PurposesFragment_MembersInjector(modelProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(PurposesFragment instance) {
        // One lookup per call; whatever get() returns, including null, lands in the field.
        injectModel(instance, modelProvider.get());
    }

    /**
     * Injects the model property of the provided object
     *
     * Provides a way to inject specific properties
     *
     * @param instance The object to be injected with the components
     * @param model The value to be injected
     */
    @InjectedFieldSignature("io.didomi.sdk.PurposesFragment.model")
    public static void injectModel(PurposesFragment instance, PurposesViewModel model) {
        // Renaming the fragment's model field requires the InjectedFieldSignature string to change
        // with it.
        instance.model = model;
    }
}
