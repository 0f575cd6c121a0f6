package io.didomi.sdk

import android.os.Bundle

import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.qrcode.TVQRCodeFragment
import io.didomi.sdk.vendors.TVVendorsViewModel

import javax.inject.Inject

internal class TVVendorPrivacyFragment : TVQRCodeFragment() {

    companion object {
        const val TAG = "TVVendorPrivacyFragment"
    }

    @Inject
    lateinit var model: TVVendorsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is lateinit and only injected here, so any update hook run before this line
        // would throw.
        DidomiComponentProvider.component.inject(this)
    }

    override fun updateTitle() {
        qrTitle.text = model.vendorPrivacyPolicyTitle
    }

    override fun updateSubtitle() {
        qrSubtitle.text = model.vendorPrivacyDescriptionText
    }

    override fun updateImage() {
        val imageSize =
            qrImage.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_qr_code_size)
        qrImage.setImageBitmap(model.getQRCodeVendorPrivacyImage(imageSize))
    }
}
