package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.purpose.DataProcessingDetailsViewModel;
import io.didomi.sdk.ui.UIProvider;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see AdditionalDataProcessingDetailFragment
 */
@DaggerGenerated
public final class AdditionalDataProcessingDetailFragment_MembersInjector implements MembersInjector<AdditionalDataProcessingDetailFragment> {
    /**
     * Held as a provider so the model is looked up in each injectMembers call rather than in the
     * constructor.
     */
    private final Provider<DataProcessingDetailsViewModel> modelProvider;

    private final Provider<UIProvider> uiProvider;

    /**
     * Providers are stored without a null check; a null one fails only when injectMembers calls
     * get().
     */
    public AdditionalDataProcessingDetailFragment_MembersInjector(
            Provider<DataProcessingDetailsViewModel> modelProvider,
            Provider<UIProvider> uiProvider
    ) {
        this.modelProvider = modelProvider;
        this.uiProvider = uiProvider;
    }

    public static MembersInjector<AdditionalDataProcessingDetailFragment> create(
            Provider<DataProcessingDetailsViewModel> modelProvider,
            Provider<UIProvider> uiProvider
    ) {
        return new AdditionalDataProcessingDetailFragment_MembersInjector(modelProvider, uiProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(AdditionalDataProcessingDetailFragment instance) {
        // The model is assigned before uiProvider, so if the model lookup throws, uiProvider stays
        // unset.
        injectModel(instance, modelProvider.get());
        injectUiProvider(instance, uiProvider.get());
    }

    /**
     * Injects the model property of the provided object
     *
     * Provides a way to inject specific properties
     *
     * @param instance The object to be injected with the components
     * @param model The value to be injected
     */
    @InjectedFieldSignature("io.didomi.sdk.AdditionalDataProcessingDetailFragment.model")
    public static void injectModel(AdditionalDataProcessingDetailFragment instance, DataProcessingDetailsViewModel model) {
        // Direct field write, so the field must stay non-private and reachable from this package;
        // a null instance throws NullPointerException.
        instance.model = model;
    }

    /**
     * Injects the uiProvider property of the provided object
     *
     * Provides a way to inject specific properties
     *
     * @param instance The object to be injected with the components
     * @param uiProvider The value to be injected
     */
    @InjectedFieldSignature("io.didomi.sdk.AdditionalDataProcessingDetailFragment.uiProvider")
    public static void injectUiProvider(AdditionalDataProcessingDetailFragment instance, UIProvider uiProvider) {
        // No reference is kept; a later call simply overwrites the field.
        instance.uiProvider = uiProvider;
    }
}
