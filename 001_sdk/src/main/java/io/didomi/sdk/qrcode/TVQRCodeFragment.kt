/*
 * Base fragment that inflates one QR code layout, keeps its title, subtitle and image views, and
 * leaves filling them to subclasses. onCreateView looks up all three views first, then calls the
 * title, subtitle and image hooks in that order, so every hook can use any view field.
 */
package io.didomi.sdk.qrcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.didomi.sdk.R

/**
 * Fragment showing a QR code with a title and a subtitle.
 */
internal abstract class TVQRCodeFragment() : Fragment() {
    companion object {
        const val TAG = "io.didomi.dialog.QR_CODE"
    }

    abstract fun updateTitle()

    abstract fun updateSubtitle()

    abstract fun updateImage()

    protected lateinit var rootView: View
    protected lateinit var qrTitle: TextView
    protected lateinit var qrSubtitle: TextView
    protected lateinit var qrImage: ImageView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_tv_qr_code, parent, false)
        qrTitle = rootView.findViewById(R.id.qr_title)
        qrSubtitle = rootView.findViewById(R.id.qr_subtitle)
        qrImage = rootView.findViewById(R.id.qr_image)
        updateTitle()
        updateSubtitle()
        updateImage()
        return rootView
    }
}
