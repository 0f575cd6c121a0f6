/*
 * Intercepts taps on URL spans in a TextView and hands the link's URL to a listener. The default
 * link handling only runs when the listener declines the tap or the event is not a tap on a link.
 */
package io.didomi.sdk

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal class ClickableLinkMovementMethod(private val listener: (String) -> Boolean) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }

        // Converts touch coordinates into text layout coordinates by removing the padding and
        // adding the scroll offset. For example, a tap at x=120 with 20 px start padding and no
        // scroll gives 100.
        val xPos = event.x.toInt() - widget.totalPaddingStart + widget.scrollX
        val yPos = event.y.toInt() - widget.totalPaddingTop + widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(yPos)
        val offset = layout.getOffsetForHorizontal(line, xPos.toFloat())

        val links = buffer.getSpans(offset, offset, URLSpan::class.java)

        if (links.isEmpty()) {
            return super.onTouchEvent(widget, buffer, event)
        }

        // If several URL spans overlap the tapped character, only the first one returned is used.
        val link = links[0]
        val url = link.url

        // A true result consumes the tap. A false result lets the default LinkMovementMethod
        // handle it.
        if (listener(url)) {
            return true
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
