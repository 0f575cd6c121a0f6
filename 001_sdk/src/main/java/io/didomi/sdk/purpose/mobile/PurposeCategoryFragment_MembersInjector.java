/*
 * Sets the model field of a PurposeCategoryFragment to a PurposesViewModel taken from the provider
 * this injector holds.
 */
package io.didomi.sdk.purpose.mobile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class PurposeCategoryFragment_MembersInjector implements MembersInjector<PurposeCategoryFragment> {
    private final Provider<PurposesViewModel> modelProvider;

    public PurposeCategoryFragment_MembersInjector(Provider<PurposesViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<PurposeCategoryFragment> create(
            Provider<PurposesViewModel> modelProvider) {
        return new PurposeCategoryFragment_MembersInjector(modelProvider);
    }

    /**
     * Assigns the field directly, so the fragment's model field must be visible within this
     * package. A null model is stored as given.
     */
    @InjectedFieldSignature("io.didomi.sdk.purpose.mobile.PurposeCategoryFragment.model")
    public static void injectModel(PurposeCategoryFragment instance, PurposesViewModel model) {
        instance.model = model;
    }

    @Override
    public void injectMembers(PurposeCategoryFragment instance) {
        // One provider lookup per injection; nothing is cached here.
        injectModel(instance, modelProvider.get());
    }
}
