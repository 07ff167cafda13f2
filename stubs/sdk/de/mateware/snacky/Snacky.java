// Stand-in for the Snacky library (de.mateware.snacky): a builder of styled Snackbars that hands
// on to the design library's Snackbar.
package de.mateware.snacky;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

public class Snacky {
    private static final int ERROR_COLOR = 0xFFD50000;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private View view;
        private CharSequence text = "";
        private int duration = Snackbar.LENGTH_SHORT;
        private CharSequence actionText;
        private View.OnClickListener actionClickListener;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Snackbar.LENGTH_* or a time in milliseconds. */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setActionText(CharSequence actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder setActionClickListener(View.OnClickListener listener) {
            this.actionClickListener = listener;
            return this;
        }

        /** A Snackbar in the error colour, ready to show(). */
        public Snackbar error() {
            Snackbar snackbar = Snackbar.make(view, text, duration);
            if (actionText != null) {
                snackbar.setAction(actionText, actionClickListener);
                snackbar.setActionTextColor(Color.WHITE);
            }
            snackbar.getView().setBackgroundColor(ERROR_COLOR);
            return snackbar;
        }
    }
}
