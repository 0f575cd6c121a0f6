/*
 * Lets a host intercept taps on links in a TextView. When the finger lifts, the touch point is
 * mapped to a character offset and the URL of the first link span there is offered to the
 * listener. A true result consumes the event; otherwise default link handling runs.
 */
package io.didomi.sdk.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class CatchableLinkMovementMethod extends LinkMovementMethod {

    @NonNull
    private OnLinkClickedListener listener;

    public CatchableLinkMovementMethod(@NonNull OnLinkClickedListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer,
                                final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Event coordinates are relative to the view, so padding is removed and scroll is
            // added to reach layout space. For example, a lift at x=120 with 20 px left padding
            // and no scroll lands at layout x=100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                String url = link[0].getURL();
                if (listener.onLinkClicked(url)) {
                    return true;
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public interface OnLinkClickedListener {
        boolean onLinkClicked(String url);
    }
}
