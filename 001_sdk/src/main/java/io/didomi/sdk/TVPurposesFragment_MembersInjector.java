package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.TVPurposesViewModel;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see TVPurposesFragment
 */
@DaggerGenerated
public final class TVPurposesFragment_MembersInjector implements MembersInjector<TVPurposesFragment> {
    /**
     * Final, so this injector never swaps providers after construction.
     */
    private final Provider<TVPurposesViewModel> modelProvider;

    public TVPurposesFragment_MembersInjector(Provider<TVPurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<TVPurposesFragment> create(
            Provider<TVPurposesViewModel> modelProvider
    ) {
        return new TVPurposesFragment_MembersInjector(modelProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(TVPurposesFragment instance) {
        // One get() per call; the returned model, even null, overwrites any earlier value.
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
    @InjectedFieldSignature("io.didomi.sdk.TVPurposesFragment.model")
    public static void injectModel(TVPurposesFragment instance, TVPurposesViewModel model) {
        // The field name must stay in step with the InjectedFieldSignature string, and the field
        // must stay non-private.
        instance.model = model;
    }
}
