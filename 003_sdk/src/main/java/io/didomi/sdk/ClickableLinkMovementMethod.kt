/*
 * A link movement method that lets a callback handle a tapped URL before Android's default link
 * handling. On touch release it maps the touch point to a character offset and looks for a URLSpan
 * there. If the listener returns true the event is consumed; otherwise the parent class handles
 * it.
 */
package io.didomi.sdk

import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal class ClickableLinkMovementMethod(private val listener: (url: String) -> Boolean) : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        // Only the release of a touch is checked for links; every other action goes straight to
        // the default handling.
        if (action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Turns view coordinates into layout coordinates: padding is subtracted and scroll is
            // added. For example, x=120 with 20 padding and no scroll gives 100.
            x -= widget.totalPaddingStart
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // Only spans covering the exact character offset of the touch are found.
            val spans = (buffer as Spanned).getSpans(off, off, URLSpan::class.java)

            if (spans.isEmpty()) {
                return super.onTouchEvent(widget, buffer, event)
            } else {
                // When spans overlap, only the first one's URL is passed to the listener.
                val url = spans[0].url

                // Let the listener handle the link first
                if (listener(url)) {
                    return true
                }
            }
        }

        // A listener that returns false falls through to the default link behavior.
        return super.onTouchEvent(widget, buffer, event)
    }
}
