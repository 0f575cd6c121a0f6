package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.TVDataProcessingDetailsViewModel;
import io.didomi.sdk.purpose.TVPurposesViewModel;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see TVAdditionalDataProcessingDetailFragment
 */
@DaggerGenerated
public final class TVAdditionalDataProcessingDetailFragment_MembersInjector implements MembersInjector<TVAdditionalDataProcessingDetailFragment> {
    /**
     * The purposes model and the detail model come from two separate providers and are resolved
     * independently.
     */
    private final Provider<TVPurposesViewModel> purposesModelProvider;

    private final Provider<TVDataProcessingDetailsViewModel> modelProvider;

    /**
     * The purposes model provider comes first, then the detail model provider; create passes them
     * in the same order.
     */
    public TVAdditionalDataProcessingDetailFragment_MembersInjector(
            Provider<TVPurposesViewModel> purposesModelProvider,
            Provider<TVDataProcessingDetailsViewModel> modelProvider
    ) {
        this.purposesModelProvider = purposesModelProvider;
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<TVAdditionalDataProcessingDetailFragment> create(
            Provider<TVPurposesViewModel> purposesModelProvider,
            Provider<TVDataProcessingDetailsViewModel> modelProvider
    ) {
        return new TVAdditionalDataProcessingDetailFragment_MembersInjector(purposesModelProvider, modelProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(TVAdditionalDataProcessingDetailFragment instance) {
        // purposesModel is set before model; if the first get() throws, neither field is set, and
        // if the second throws, only purposesModel is.
        injectPurposesModel(instance, purposesModelProvider.get());
        injectModel(instance, modelProvider.get());
    }

    /**
     * Injects the purposesModel property of the provided object
     *
     * Provides a way to inject specific properties
     *
     * @param instance The object to be injected with the components
     * @param purposesModel The value to be injected
     */
    @InjectedFieldSignature("io.didomi.sdk.TVAdditionalDataProcessingDetailFragment.purposesModel")
    public static void injectPurposesModel(TVAdditionalDataProcessingDetailFragment instance,
            TVPurposesViewModel purposesModel) {
        // A null instance throws NullPointerException; a null value is stored unchecked.
        instance.purposesModel = purposesModel;
    }

    /**
     * Injects the model property of the provided object
     *
     * Provides a way to inject specific properties
     *
     * @param instance The object to be injected with the components
     * @param model The value to be injected
     */
    @InjectedFieldSignature("io.didomi.sdk.TVAdditionalDataProcessingDetailFragment.model")
    public static void injectModel(TVAdditionalDataProcessingDetailFragment instance,
            TVDataProcessingDetailsViewModel model) {
        // The field must stay non-private and named model to match the signature annotation.
        instance.model = model;
    }
}
