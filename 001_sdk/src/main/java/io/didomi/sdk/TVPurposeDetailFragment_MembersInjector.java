package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.TVPurposesViewModel;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see TVPurposeDetailFragment
 */
@DaggerGenerated
public final class TVPurposeDetailFragment_MembersInjector implements MembersInjector<TVPurposeDetailFragment> {
    /**
     * Looked up on each injectMembers call, so injecting the same fragment twice replaces the
     * model.
     */
    private final Provider<TVPurposesViewModel> modelProvider;

    public TVPurposeDetailFragment_MembersInjector(Provider<TVPurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<TVPurposeDetailFragment> create(
            Provider<TVPurposesViewModel> modelProvider
    ) {
        // No validation; a null provider surfaces as NullPointerException on the first injection.
        return new TVPurposeDetailFragment_MembersInjector(modelProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(TVPurposeDetailFragment instance) {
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
    @InjectedFieldSignature("io.didomi.sdk.TVPurposeDetailFragment.model")
    public static void injectModel(TVPurposeDetailFragment instance, TVPurposesViewModel model) {
        // Callers can set the model here without any provider; a null instance throws
        // NullPointerException.
        instance.model = model;
    }
}
