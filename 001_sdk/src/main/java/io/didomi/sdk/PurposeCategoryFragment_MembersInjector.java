package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.PurposesViewModel;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see PurposeCategoryFragment
 */
@DaggerGenerated
public final class PurposeCategoryFragment_MembersInjector implements MembersInjector<PurposeCategoryFragment> {
    /**
     * Resolved only inside injectMembers, once per call, so repeated injection asks the binding
     * again each time.
     */
    private final Provider<PurposesViewModel> modelProvider;

    public PurposeCategoryFragment_MembersInjector(Provider<PurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<PurposeCategoryFragment> create(
            Provider<PurposesViewModel> modelProvider
    ) {
        return new PurposeCategoryFragment_MembersInjector(modelProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(PurposeCategoryFragment instance) {
        // A null from the provider is stored as is; nothing here rejects it.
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
    @InjectedFieldSignature("io.didomi.sdk.PurposeCategoryFragment.model")
    public static void injectModel(PurposeCategoryFragment instance, PurposesViewModel model) {
        // The field name must match the InjectedFieldSignature string above, and the field must be
        // visible from this package.
        instance.model = model;
    }
}
