package io.didomi.sdk

import androidx.fragment.app.viewModels

internal class TvPreferencesFragment : BaseDisclosureFragment() {

    private val viewModel by viewModels<TVViewModel>()

    /**
     * All setup goes through binding?., so nothing runs while the binding is null.
     */
    override fun setupViews() {
        binding?.titleView?.text = viewModel.getVendorPrivacyPolicyTitle()
    }

    override fun setupObservers() {
        binding?.descriptionView?.text = viewModel.getPrivacyPolicyLinkDescription()
    }

    override fun setupListeners() {
        binding?.qrCodeView?.apply {
            // The QR bitmap is requested at the dimension's pixel size.
            val size = resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
            setImageBitmap(viewModel.getConsentLogo(size))
        }
    }

    companion object
}
