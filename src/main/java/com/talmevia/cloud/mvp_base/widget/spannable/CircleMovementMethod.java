/*
 * Adds press feedback to LinkMovementMethod. On touch down it looks up the clickable span under
 * the finger. If one is there, it covers that span's range with a background span; if not, it
 * swaps the whole TextView's background. Up or cancel undoes whichever was applied, and the event
 * then always goes to LinkMovementMethod for the click itself.
 */
package com.talmevia.cloud.mvp_base.widget.spannable;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that shows the press: a pressed link gets clickableSpanBgColor behind it, a press
 * elsewhere in the TextView gives the whole view textViewBgColor, until the finger lifts.
 */
public class CircleMovementMethod extends LinkMovementMethod {

    private final int clickableSpanBgColor;
    private final int textViewBgColor;

    /**
     * These fields hold one press at a time between down and up, so the span to remove and the
     * background to restore belong to the latest press.
     */
    private BackgroundColorSpan mBgSpan;
    private Drawable mOldBackground;
    private boolean mViewPressed;

    public CircleMovementMethod(int clickableSpanBgColor, int textViewBgColor) {
        this.clickableSpanBgColor = clickableSpanBgColor;
        this.textViewBgColor = textViewBgColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpan span = findSpan(widget, buffer, event);
            if (span != null) {
                mBgSpan = new BackgroundColorSpan(clickableSpanBgColor);
                // The highlight covers exactly the pressed link's start and end; exclusive flags
                // keep it from growing if text is inserted at its edges.
                buffer.setSpan(mBgSpan, buffer.getSpanStart(span), buffer.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // The current background is kept so the release can put it back instead of leaving
                // the press color.
                mOldBackground = widget.getBackground();
                widget.setBackgroundColor(textViewBgColor);
                mViewPressed = true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mBgSpan != null) {
                buffer.removeSpan(mBgSpan);
                mBgSpan = null;
            }
            // Both cleanups are checked separately, because either one may be pending depending on
            // where the press began.
            if (mViewPressed) {
                widget.setBackground(mOldBackground);
                mViewPressed = false;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing the total padding and adding
        // the scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-length range at the touched offset returns the spans that cover it; if several
        // overlap, the first is used.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
