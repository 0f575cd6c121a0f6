package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.TVPurposesViewModel;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see TVPurposeAdditionalInfoFragment
 */
@DaggerGenerated
public final class TVPurposeAdditionalInfoFragment_MembersInjector implements MembersInjector<TVPurposeAdditionalInfoFragment> {
    /**
     * Resolved in injectMembers, once per call, not at construction.
     */
    private final Provider<TVPurposesViewModel> modelProvider;

    public TVPurposeAdditionalInfoFragment_MembersInjector(
            Provider<TVPurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<TVPurposeAdditionalInfoFragment> create(
            Provider<TVPurposesViewModel> modelProvider
    ) {
        // Same as calling the constructor; the provider is kept without a null check.
        return new TVPurposeAdditionalInfoFragment_MembersInjector(modelProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(TVPurposeAdditionalInfoFragment instance) {
        // Only model is injected; a null result from get() is stored as is.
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
    @InjectedFieldSignature("io.didomi.sdk.TVPurposeAdditionalInfoFragment.model")
    public static void injectModel(TVPurposeAdditionalInfoFragment instance,
            TVPurposesViewModel model) {
        // Direct assignment, so the field must stay visible from this package and match the
        // InjectedFieldSignature name.
        instance.model = model;
    }
}
