/*
 * Runnable to post after a text view has laid out its shrunk content; it applies the justification
 * spans, then slightly lowers the line spacing multiplier.
 */
package io.didomi.sdk

import android.widget.TextView

internal class BulletLayoutRunnable(
    private val textView: TextView,
    private val parameters: JustificationParameters
) : Runnable {
    override fun run() {
        textView.applyBullets(parameters)
        textView.setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier - .06f)
    }
}
