/*
 * TV screen showing the privacy policy title, a logo image and an external link description. All
 * three come from the injected PrivacyPolicyViewModel, and the model must be injected before any
 * view setup reads it.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject

internal class TVNoticePrivacyFragment : BaseViewBindingFragment() {
    @Inject
    lateinit var model: PrivacyPolicyViewModel

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach. Reading the lateinit model before injection would
        // throw.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun initViews() {
        binding?.titleText?.text = model.getPrivacyPolicyTitle()
    }

    override fun initObservers() {
        // If binding is null, no image is set. The logo is requested at the QR code size, in
        // pixels.
        binding?.image?.let { image ->
            val size = image.resources.getDimensionPixelSize(R.dimen.didomi_tv_preferences_qr_code_size)
            image.setImageBitmap(model.loadLogo(size))
        }
    }

    override fun initListeners() {
        binding?.subtitleText?.text = model.getExternalLinkDescription()
    }
}
