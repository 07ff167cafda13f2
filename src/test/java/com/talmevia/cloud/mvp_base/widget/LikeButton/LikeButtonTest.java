/*
 * Builds a LikeButton on the application context and taps it with performClick. After each tap it
 * checks the text character, the text colour and the listener calls.
 */
package com.talmevia.cloud.mvp_base.widget.LikeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A tap toggles the like, redraws the icon and tells the listener which way it went. */
@RunWith(RobolectricTestRunner.class)
public class LikeButtonTest {

    @Test
    public void clicksToggleAndNotifyListener() {
        LikeButton button = new LikeButton(RuntimeEnvironment.getApplication());
        final List<String> got = new ArrayList<>();
        button.setOnLikeListener(new OnLikeListener() {
            // Each callback records whether it received the tapped button itself, so the expected
            // list also checks the argument.
            @Override public void liked(LikeButton b) { got.add("liked:" + (b == button)); }
            @Override public void unLiked(LikeButton b) { got.add("unLiked:" + (b == button)); }
        });
        // The label is a single character, and a different one stands for each state.
        assertEquals("\u2661", button.getText().toString());
        button.performClick();
        assertEquals("\u2665", button.getText().toString());
        assertEquals(0xFFE91E63, button.getCurrentTextColor());
        button.performClick();
        assertEquals("\u2661", button.getText().toString());
        assertEquals(0xFF999999, button.getCurrentTextColor());
        assertEquals("[liked:true, unLiked:true]", got.toString());

        // After two taps the button is unliked, and changing the icon keeps that state. The next
        // tap likes again and shows the star's liked character.
        button.setIcon(IconType.Star);
        button.performClick();
        assertEquals("\u2605", button.getText().toString());
        assertEquals("[liked:true, unLiked:true, liked:true]", got.toString());
    }
}
