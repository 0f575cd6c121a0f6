/*
 * Fills the model and disclosuresModel fields of a VendorDisclosuresDialogFragment for dependency
 * injection. injectMembers() takes one VendorDetailViewModel and one DeviceStorageFormatter from
 * its providers and writes them into the fragment's fields through the two static helpers, model
 * first. Because the fields are assigned directly from this class, they must not be private.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TvVendorDetailFragmentInjector implements MembersInjector<VendorDisclosuresDialogFragment> {
    private final Provider<VendorDetailViewModel> modelProvider;

    private final Provider<DeviceStorageFormatter> disclosuresModelProvider;

    public TvVendorDetailFragmentInjector(Provider<VendorDetailViewModel> modelProvider,
            Provider<DeviceStorageFormatter> disclosuresModelProvider) {
        this.modelProvider = modelProvider;
        this.disclosuresModelProvider = disclosuresModelProvider;
    }

    @Override
    public void injectMembers(VendorDisclosuresDialogFragment instance) {
        // Each call asks the providers again, so whether fragments share a model depends on each
        // provider's scope.
        injectModel(instance, modelProvider.get());
        injectDisclosuresModel(instance, disclosuresModelProvider.get());
    }
    @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorDetailFragment.model")
    public static void injectModel(VendorDisclosuresDialogFragment instance, VendorDetailViewModel model) {
        instance.model = model;
    }

    @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorDetailFragment.disclosuresModel")
    public static void injectDisclosuresModel(VendorDisclosuresDialogFragment instance, DeviceStorageFormatter disclosuresModel) {
        instance.disclosuresModel = disclosuresModel;
    }
}
