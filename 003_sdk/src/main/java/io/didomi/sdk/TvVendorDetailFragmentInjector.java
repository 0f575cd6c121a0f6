package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Sets model and disclosuresModel on VendorDisclosuresDialogFragment by direct field access, so
 * both fields must stay visible in this package. Neither value is checked for null.
 */
@QualifierMetadata
@DaggerGenerated
public final class TvVendorDetailFragmentInjector implements MembersInjector<VendorDisclosuresDialogFragment> {
    @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorDetailFragment.model")
    public static void injectModel(VendorDisclosuresDialogFragment instance, VendorDetailViewModel model) {
        instance.model = model;
    }

    @InjectedFieldSignature("io.didomi.sdk.vendors.ctv.TVVendorDetailFragment.disclosuresModel")
    public static void injectDisclosuresModel(VendorDisclosuresDialogFragment instance, DeviceStorageFormatter disclosuresModel) {
        instance.disclosuresModel = disclosuresModel;
    }
}
