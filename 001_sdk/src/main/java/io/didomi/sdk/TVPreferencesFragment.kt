/*
 * Fills the base disclosure layout with the legitimate-interest claim, the link description and a
 * QR image taken from VendorDetailViewModel. Each base hook only sets content, and the binding?.
 * calls do nothing when no view exists.
 */
package io.didomi.sdk

import androidx.fragment.app.viewModels

internal class TVPreferencesFragment : BaseDisclosureFragment() {

    private val viewModel by viewModels<VendorDetailViewModel>()

    override fun setupViews() {
        binding?.titleView?.text = viewModel.getLegIntClaim()
    }

    override fun setupObservers() {
        binding?.descriptionView?.text = viewModel.getLegIntLinkDescription()
    }

    override fun setupListeners() {
        binding?.qrCodeView?.let { qrCodeView ->
            val size = qrCodeView.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
            qrCodeView.setImageBitmap(viewModel.getLegIntLogo(size))
        }
    }
}
