/*
 * TV screen that shows the legitimate interest claim as the title, the link text as the subtitle,
 * and a QR code bitmap, all taken from the injected VendorDetailViewModel.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject

class TvPreferencesQrFragment : BaseViewBindingFragment() {

    @Inject
    internal lateinit var model: VendorDetailViewModel

    override fun onAttach(context: Context) {
        // The model is injected before super.onAttach runs.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun initViews() {
        binding?.titleText?.text = model.legIntClaimText
    }

    override fun initListeners() {
        binding?.subtitleText?.text = model.legIntLinkText
    }

    override fun initObservers() {
        binding?.image?.let {
            // The bitmap is requested at the pixel size of the dimension resource, and nothing is
            // set when the binding is null.
            val qrCodeSize = it.getResources().getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
            it.setImageBitmap(model.getLegIntBitmap(qrCodeSize))
        }
    }

    companion object
}
