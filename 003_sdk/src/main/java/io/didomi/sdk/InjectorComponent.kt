/*
 * Declares the Dagger component that wires the SDK. The listed modules supply the bindings, and
 * each inject method fills the @Inject fields and methods of an object passed in from outside
 * Dagger: the SDK entry point, screens, fragments and views. Because the component is @Singleton,
 * each binding with that scope is created once per component instance and shared by every injected
 * object.
 */
package io.didomi.sdk

import dagger.Component
import io.didomi.sdk.notice.ctv.TVConsentNoticeFragment
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import io.didomi.sdk.purpose.mobile.PurposesFooterView
import io.didomi.sdk.view.mobile.DidomiToggle
import io.didomi.sdk.view.mobile.HeaderView
import javax.inject.Singleton

/**
 * Injector component for Didomi SDK
 */
@Singleton
@Component(modules = [DidomiSdkModule::class, DidomiModule::class, AppModule2::class, DispatchersModule::class,
    EventsRepositoryModule::class, DidomiModule2::class, SdkModule::class, SdkModule2::class, AppModule::class,
    RepositoryModule::class])
/**
 * Dagger checks this graph at compile time. A type needed by any injected class but bound by none
 * of the modules, or bound more than once, fails the build.
 */
interface InjectorComponent {

    // Main SDK
    fun inject(didomi: Didomi)

    // TV
    fun inject(tvPreferencesDialogActivity: TVPreferencesDialogActivity)
    /**
     * Members injection follows the declared parameter type, so a subclass of a listed type gets
     * only the members declared up to that type. A new screen or view needs its own method here.
     */
    fun inject(tvConsentNoticeFragment: TVConsentNoticeFragment)
    fun inject(tvNoticePrivacyFragment: TVNoticePrivacyFragment)
    fun inject(tvPurposeDetailFragment: TVPurposeDetailFragment)
    fun inject(tvPurposesFragment: TVPurposesFragment)
    fun inject(tvPurposeCategoryFragment: TVPurposeCategoryFragment)
    fun inject(tvPurposeVendorsFragment: TVPurposeVendorsFragment)
    fun inject(tvPurposeAdditionalInfoFragment: TVPurposeAdditionalInfoFragment)
    /**
     * The parameter name means nothing to Dagger; the declared type, InfoFragment, decides what is
     * injected, and the same holds for DetailsFragment below.
     */
    fun inject(tvUserInformationFragment: InfoFragment)
    fun inject(tvVendorDetailFragment: TVVendorDetailFragment)
    fun inject(tvVendorsFragment: TVVendorsFragment)
    fun inject(tvVendorEssentialDataFragment: TVVendorEssentialDataFragment)
    fun inject(tvVendorAdditionalDataFragment: TVVendorAdditionalDataFragment)
    fun inject(tvVendorConsentDataFragment: TVVendorConsentDataFragment)
    fun inject(tvVendorLegIntDataFragment: TVVendorLegIntDataFragment)
    fun inject(tvVendorLegIntClaimFragment: TVVendorLegIntClaimFragment)
    fun inject(tvVendorDataCategoryFragment: TVVendorDataCategoryFragment)
    fun inject(tvVendorIabFragment: TVVendorIabFragment)
    fun inject(tvVendorPrivacyFragment: TVVendorPrivacyFragment)
    fun inject(tvVendorAdditionalInfoFragment: TVVendorAdditionalInfoFragment)
    fun inject(tvVendorDisclosuresDetailFragment: TVVendorDisclosuresDetailFragment)

    // Consent notice
    fun inject(consentNoticeBottomFragment: ConsentNoticeBottomFragment)
    fun inject(consentNoticePopupFragment: ConsentNoticePopupFragment)
    fun inject(webviewUiFragment: WebviewUiFragment)

    // Disclosure
    fun inject(sdkStorageDisclosureFragment: SdkStorageDisclosureFragment)
    fun inject(deviceStorageDisclosureFragment: DeviceStorageDisclosureFragment)
    fun inject(selectedDisclosureContentFragment: SelectedDisclosureContentFragment)
    fun inject(tvSdkStorageDisclosureFragment: DetailsFragment)

    // Data processing
    fun inject(additionalDataProcessingDetailFragment: AdditionalDataProcessingDetailFragment)
    fun inject(tvAdditionalDataProcessingDetailFragment: TVAdditionalDataProcessingDetailFragment)

    // Purpose
    fun inject(purposeCategoryFragment: PurposeCategoryFragment)
    fun inject(purposeDetailFragment: PurposeDetailFragment)
    fun inject(purposeVendorsFragment: PurposeVendorsFragment)
    fun inject(purposesFragment: PurposesFragment)

    // Vendors
    fun inject(vendorDetailFragment: VendorDetailFragment)
    fun inject(vendorFragment: VendorFragment)
    fun inject(userInfoFragment: UserInfoFragment)

    // Views
    fun inject(dataProcessingView: DataProcessingView)
    /**
     * Plain classes can be listed as well as Android components; an existing WebViewUIHelper
     * instance gets its members filled the same way.
     */
    fun inject(webViewUiHelper: WebViewUIHelper)
    fun inject(didomiToggle: DidomiToggle)
    fun inject(purposesFooterView: PurposesFooterView)
    fun inject(sdkStorageDisclosureView: SdkStorageDisclosureView)
    fun inject(headerView: HeaderView)
}
