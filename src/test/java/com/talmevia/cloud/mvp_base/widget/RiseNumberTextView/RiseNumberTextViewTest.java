/*
 * Records every text RiseNumberTextView sets while the main looper runs two seconds of fake time.
 * It then checks the first and last texts and that the values never drop.
 */
package com.talmevia.cloud.mvp_base.widget.RiseNumberTextView;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bonus figure counts up from 0 and settles on the number, shown with two decimals. */
@RunWith(RobolectricTestRunner.class)
public class RiseNumberTextViewTest {

    @Test
    public void countsUpToNumberWithTwoDecimals() {
        RiseNumberTextView view = new RiseNumberTextView(RuntimeEnvironment.getApplication());
        final List<String> shown = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
            // afterTextChanged runs after each change, so the list holds every shown value in
            // order.
            @Override public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        view.withNumber(8.5f).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0.00", shown.get(0));
        assertEquals("8.50", shown.get(shown.size() - 1));
        // More than three entries means values between 0.00 and 8.50 were shown, not only the two
        // ends.
        assertTrue(shown.toString(), shown.size() > 3);
        for (int i = 1; i < shown.size(); i++) {
            // Each value, parsed as a float, is at least the one before it, so the count only
            // rises.
            assertTrue(shown.toString(), Float.valueOf(shown.get(i)) >= Float.valueOf(shown.get(i - 1)));
        }
    }
}
