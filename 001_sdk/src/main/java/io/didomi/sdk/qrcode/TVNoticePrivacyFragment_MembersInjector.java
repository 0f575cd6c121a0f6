/*
 * Gives a TVNoticePrivacyFragment its TVConsentNoticeViewModel, a view model type from the ctv
 * notice package. On each injectMembers call it reads one value from the stored provider and
 * writes it into the fragment's model field.
 */
package io.didomi.sdk.qrcode;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.notice.ctv.TVConsentNoticeViewModel;

import javax.inject.Provider;

@DaggerGenerated
public final class TVNoticePrivacyFragment_MembersInjector implements MembersInjector<TVNoticePrivacyFragment> {
    private final Provider<TVConsentNoticeViewModel> modelProvider;

    public TVNoticePrivacyFragment_MembersInjector(Provider<TVConsentNoticeViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<TVNoticePrivacyFragment> create(
            Provider<TVConsentNoticeViewModel> modelProvider) {
        return new TVNoticePrivacyFragment_MembersInjector(modelProvider);
    }

    /**
     * Direct assignment, so the fragment's model field must be reachable from this package; it is
     * overwritten on every call.
     */
    @InjectedFieldSignature("io.didomi.sdk.qrcode.TVNoticePrivacyFragment.model")
    public static void injectModel(TVNoticePrivacyFragment instance,
            TVConsentNoticeViewModel model) {
        instance.model = model;
    }

    @Override
    public void injectMembers(TVNoticePrivacyFragment instance) {
        injectModel(instance, modelProvider.get());
    }
}
