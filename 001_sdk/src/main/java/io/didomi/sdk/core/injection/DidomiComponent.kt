/*
 * Declares the Dagger component that builds the SDK's object graph from thirteen modules and fills
 * the @Inject members of the Didomi entry object, one activity, many fragments and one view model.
 * Dagger generates DaggerDidomiComponent from this interface, and DidomiComponentProvider
 * assembles it and keeps the instance. Each abstract inject call performs members injection on an
 * object that already exists, so callers create the object first and then hand it here. The two
 * view methods instead build their theme provider by hand from the Didomi singleton.
 */
package io.didomi.sdk.core.injection

import dagger.Component
import io.didomi.sdk.DeviceStorageDisclosureFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.SelectedDisclosureContentFragment
import io.didomi.sdk.TVPreferencesDialogActivity
import io.didomi.sdk.ThemeProvider
import io.didomi.sdk.TVVendorAdditionalInfoFragment
import io.didomi.sdk.TVVendorDetailFragment
import io.didomi.sdk.TVVendorDisclosuresDetailFragment
import io.didomi.sdk.TVVendorIabFragment
import io.didomi.sdk.TVVendorPrivacyFragment
import io.didomi.sdk.TVVendorsFragment
import io.didomi.sdk.VendorDetailFragment
import io.didomi.sdk.VendorsFragment
import io.didomi.sdk.core.injection.module.ApiEventModule
import io.didomi.sdk.core.injection.module.ConfigurationModule
import io.didomi.sdk.core.injection.module.ConsentModule
import io.didomi.sdk.core.injection.module.ContextModule
import io.didomi.sdk.core.injection.module.CoroutinesModule
import io.didomi.sdk.core.injection.module.EventModule
import io.didomi.sdk.core.injection.module.ExecutorModule
import io.didomi.sdk.core.injection.module.HelperModule
import io.didomi.sdk.core.injection.module.ParameterModule
import io.didomi.sdk.core.injection.module.ProviderModule
import io.didomi.sdk.core.injection.module.RepositoryModule
import io.didomi.sdk.core.injection.module.SyncModule
import io.didomi.sdk.core.injection.module.ViewModelModule
import io.didomi.sdk.notice.ctv.TVConsentNoticeFragment
import io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment
import io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment
import io.didomi.sdk.purpose.ctv.TVAdditionalDataProcessingDetailFragment
import io.didomi.sdk.purpose.ctv.TVPurposeAdditionalInfoFragment
import io.didomi.sdk.purpose.ctv.TVPurposeDetailFragment
import io.didomi.sdk.purpose.ctv.TVPurposesFragment
import io.didomi.sdk.purpose.mobile.AdditionalDataProcessingDetailFragment
import io.didomi.sdk.purpose.mobile.PurposeCategoryFragment
import io.didomi.sdk.purpose.mobile.PurposeDetailFragment
import io.didomi.sdk.purpose.mobile.PurposesFragment
import io.didomi.sdk.purpose.mobile.PurposesViewModel
import io.didomi.sdk.qrcode.TVNoticePrivacyFragment
import io.didomi.sdk.userinfo.mobile.UserInfoFragment
import io.didomi.sdk.vendors.TVVendorAdditionalDataFragment
import io.didomi.sdk.vendors.TVVendorConsentDataFragment
import io.didomi.sdk.vendors.TVVendorEssentialDataFragment
import io.didomi.sdk.vendors.TVVendorLegIntDataFragment
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        ApiEventModule::class,
        ConfigurationModule::class,
        ConsentModule::class,
        ContextModule::class,
        CoroutinesModule::class,
        EventModule::class,
        ExecutorModule::class,
        HelperModule::class,
        ParameterModule::class,
        ProviderModule::class,
        RepositoryModule::class,
        SyncModule::class,
        ViewModelModule::class
    ]
)
internal interface DidomiComponent {

    fun inject(didomi: Didomi)

    fun inject(tvPreferencesDialogActivity: TVPreferencesDialogActivity)

    fun inject(consentNoticeBottomFragment: ConsentNoticeBottomFragment)

    fun inject(consentNoticePopupFragment: ConsentNoticePopupFragment)

    fun inject(tvConsentNoticeFragment: TVConsentNoticeFragment)

    fun inject(tvNoticePrivacyFragment: TVNoticePrivacyFragment)

    fun inject(additionalDataProcessingDetailFragment: AdditionalDataProcessingDetailFragment)

    fun inject(purposeCategoryFragment: PurposeCategoryFragment)

    fun inject(purposeDetailFragment: PurposeDetailFragment)

    fun inject(purposesFragment: PurposesFragment)

    fun inject(tvAdditionalDataProcessingDetailFragment: TVAdditionalDataProcessingDetailFragment)

    fun inject(tvPurposeAdditionalInfoFragment: TVPurposeAdditionalInfoFragment)

    fun inject(tvPurposeDetailFragment: TVPurposeDetailFragment)

    fun inject(tvPurposesFragment: TVPurposesFragment)

    fun inject(deviceStorageDisclosureFragment: DeviceStorageDisclosureFragment)

    fun inject(selectedDisclosureContentFragment: SelectedDisclosureContentFragment)

    fun inject(userInfoFragment: UserInfoFragment)

    fun inject(vendorDetailFragment: VendorDetailFragment)

    fun inject(vendorFragment: VendorsFragment)

    fun inject(tvVendorAdditionalDataFragment: TVVendorAdditionalDataFragment)

    fun inject(tvVendorAdditionalInfoFragment: TVVendorAdditionalInfoFragment)

    fun inject(tvVendorConsentDataFragment: TVVendorConsentDataFragment)

    fun inject(tvVendorDetailFragment: TVVendorDetailFragment)

    fun inject(tvVendorDisclosuresDetailFragment: TVVendorDisclosuresDetailFragment)

    fun inject(tvVendorEssentialDataFragment: TVVendorEssentialDataFragment)

    fun inject(tvVendorIabFragment: TVVendorIabFragment)

    fun inject(tvVendorLegIntDataFragment: TVVendorLegIntDataFragment)

    fun inject(tvVendorPrivacyFragment: TVVendorPrivacyFragment)

    fun inject(tvVendorsFragment: TVVendorsFragment)

    fun inject(purposesViewModel: PurposesViewModel)

    /**
     * The phone header and save views get their theme from the configuration of the graph.
     */
    fun inject(headerView: HeaderView) {
        // Each call builds a new ThemeProvider from the configuration repository held by the
        // Didomi singleton at that moment, not from a binding in this graph. The view's theme
        // therefore follows whatever that instance holds when the view is injected.
        headerView.themeProvider = ThemeProvider(Didomi.getInstance().configurationRepository)
    }

    /**
     * Same as the header view: the save view gets its own ThemeProvider over the same Didomi
     * configuration repository. Both views read one configuration, but they share no provider
     * instance.
     */
    fun inject(saveView: SaveView) {
        saveView.themeProvider = ThemeProvider(Didomi.getInstance().configurationRepository)
    }
}
