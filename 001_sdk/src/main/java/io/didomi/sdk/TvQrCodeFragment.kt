/*
 * A TV screen that shows the privacy policy label, an external link description and a QR code
 * bitmap from the view model.
 */
package io.didomi.sdk

import androidx.fragment.app.viewModels

internal class TvQrCodeFragment : BaseTVFragment() {

    private val viewModel: PrivacyPolicyNoticeViewModel by viewModels()

    override fun setupViews() {
        binding?.textQrCodeTitle?.text = viewModel.getPrivacyPolicyLabel()
    }

    override fun setupObservers() {
        binding?.textQrCodeDescription?.text = viewModel.getExternalLinkDescription()
    }

    override fun setupListeners() {
        // sets QR code
        binding?.imageQrCode?.let {
            val logoWidth = it.resources.getDimensionPixelSize(
                R.dimen.didomi_tv_preferences_qr_code_size
            )
            // The bitmap is requested at the pixel size of the QR code dimension, and nothing is
            // set when binding or the image view is null.
            val qrCode = viewModel.getLogo(logoWidth)

            it.setImageBitmap(qrCode)
        }
    }
}
