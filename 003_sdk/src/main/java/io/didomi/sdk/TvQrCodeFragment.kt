/*
 * Fills a TV screen with a vendor's privacy policy title, link text and QR code image, all read
 * from the injected view model.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject

internal class TvQrCodeFragment : BaseViewBindingFragment() {

    @Inject
    lateinit var model: VendorDetailViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the model is set before the view hooks read it.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun initViews() {
        binding?.titleText?.text = model.getVendorPrivacyPolicyTitle()
    }

    override fun initListeners() {
        binding?.subtitleText?.text = model.getPrivacyPolicyLinkText2()
    }

    override fun initObservers() {
        val imageView = binding?.image ?: return
        // The QR bitmap is built at this dimension's pixel size.
        val size = imageView.resources.getDimensionPixelSize(
            R.dimen.didomi_tv_preferences_qr_code_size
        )
        imageView.setImageBitmap(model.getPrivacyPolicyBitmap(size))
    }

    companion object
}
