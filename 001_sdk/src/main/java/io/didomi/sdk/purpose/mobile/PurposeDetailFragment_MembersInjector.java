/*
 * Supplies a PurposeDetailFragment with its PurposesViewModel. injectMembers takes one value from
 * the stored provider and passes it to injectModel, which writes the fragment's model field.
 */
package io.didomi.sdk.purpose.mobile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class PurposeDetailFragment_MembersInjector implements MembersInjector<PurposeDetailFragment> {
    private final Provider<PurposesViewModel> modelProvider;

    public PurposeDetailFragment_MembersInjector(Provider<PurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<PurposeDetailFragment> create(
            Provider<PurposesViewModel> modelProvider) {
        return new PurposeDetailFragment_MembersInjector(modelProvider);
    }

    /**
     * Static, so a caller holding a view model can set the field without an injector. The plain
     * assignment requires the field to be non-private.
     */
    @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeDetailFragment.model")
    public static void injectModel(PurposeDetailFragment instance, PurposesViewModel model) {
        instance.model = model;
    }

    @Override
    public void injectMembers(PurposeDetailFragment instance) {
        injectModel(instance, modelProvider.get());
    }
}
