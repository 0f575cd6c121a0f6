/*
 * Binds the header row, whose item view is itself a TextView showing the label converted from
 * HTML, with tappable links.
 */
package io.didomi.sdk.purpose.mobile.adapter

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import io.didomi.sdk.common.extension.toHtml
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayHeader

internal class PurposeHeaderViewHolder(itemView: View) : PurposeViewHolder(itemView) {

    companion object {
        const val ID = 0
    }

    private val label: TextView by lazy {
        itemView as TextView
    }

    fun bind(data: PurposeDisplayHeader) {
        with(label) {
            text = data.label.toHtml()
            // LinkMovementMethod lets links in the converted text respond to taps; their color
            // comes from the data.
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(data.linkColor)
        }
    }
}
