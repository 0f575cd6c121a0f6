/*
 * Fills the two injectable fields of an AdditionalDataProcessingDetailFragment, its view model and
 * its UI provider, from Dagger providers supplied at construction. injectMembers takes one value
 * from each provider per call and hands it to the matching static setter, which writes the field
 * directly. The static setters can also be called on their own with values already in hand, with
 * no injector at all.
 */
package io.didomi.sdk.purpose.mobile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.ui.UIProvider;

import javax.inject.Provider;

@DaggerGenerated
public final class AdditionalDataProcessingDetailFragment_MembersInjector implements MembersInjector<AdditionalDataProcessingDetailFragment> {
    private final Provider<DataProcessingDetailsViewModel> modelProvider;

    private final Provider<UIProvider> uiProvider;

    public AdditionalDataProcessingDetailFragment_MembersInjector(
            Provider<DataProcessingDetailsViewModel> modelProvider,
            Provider<UIProvider> uiProvider) {
        this.modelProvider = modelProvider;
        this.uiProvider = uiProvider;
    }

    public static MembersInjector<AdditionalDataProcessingDetailFragment> create(
            Provider<DataProcessingDetailsViewModel> modelProvider,
            Provider<UIProvider> uiProvider) {
        return new AdditionalDataProcessingDetailFragment_MembersInjector(modelProvider, uiProvider);
    }

    /**
     * Writes straight into the fragment's model field, so that field cannot be private; the
     * annotation names the field this setter targets.
     */
    @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.AdditionalDataProcessingDetailFragment.model")
    public static void injectModel(AdditionalDataProcessingDetailFragment instance,
            DataProcessingDetailsViewModel model) {
        instance.model = model;
    }

    @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.AdditionalDataProcessingDetailFragment.uiProvider")
    public static void injectUiProvider(AdditionalDataProcessingDetailFragment instance,
            UIProvider uiProvider) {
        instance.uiProvider = uiProvider;
    }

    @Override
    public void injectMembers(AdditionalDataProcessingDetailFragment instance) {
        // The providers are asked again on every call, so injecting twice may assign different
        // objects; whether they differ is up to the providers passed in. The model is set before
        // the UI provider.
        injectModel(instance, modelProvider.get());
        injectUiProvider(instance, uiProvider.get());
    }
}
