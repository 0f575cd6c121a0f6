/*
 * Fills this TV disclosure screen from a VendorDetailViewModel made by the shared factory
 * provider: a button title, a link description and a QR bitmap. Each step uses safe calls, so a
 * null binding skips it.
 */
package io.didomi.sdk

import androidx.fragment.app.viewModels

internal class TvPreferencesQrView: BaseDisclosureFragment() {

    private val viewModel: VendorDetailViewModel by viewModels {
        ViewModelFactoryProvider.instance.getFactory(this)
    }

    override fun setupViews() {
        getBinding()?.iabTransparencyButton?.text = viewModel.getIabTransparencyButtonTitle()
    }

    override fun setupObservers() {
        getBinding()?.externalLinkDescription?.text = viewModel.getExternalLinkDescription()
    }

    override fun setupListeners() {
        getBinding()?.qrCode?.let {
            // The size in pixels comes from resources and is passed on, so the requested bitmap
            // fits the view.
            val qrCodeSize: Int = it.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
            it.setImageBitmap(viewModel.getPrivacyPolicyLogo(qrCodeSize))
        }
    }

    companion object
}
