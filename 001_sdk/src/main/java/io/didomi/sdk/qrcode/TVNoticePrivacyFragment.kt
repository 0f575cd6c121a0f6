/*
 * Fills the shared QR code layout with the privacy policy text, a link description and a QR bitmap
 * sized from a dimension resource, all read from an injected notice view model.
 */
package io.didomi.sdk.qrcode

import android.os.Bundle
import io.didomi.sdk.R
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.notice.ctv.TVConsentNoticeViewModel
import javax.inject.Inject

/**
 * Fragment showing a QR code for Privacy Policy on TV Notice.
 */
internal class TVNoticePrivacyFragment() : TVQRCodeFragment() {
    @Inject
    lateinit var model: TVConsentNoticeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, because the update methods read the lateinit model and
        // would throw if it were still unset.
        DidomiComponentProvider.component.inject(this)
    }

    override fun updateTitle() {
        qrTitle.text = model.ourPrivacyPolicyText
    }

    override fun updateSubtitle() {
        qrSubtitle.text = model.externalLinkDescriptionText
    }

    override fun updateImage() {
        val qrCodeSize = qrImage.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_qr_code_size)
        qrImage.setImageBitmap(model.getQRCodeImage(qrCodeSize))
    }
}
