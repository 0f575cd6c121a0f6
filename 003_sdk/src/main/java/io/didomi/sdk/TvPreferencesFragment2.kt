/*
 * Fills a TV screen with a title, subtitle and logo bitmap from the injected
 * VendorDetailViewModel, spread over the base fragment's init hooks.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject

class TvPreferencesFragment2: BaseViewBindingFragment() {
    @Inject
    lateinit var model: VendorDetailViewModel

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach assigns model first; reading the lateinit field before
        // then would throw.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun initViews() {
        binding?.titleText?.text = model.iabTransparencyButtonTitle2
    }

    override fun initListeners() {
        binding?.subtitleText?.text = model.externalLinkDescription
    }

    override fun initObservers() {
        // The bitmap is requested at the QR code size dimension in pixels; nothing happens while
        // binding is null.
        binding?.image?.let {
            it.setImageBitmap(
                model.getLogoBitmap(
                    it.resources.getDimensionPixelSize(
                        R.dimen.didomi_tv_preferences_qr_code_size
                    )
                )
            )
        }
    }

    companion object
}
