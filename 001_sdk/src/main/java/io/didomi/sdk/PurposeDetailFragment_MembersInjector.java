package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.PurposesViewModel;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see PurposeDetailFragment
 */
@DaggerGenerated
public final class PurposeDetailFragment_MembersInjector implements MembersInjector<PurposeDetailFragment> {
    /**
     * Not dereferenced until injectMembers, so a null provider passes the constructor and fails
     * later.
     */
    private final Provider<PurposesViewModel> modelProvider;

    public PurposeDetailFragment_MembersInjector(Provider<PurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<PurposeDetailFragment> create(
            Provider<PurposesViewModel> modelProvider
    ) {
        return new PurposeDetailFragment_MembersInjector(modelProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(PurposeDetailFragment instance) {
        // Exactly one get() per injection; calling injectMembers twice replaces the earlier model.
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
    @InjectedFieldSignature("io.didomi.sdk.PurposeDetailFragment.model")
    public static void injectModel(PurposeDetailFragment instance, PurposesViewModel model) {
        // Writes the field directly, so a null instance throws NullPointerException here.
        instance.model = model;
    }
}
